/*
 * Client startup for Tuff Glint: loads the config, registers the open-menu key binding that is
 * polled each client tick, and registers the /tuffglint command tree. The command reports the
 * current settings, switches the glint on or off, picks a preset by name, and sets strength,
 * speed, size or angle. Every setter goes through say, which saves the config before it replies.
 */
package dev.fennenex;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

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

public class TfGl implements ClientModInitializer {
	public static class_304 key;
	/**
	 * Command names indexed by Cfg.pre, in the same order as the screen's labels. The status reply
	 * indexes this array with c.pre, which Cfg.fx keeps in 0..4.
	 */
	static final String[] PRESETS = {"vanilla", "aqua", "kitty", "cry", "custom"};

	/**
	 * Persists Cfg.c and then echoes m; returning 1 reports the command as successful to
	 * Brigadier.
	 */
	static int say(FabricClientCommandSource s, String m) {
		Cfg.sv();
		s.sendFeedback(class_2561.method_43470(m));
		return 1;
	}

	/**
	 * Builds literal n with one integer argument v that Brigadier limits to lo..hi, so
	 * out-of-range input is rejected before the executor runs. The executor picks the field by n,
	 * and any name other than strength, speed or size writes the angle.
	 */
	static LiteralArgumentBuilder<FabricClientCommandSource> num(String n, int lo, int hi) {
		return ClientCommandManager.literal(n).then(ClientCommandManager.argument("v", IntegerArgumentType.integer(lo, hi))
			.executes(x -> {
				int v = IntegerArgumentType.getInteger(x, "v");
				if (n.equals("strength")) {
					Cfg.c.str = v;
				} else if (n.equals("speed")) {
					Cfg.c.spd = v;
				} else if (n.equals("size")) {
					Cfg.c.siz = v;
				} else {
					Cfg.c.ang = v;
				}
				// For example, /tuffglint angle 45 replies "glint angle 45 degrees", while size
				// 200 replies "glint size 200%".
				return say(x.getSource(), "glint " + n + " " + v + (n.equals("angle") ? " degrees" : "%"));
			}));
	}

	@Override
	public void onInitializeClient() {
		Cfg.ld();

		class_304 k = key = KeyBindingHelper.registerKeyBinding(new class_304("key.tuffglint.open", class_3675.field_16237.method_1444(),
			class_304.class_11900.method_74698(class_2960.method_60655("tuffglint", "main"))));
		ClientTickEvents.END_CLIENT_TICK.register((ClientTickEvents.EndTick) m -> {
			while (k.method_1436()) {
				// Skipped while a screen is open, so the menu is not opened over another screen.
				if (m.field_1755 != null) continue;
				// the menu needs Wysss Library
				if (FabricLoader.getInstance().isModLoaded("wysslib")) {
					m.method_1507(Gui.open(null));
				} else if (m.field_1724 != null) {
					m.field_1724.method_7353(class_2561.method_43470("Tuff Glint needs Wysss Library to open its menu"), true);
				}
			}
		});

		ClientCommandRegistrationCallback.EVENT.register((d, r) -> d.register(
			ClientCommandManager.literal("tuffglint")
				.executes(x -> {
					Cfg c = Cfg.c;
					x.getSource().sendFeedback(class_2561.method_43470("tuff glint " + (c.on ? "on" : "off") + ", "
						+ PRESETS[c.pre] + ", strength " + c.str + "%, speed " + c.spd + "%, size " + c.siz + "%, angle " + c.ang));
					return 1;
				})
				.then(ClientCommandManager.literal("on").executes(x -> {
					Cfg.c.on = true;
					return say(x.getSource(), "tuff glint on");
				}))
				.then(ClientCommandManager.literal("off").executes(x -> {
					Cfg.c.on = false;
					return say(x.getSource(), "tuff glint off");
				}))
				.then(ClientCommandManager.literal("preset").then(ClientCommandManager.argument("p", StringArgumentType.word())
					.suggests((x, b) -> {
						for (String s : PRESETS) {
							b.suggest(s);
						}
						return b.buildFuture();
					})
					.executes(x -> {
						String p = StringArgumentType.getString(x, "p");
						// The name must match a PRESETS entry exactly, and the matching index
						// becomes Cfg.pre; for example, kitty sets 2.
						for (int i = 0; i < PRESETS.length; i++) {
							if (PRESETS[i].equals(p)) {
								Cfg.c.pre = i;
								return say(x.getSource(), "glint preset " + p);
							}
						}
						// An unknown name leaves the preset unchanged, does not save, and returns
						// 0.
						x.getSource().sendFeedback(class_2561.method_43470("use vanilla, aqua, kitty, cry or custom"));
						return 0;
					})))
				.then(num("strength", 0, 1000))
				.then(num("speed", 10, 1000))
				.then(num("size", 25, 400))
				.then(num("angle", -180, 180))));
	}
}
