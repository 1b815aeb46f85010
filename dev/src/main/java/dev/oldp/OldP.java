/*
 * Client entry point and effect color lookup. Initialization loads Cfg first, registers the key
 * binding, then adds an end-of-tick listener that opens Gui when the key fires. If wysslib is
 * absent, it shows a message to the player instead. old() turns an effect into a replacement
 * color. It reads the effect's registry id, looks up the string from its method_12832 in the OLD
 * table, and stores the result per effect in CACHE, so the registry and table are consulted once
 * per effect.
 */
package dev.oldp;

import java.util.HashMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1291;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_7923;

public class OldP implements ClientModInitializer {

	public static class_304 key;

	/**
	 * Keys carry no namespace, so only the string returned by method_12832 of the effect's id is
	 * matched.
	 */
	static final HashMap<String, Integer> OLD = new HashMap<>();
	/**
	 * Holds one entry per effect ever asked about, including misses stored as -1, so unknown
	 * effects are not looked up again.
	 */
	static final HashMap<class_1291, Integer> CACHE = new HashMap<>();

	static {
		OLD.put("speed", 0x7CAFC6);
		OLD.put("slowness", 0x5A6C81);
		OLD.put("haste", 0xD9C043);
		OLD.put("mining_fatigue", 0x4A4217);
		OLD.put("strength", 0x932423);
		OLD.put("instant_health", 0xF82423);
		OLD.put("instant_damage", 0x430A09);
		OLD.put("jump_boost", 0x22FF4C);
		OLD.put("nausea", 0x551D4A);
		OLD.put("regeneration", 0xCD5CAB);
		OLD.put("resistance", 0x99453A);
		OLD.put("fire_resistance", 0xE49A3A);
		OLD.put("water_breathing", 0x2E5299);
		OLD.put("invisibility", 0x7F8392);
		OLD.put("blindness", 0x1F1F23);
		OLD.put("night_vision", 0x1F1FA1);
		OLD.put("hunger", 0x587653);
		OLD.put("weakness", 0x484D48);
		OLD.put("poison", 0x4E9331);
		OLD.put("wither", 0x352A27);
		OLD.put("health_boost", 0xF87D23);
		OLD.put("absorption", 0x2552A5);
		OLD.put("saturation", 0xF82423);
		OLD.put("glowing", 0x94A061);
		OLD.put("levitation", 0xCEFFFF);
		OLD.put("luck", 0x339900);
		OLD.put("unluck", 0xC0A44D);
		OLD.put("slow_falling", 0xFFEFD1);
		OLD.put("conduit_power", 0x1DC2D1);
		OLD.put("dolphins_grace", 0x88A3BE);
		OLD.put("bad_omen", 0x0B6138);
		OLD.put("hero_of_the_village", 0x44FF44);
	}

	@Override
	public void onInitializeClient() {
		// Runs before the key and tick listener are registered, so Cfg.c already holds the loaded
		// or default settings.
		Cfg.ld();

		key = KeyBindingHelper.registerKeyBinding(new class_304(
			"key.oldpotions.open",
			class_3675.field_16237.method_1444(),
			class_304.class_11900.method_74698(class_2960.method_60655("oldpotions", "main"))
		));

		ClientTickEvents.END_CLIENT_TICK.register((class_310 client) -> {
			// Loops until method_1436 returns false, so every press queued for this tick is
			// consumed. A press acts only while field_1755 is null.
			while (key.method_1436()) {
				if (client.field_1755 == null) {
					if (FabricLoader.getInstance().isModLoaded("wysslib")) {
						// Opened with a null parent, unlike the Mod Menu path, which passes the
						// calling screen.
						client.method_1507(Gui.open(null));
					}
					else if (client.field_1724 != null) {
						client.field_1724.method_7353(class_2561.method_43470("Old Potions needs Wysss Library to open its menu"), true);
					}
				}
			}
		});
	}

	/**
	 * For speed, the first call misses CACHE, finds 0x7CAFC6 in OLD, caches it and returns it. For
	 * an effect missing from OLD, -1 is cached and now is returned, on this call and on every
	 * later one.
	 */
	public static int old(class_1291 effect, int now) {
		Integer cached = CACHE.get(effect);
		if (cached == null) {
			class_2960 id = class_7923.field_41174.method_10221(effect);
			// An effect with no registry id takes the same path as one absent from OLD and ends up
			// cached as -1.
			cached = id == null ? null : OLD.get(id.method_12832());
			// -1 marks effects without an old color
			if (cached == null) {
				cached = -1;
			}

			CACHE.put(effect, cached);
		}

		// Every OLD value is non-negative, so only the -1 marker can make this pick now.
		return cached < 0 ? now : cached;
	}
}
