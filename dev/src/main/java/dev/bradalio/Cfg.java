/*
 * Keeps the settings in the shared static c, which is loaded from and saved to noeb.json in the
 * Fabric config directory as pretty-printed JSON; ld and sv both clamp amt to 0..100, ld after
 * reading and sv before writing.
 */
package dev.bradalio;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.azure.ConfigFiles;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class Cfg {
    public boolean on = true;
    public int amt = 0;

    static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("noeb.json");
    public static Cfg c = new Cfg();

    public static void ld() {
        try {
            if (Files.exists(CONFIG_PATH)) {
                Cfg loaded = ConfigFiles.ld(CONFIG_PATH, GSON, Cfg.class);
                if (loaded != null) c = loaded;
            }
        } catch (Exception ignored) {
            // A failed read falls back to defaults; a missing file leaves c as it was.
            c = new Cfg();
        }
        c.amt = Math.max(0, Math.min(100, c.amt));
    }

    public static void sv() {
        c.amt = Math.max(0, Math.min(100, c.amt));
        try {
            ConfigFiles.wr(CONFIG_PATH, GSON.toJson(c));
        } catch (Exception ignored) {
        }
    }

    public static float fx() {
        // With on true, amt 40 gives 0.4; with on false the factor is 1 whatever amt holds.
        return c.on ? c.amt / 100f : 1f;
    }
}
