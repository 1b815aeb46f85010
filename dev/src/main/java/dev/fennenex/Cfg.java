package dev.fennenex;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.azure.ConfigFiles;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class Cfg {
	// on off, glint look, strength percent, speed percent, size percent, angle, tint, apply to what
	public boolean on = true;
	/** 0 normal, 1 aqua, 2 kitty, 3 cry, 4 own */
	public int pre = 0;
	/** percent, 100 normal, 1000 ten times stronger */
	public int str = 100;
	/** percent of the glint speed, 100 normal */
	public int spd = 100;
	/** percent size of the glint, 100 normal */
	public int siz = 100;
	/** angle of the glint in degrees */
	public int ang = 10;
	/** color tint, 0xFFFFFF means no tint */
	public int col = 0xFFFFFF;
	/** items and armor */
	public boolean itm = true;
	public boolean arm = true;

	static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * FOLDER holds item.png and armor.png for the Own preset, index 4.
	 */
	static final Path FOLDER = FabricLoader.getInstance().getConfigDir().resolve("tuffglint");
	static final Path CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("tuffglint.json");
	public static Cfg c = new Cfg();

	public static void ld() {
		try {
			if (Files.exists(CONFIG_FILE)) {
				Cfg n = ConfigFiles.ld(CONFIG_FILE, GSON, Cfg.class);
				if (n != null) {
					c = n;
				}
			}
			// Created even when there is no config file. A failure here also resets c to the
			// defaults.
			Files.createDirectories(FOLDER);
		} catch (Exception e) {
			c = new Cfg();
		}
		// Runs after the fallback too, so c is always in range after ld.
		fx();
	}

	/**
	 * Keeps every field within the slider and command bounds. For example, siz 10 becomes 25 and
	 * spd 0 becomes 10.
	 */
	public static void fx() {
		c.pre = Math.max(0, Math.min(4, c.pre));
		c.str = Math.max(0, Math.min(1000, c.str));
		c.spd = Math.max(10, Math.min(1000, c.spd));
		c.siz = Math.max(25, Math.min(400, c.siz));
		c.ang = Math.max(-180, Math.min(180, c.ang));
		// Drops the alpha byte, so 0xFF123456 becomes 0x123456.
		c.col &= 0xFFFFFF;
	}

	public static void sv() {
		fx();
		try {
			ConfigFiles.wr(CONFIG_FILE, GSON.toJson(c));
		} catch (Exception ignored) {
		}
	}
}
