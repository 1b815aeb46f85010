package dev.oldp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.azure.ConfigFiles;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class Cfg {

	public boolean col = true;
	public boolean gl = true;
	public boolean wat = false;
	public boolean arr = false;

	static final Gson gson = new GsonBuilder().setPrettyPrinting().create();
	static final Path configPath = FabricLoader.getInstance().getConfigDir().resolve("oldpotions.json");

	public static Cfg c = new Cfg();

	/**
	 * A missing file or a null result from ConfigFiles.ld keeps the current config; any exception resets it
	 * to defaults instead.
	 */
	public static void ld() {
		try {
			if (Files.exists(configPath)) {
				Cfg loaded = ConfigFiles.ld(configPath, gson, Cfg.class);
				if (loaded != null) {
					c = loaded;
				}
			}
		}
		catch (Exception ignore) {
			c = new Cfg();
		}
	}

	/**
	 * Write failures are ignored, so after a failed save the values exist only in memory.
	 */
	public static void sv() {
		try {
			ConfigFiles.wr(configPath, gson.toJson(c));
		}
		catch (Exception ignore) {
		}
	}
}
