package dev.glow;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.azure.ConfigFiles;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The config is itself the one glow layer.
 */
public class Cfg extends Lay {

    /** Each orb glows in its own cycling colour instead of col. */
    public boolean oc = false;

    /**
     * Animation time is measured in seconds from this moment.
     */
    public static long T0 = System.nanoTime();

    static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    static final Path CONFIG_PATH =
            FabricLoader.getInstance().getConfigDir().resolve("xpglow.json");

    /**
     * ld replaces this shared instance, so a reference kept across ld goes stale.
     */
    public static Cfg c = new Cfg();

    public static String json() {
        return GSON.toJson(c);
    }

    public Lay[] layers() {
        return new Lay[]{this};
    }

    public Cfg copy() {
        // The JSON round trip gives a deep copy of the serialised fields only.
        return GSON.fromJson(GSON.toJson(this), Cfg.class);
    }

    /**
     * A missing file or a null result keeps the current config. Any exception resets it to
     * defaults. Values are clamped in every case.
     */
    public static void ld() {
        try {
            if (Files.exists(CONFIG_PATH)) {
                Cfg loaded = ConfigFiles.ld(CONFIG_PATH, GSON, Cfg.class);
                if (loaded != null) c = loaded;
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
        // Values are clamped before writing, and write failures are silently ignored.
        fx();
        try {
            ConfigFiles.wr(CONFIG_PATH, GSON.toJson(c));
        } catch (Exception ignored) {
        }
    }
}
