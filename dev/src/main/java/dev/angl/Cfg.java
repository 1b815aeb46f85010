/*
 * Holds the settings as one layer plus two anchor switches and a fade time. One shared instance in
 * c is loaded from and saved to a JSON file in the config directory, and it is clamped through fx
 * on both paths.
 */
package dev.angl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.azure.ConfigFiles;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class Cfg extends Lay {

    // Scale brightness by charge level
    public boolean chg = true;
    // Also show anchors without charge
    public boolean emp = true;
    // Fade time of removed anchors, in tenths of a second
    public int dur = 0;
    /**
     * This is the start of the animation clock; GlowPoints measures layer time from it.
     */
    public static long T0 = System.nanoTime();

    static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("anchorglow.json");

    public static Cfg c = new Cfg();

    public static String json() {
        return GSON.toJson(c);
    }

    public Lay[] layers() {
        return new Lay[]{this};
    }

    public Cfg copy() {
        // Deep copy by a JSON round trip, so it carries only the fields Gson serialises.
        return GSON.fromJson(GSON.toJson(this), Cfg.class);
    }

    public static void ld() {
        try {
            if (Files.exists(PATH)) {
                Cfg loaded = ConfigFiles.ld(PATH, GSON, Cfg.class);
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
        fx();
        try {
            ConfigFiles.wr(PATH, GSON.toJson(c));
        } catch (Exception ignored) {
        }
    }
}
