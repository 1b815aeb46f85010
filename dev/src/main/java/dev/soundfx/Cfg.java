/*
 * Holds the kill-effect settings as public fields that Gson writes to klfx.json in the Fabric
 * config directory. The static `c` is the live instance the other classes read. `ld` replaces it
 * only with a file that parses and has non-null `fxs` and `clr`; `sv` writes `c` and discards any
 * failure.
 */
package dev.soundfx;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.azure.ConfigFiles;
import dev.renlavan.KillSound;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public class Cfg {
	public boolean on = true;
	public Set<Fx> fxs = new LinkedHashSet<>(List.of(Fx.LGHTNG));
	public boolean rnd = false;
	public boolean plrs = true;
	public boolean mobs = true;
	public ParticleColor clr = ParticleColor.RED;
	public int cus = 0xFF3030;
	public boolean snd = true;
	public KillSound sndT = KillSound.LVLUP;
	public int vol = 100;
	static final Gson gson = new GsonBuilder().setPrettyPrinting().create();
	static final Path configPath = FabricLoader.getInstance().getConfigDir().resolve("klfx.json");
	public static Cfg c = new Cfg();
	public static void ld() {
		try {
			if (Files.exists(configPath)) {
				Cfg loaded = ConfigFiles.ld(configPath, gson, Cfg.class);
				// A file lacking fxs or clr is ignored and the current c is kept, since Fxs and
				// Gui dereference both.
				if (loaded != null && loaded.fxs != null && loaded.clr != null) {
					c = loaded;
				}
			}
		} catch (Exception e) {
			// Any failure while reading falls back to defaults.
			c = new Cfg();
		}
	}
	public static void sv() {
		try {
			ConfigFiles.wr(configPath, gson.toJson(c));
		} catch (Exception e) {}
	}
}
