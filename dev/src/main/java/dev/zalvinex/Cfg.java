/*
 * Holds the settings in one shared instance c, saved as pretty-printed JSON in the loader's config
 * directory. ld replaces c from the file when it exists and reads back non-null, falls back to
 * defaults on an exception, and keeps c otherwise. Both ld and sv run fx first, so values are
 * clamped before use or storage.
 */
package dev.zalvinex;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.azure.ConfigFiles;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class Cfg extends Lay {
    public boolean pc = false;
    public boolean hp = true;
    public int dur = 0;       // tenths of a second; 0 = no fade after a particle dies

    /**
     * Start point for animation time, which GlowPoints subtracts from nanoTime.
     */
    public static long T0 = System.nanoTime();

    static final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    static final Path path = FabricLoader.getInstance().getConfigDir().resolve("totemparticleglow.json");
    public static Cfg c = new Cfg();

    public static String json() {
        return gson.toJson(c);
    }

    /**
     * Only one layer, the config itself, because Cfg extends Lay.
     */
    public Lay[] layers() {
        return new Lay[]{this};
    }

    /**
     * A JSON round trip gives an independent copy, so edits to it do not reach c.
     */
    public Cfg copy() {
        return gson.fromJson(gson.toJson(this), Cfg.class);
    }

    public static void ld() {
        try {
            if (Files.exists(path)) {
                Cfg n = ConfigFiles.ld(path, gson, Cfg.class);
                if (n != null) c = n;
            }
        } catch (Exception e) {
            c = new Cfg();
        }
        fx();
    }

    public static void fx() {
        c.clamp();
    }

    public static void sv() {
        fx();
        try {
            // Write failures are ignored, and the in-memory config stays as it was.
            ConfigFiles.wr(path, gson.toJson(c));
        } catch (Exception ignored) {}
    }
}
