/*
 * Keeps the settings in the shared static c, persisted to nobounce.json in the Fabric config
 * directory as pretty-printed JSON. ld loads the file or falls back to defaults and sv writes it;
 * ld calls fx last and sv calls fx first, so ms is clamped on both paths.
 */
package dev.meldato;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.azure.ConfigFiles;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class Cfg {
    public boolean nb = true;
    public boolean fd = true;
    public int ms = 150;

    static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("nobounce.json");
    public static Cfg c = new Cfg();

    public static void ld() {
        try {
            if (Files.exists(CONFIG_PATH)) {
                Cfg loaded = ConfigFiles.ld(CONFIG_PATH, GSON, Cfg.class);
                if (loaded != null) c = loaded;
            }
        } catch (Exception ignored) {
            c = new Cfg();
        }
        fx();
    }

    public static void fx() {
        // Keeps ms in 20..1000, the same range as the Gui slider; 5 becomes 20 and 5000 becomes
        // 1000.
        c.ms = Math.max(20, Math.min(1000, c.ms));
    }

    public static void sv() {
        fx();
        try {
            ConfigFiles.wr(CONFIG_PATH, GSON.toJson(c));
        } catch (Exception ignored) {
        }
    }
}
