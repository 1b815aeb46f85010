/*
 * Holds the glow toggles and duration in one static instance c, read from and written to
 * hitglow.json in the Fabric config directory as pretty-printed JSON. ld and sv both run fx, which
 * clamps c, so the values in use are clamped after loading and before saving.
 */
package dev.renrevia;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.azure.ConfigFiles;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class Cfg extends Lay {

    public boolean pl = true;
    public boolean mb = true;
    public boolean sf = false;
    /** Extra tenths of a second the glow lasts after a hit. */
    public int dur = 0;

    /** Start time in nanoseconds, taken when the class is loaded. */
    public static long T0 = System.nanoTime();

    static final Gson G = new GsonBuilder().setPrettyPrinting().create();
    static final Path P = FabricLoader.getInstance().getConfigDir()
            .resolve("hitglow.json");

    public static Cfg c = new Cfg();

    /** Current config as JSON. */
    public static String json() {
        return G.toJson(c);
    }

    public Lay[] layers() { return new Lay[]{this}; }

    public Cfg copy() {
        // Round-trips through JSON, giving a separate instance with the same serialized field
        // values.
        return G.fromJson(G.toJson(this), Cfg.class);
    }

    public static void ld() {
        try {
            if (Files.exists(P)) {
                Cfg n = ConfigFiles.ld(P, G, Cfg.class);
                if (n != null) c = n;
            }
        } catch (Exception ignored) {
            // A failed read resets to defaults, while a null result keeps the current config.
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
            ConfigFiles.wr(P, G.toJson(c));
        } catch (Exception ignored) {}
    }
}
