package dev.fog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.azure.ConfigFiles;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class Cfg {
	public boolean on = true;       // on or off
	public int mode = 0;            // 0 = pack sky, 1 = solid color
	public int col = 2046300;       // fog color, RGB
	public int st = 20;             // how many blocks away the fog starts, 0 to 250
	public int en = 48;             // how many blocks away you can no longer see blocks, 2 to 256
	public int str = 100;           // how thick the fog gets at the end distance, 0 to 100 percent
	public boolean soft = true;     // fade in with a smooth curve instead of the old straight line
	public boolean dims = false;    // also use fog in the nether and the end
	public int mist = 45;           // rolling mist clouds drifting through the fog, 0 to 100 percent
	public int hgt = 35;            // thicker fog near the ground, thinner up high, 0 to 100 percent
	public int sun = 55;            // warm glow in the fog when you look toward the sun, 0 to 100 percent

	static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("ogfog.json");

	public static Cfg c = new Cfg();

	public static void ld() {
		try {
			if (Files.exists(CONFIG_PATH)) {
				// A missing file or a null result keeps the current config. Any exception resets
				// it to defaults.
				Cfg config = ConfigFiles.ld(CONFIG_PATH, GSON, Cfg.class);
				if (config != null) c = config;
			}
		} catch (Exception ignored) {
			c = new Cfg();
		}
		// Loaded values are clamped before use, since the file may hold anything.
		fx();
	}

	public static void fx() {
		c.mode = Math.max(0, Math.min(1, c.mode));
		// Drops any bits above 24, such as an alpha byte.
		c.col &= 0xFFFFFF;
		c.st = Math.max(0, Math.min(250, c.st));
		// Must follow the st clamp. End stays at least 2 past start, so st 250 pushes en to 252
		// whatever was stored.
		c.en = Math.max(c.st + 2, Math.min(256, c.en));
		c.str = Math.max(0, Math.min(100, c.str));
		c.mist = Math.max(0, Math.min(100, c.mist));
		c.hgt = Math.max(0, Math.min(100, c.hgt));
		c.sun = Math.max(0, Math.min(100, c.sun));
	}

	/**
	 * Clamps before writing. Write failures are dropped and the in-memory values stay as they are.
	 */
	public static void sv() {
		fx();
		try {
			ConfigFiles.wr(CONFIG_PATH, GSON.toJson(c));
		} catch (Exception ignored) {
		}
	}
}
