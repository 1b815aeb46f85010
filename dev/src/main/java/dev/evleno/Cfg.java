/*
 * Keeps the fullbright settings in one shared static instance, read from and written to a
 * pretty-printed JSON file in the loader config folder. ld loads it, sv saves it, and on and bst
 * derive from the clamped percent whether the effect runs and how strong it is.
 */
package dev.evleno;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.azure.Mod;
import dev.azure.ConfigFiles;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class Cfg {
	public boolean on = true;
	/** 0 to 100. 100 is daylight level, lower is softer */
	public int pct = 100;

	static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	static final Path CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("evleno.json");
	public static Cfg c = new Cfg();

	public static void ld() {
		try {
			if (Files.exists(CONFIG_FILE)) {
				Cfg n = ConfigFiles.ld(CONFIG_FILE, GSON, Cfg.class);
				if (n != null) {
					c = n;
				}
			}
		} catch (Exception e) {
			// Any failure while reading falls back to a fresh default instance.
			c = new Cfg();
		}
		c.pct = Math.max(0, Math.min(100, c.pct));
	}

	public static void sv() {
		c.pct = Math.max(0, Math.min(100, c.pct));
		try {
			ConfigFiles.wr(CONFIG_FILE, GSON.toJson(c));
		} catch (Exception ignored) {
		}
	}

	public static boolean on() {
		return Mod.live("evleno") && c.on && getPercent() > 0;
	}

	/** brightness boost, 0 at 0% up to 12 at 100% */
	public static float bst() {
		float x = getPercent() / 100f;
		// The boost grows linearly with the percent: 50 gives 0.5 and a boost of 6.
		return 12f * x;
	}

	static int getPercent() {
		// Clamped again so an out of range stored value still yields 0..100.
		return Math.max(0, Math.min(100, c.pct));
	}
}
