/*
 * Client entry point: loads the config, registers two key bindings, and records attacks by the
 * local player together with the world time. Each tick it drains key presses, then `tk` scans the
 * recorded targets. A target that dies within 60 ticks of its latest recorded hit counts as a kill
 * and triggers effects. `atk` is shared by the attack callback and `tk`.
 */
package dev.soundfx;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1511;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

public class KlfxClnt implements ClientModInitializer {
	/**
	 * Maps each target to the time of its latest hit; put replaces an older time.
	 */
	public static Map<class_1309, Long> atk = new LinkedHashMap<>();
	public static int kls;
	public static List<Fx> lstFx;
	public static class_304 tgl, opn;
	@Override
	public void onInitializeClient() {
		Cfg.ld();
		class_304.class_11900 category = class_304.class_11900.method_74698(class_2960.method_60655("klfx", "main"));
		tgl = KeyBindingHelper.registerKeyBinding(new class_304("key.klfx.tgl", class_3675.field_16237.method_1444(), category));
		opn = KeyBindingHelper.registerKeyBinding(new class_304("key.klfx.open", class_3675.field_16237.method_1444(), category));
		AttackEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
			// Only client-side worlds and the local player's own attacks are recorded.
			if (world.method_8608() && player == class_310.method_1551().field_1724) {
				long time = world.method_75260();
				if (entity instanceof class_1309 living) {
					atk.put(living, time);
				} else if (entity instanceof class_1511) {
					// a hit crystal marks every living entity around it
					for (class_1309 other : world.method_18467(class_1309.class, entity.method_5829().method_1014(12))) {
						if (other != player) {
							atk.put(other, time);
						}
					}
				}
			}
			return class_1269.field_5811;
		});
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Drains every queued press; each flip is saved at once.
			while (tgl.method_1436()) {
				Cfg.c.on = !Cfg.c.on;
				Cfg.sv();
				if (client.field_1724 != null) {
					client.field_1724.method_7353(class_2561.method_43470("Kill Effects: " + (Cfg.c.on ? "ON" : "OFF")), true);
				}
			}
			while (opn.method_1436()) {
				// Opens only when no screen is showing, and only if "wysslib" is loaded.
				if (client.field_1755 == null) {
					if (FabricLoader.getInstance().isModLoaded("wysslib")) {
						client.method_1507(Gui.open(null));
					} else if (client.field_1724 != null) {
						client.field_1724.method_7353(class_2561.method_43470("Kill Effects needs Wysss Library to open its menu"), true);
					}
				}
			}
			tk(client);
		});
	}
	public static void tk(class_310 client) {
		if (atk.isEmpty() || client.field_1687 == null) {
			return;
		}
		long now = client.field_1687.method_75260();
		Iterator<Map.Entry<class_1309, Long>> it = atk.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<class_1309, Long> k = it.next();
			class_1309 e = k.getKey();
			// attacks older than 60 ticks no longer count as kills
			if (now - k.getValue() > 60) {
				it.remove();
				continue;
			}
			// Entries leave the map on death whether or not effects play.
			if (e.method_6032() <= 0 || e.method_29504()) {
				it.remove();
				// Players and mobs have separate switches; kls counts only kills that played
				// effects.
				if (Cfg.c.on && (e instanceof class_1657 ? Cfg.c.plrs : Cfg.c.mobs)) {
					kls++;
					lstFx = Fxs.run(client, e);
				}
			}
		}
	}
}
