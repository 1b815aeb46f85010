/*
 * Holds shared settings in the static field c, two boolean flags defaulting to true; ld loads c
 * from a pretty-printed JSON file in the Fabric config directory and sv writes it back.
 */
package dev.snippet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.azure.ConfigFiles;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Persisted at config/dalsavik.json. */
public class cfg {

    public static cfg c = new cfg();

    public boolean dwn = true;
    public boolean msg = true;

    static final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    static final Path path = FabricLoader.getInstance().getConfigDir().resolve("dalsavik.json");

    public static void ld() {
        try {
            if (Files.exists(path)) {
                cfg loaded = ConfigFiles.ld(path, gson, cfg.class);
                // A null result leaves the current c in place.
                if (loaded != null) c = loaded;
            } else {
                // With no file yet, the current values are written out to create it.
                sv();
            }
        } catch (Exception e) {
            // Any exception while reading resets c to fresh defaults.
            c = new cfg();
        }
    }

    public static void sv() {
        try {
            // Write failures are dropped without notice.
            ConfigFiles.wr(path, gson.toJson(c));
        } catch (Exception ignored) {}
    }
}
