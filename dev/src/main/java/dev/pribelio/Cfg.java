/*
 * Holds the settings as one static instance c, whose top level is itself a layer and which carries
 * a nested core layer. The settings are stored as pretty-printed JSON in pribelio.json in the
 * loader's config directory. ld replaces c from that file when it exists, and falls back to
 * defaults on any exception. Both ld and sv call fx, so the code and the disk only ever see
 * clamped values.
 */
package dev.pribelio;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.azure.ConfigFiles;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class Cfg extends Lay {

    public Lay core = Lay.of(0xFF7AE8, 60, 50, 1, 64, 64);

    /**
     * Emitters multiplies this by 100 to get a lifetime in milliseconds, so 5 keeps a removed
     * crystal's ghost for 500 ms and 0 disables ghosts.
     */
    public int dur = 0;

    /**
     * GlowPoints subtracts this from System.nanoTime to get each layer's animation clock.
     */
    public static long T0 = System.nanoTime();

    static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    static final Path CONFIG_PATH =
            FabricLoader.getInstance().getConfigDir().resolve("pribelio.json");

    public static Cfg c = new Cfg();

    public static String json() {
        return GSON.toJson(c);
    }

    public Lay[] layers() {
        // Order matters: the core layer is always index 1, which Emitters uses to pick its smaller size.
        return core.on ? new Lay[]{this, core} : new Lay[]{this};
    }

    /**
     * A JSON round trip makes a deep copy, so the copy shares no nested Lay with this one.
     */
    public Cfg copy() {
        return GSON.fromJson(GSON.toJson(this), Cfg.class);
    }

    public static void ld() {
        try {
            if (Files.exists(CONFIG_PATH)) {
                Cfg loaded = ConfigFiles.ld(CONFIG_PATH, GSON, Cfg.class);
                // A null result keeps the current c instead of resetting it to defaults.
                if (loaded != null) c = loaded;
            }
        } catch (Exception e) {
            c = new Cfg();
        }
        fx();
    }

    public static void fx() {
        c.clamp();
        c.core.clamp();
    }

    public static void sv() {
        fx();
        try {
            ConfigFiles.wr(CONFIG_PATH, GSON.toJson(c));
        } catch (Exception ignored) {
        }
    }
}
