/*
 * Client startup for fullbright: loads the config first, then registers two key bindings in one
 * category and the /evleno command. Each binding is polled by its own end-of-tick listener. The
 * open key shows the settings screen, the toggle key flips on and saves, and the command reports
 * or sets the percent. All of them change the shared Cfg.c and persist through Cfg.sv.
 */
package dev.evleno;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

public class TfbrClient implements ClientModInitializer {
	/**
	 * Public so the settings screen can pass the open binding to Wl.screen.
	 */
	public static class_304 key;

	@Override
	public void onInitializeClient() {
		// Loaded before anything is registered, so keys, commands and the screen all work on the
		// stored values.
		Cfg.ld();
		class_304.class_11900 cg = class_304.class_11900.method_74698(class_2960.method_60655("evleno", "main"));

		class_304 kk = key = KeyBindingHelper.registerKeyBinding(new class_304("key.evleno.open", class_3675.field_16237.method_1444(), cg));
		ClientTickEvents.END_CLIENT_TICK.register((ClientTickEvents.EndTick) m -> {
			while (kk.method_1436()) {
				// Skipped while a screen is open, so the menu is not opened over another one.
				if (m.field_1755 != null) continue;
				// the menu needs Wysss Library
				if (FabricLoader.getInstance().isModLoaded("wysslib")) {
					m.method_1507(Gui.open(null));
				} else if (m.field_1724 != null) {
					m.field_1724.method_7353(class_2561.method_43470("Tuff Bright needs Wysss Library to open its menu"), true);
				}
			}
		});

		class_304 k = KeyBindingHelper.registerKeyBinding(new class_304("key.evleno.toggle", class_3675.field_16237.method_1444(), cg));
		ClientTickEvents.END_CLIENT_TICK.register((ClientTickEvents.EndTick) m -> {
			while (k.method_1436()) {
				Cfg.c.on = !Cfg.c.on;
				Cfg.sv();
				if (m.field_1724 != null) {
					m.field_1705.method_1758(class_2561.method_43470("tuff bright " + (Cfg.c.on ? "on" : "off")), false);
				}
			}
		});

		ClientCommandRegistrationCallback.EVENT.register((d, r) -> d.register(
			ClientCommandManager.literal("evleno")
				.executes(x -> {
					((FabricClientCommandSource) x.getSource()).sendFeedback(class_2561.method_43470("tuff bright is " + (Cfg.on() ? Cfg.c.pct + "%" : "off")));
					return 1;
				})
				.then(ClientCommandManager.argument("pct", IntegerArgumentType.integer(0, 100))
					.executes(x -> {
						// Setting a value also switches the effect on. At 0, on() still reports
						// off because getPercent() is 0, and the reply says off.
						Cfg.c.on = true;
						Cfg.c.pct = IntegerArgumentType.getInteger(x, "pct");
						Cfg.sv();
						((FabricClientCommandSource) x.getSource()).sendFeedback(class_2561.method_43470(Cfg.c.pct == 0 ? "tuff bright off" : "tuff bright set to " + Cfg.c.pct + "%"));
						return 1;
					}))));
	}
}
