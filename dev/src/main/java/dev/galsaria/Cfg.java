/*
 * Holds the mod's settings in one shared instance, c. ld replaces it from hitcolor.json in the
 * config directory, and sv writes it back as pretty-printed JSON. Both paths run fx, so code that
 * reads c after either call sees values within the clamped ranges.
 */
package dev.galsaria;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.azure.ConfigFiles;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class Cfg {
    public boolean on = true;
    public int col = 0x00FF2020;
    public int col2 = 0x00FFB020;
    public int colm = 0x00FF6020;
    public boolean grad = false;
    public int stops = 2;
    public int bias = 50;
    public int str = 50;
    public int endStr = 0;
    public int curve = 1;
    public int pulses = 0;
    public boolean pl = true;
    public boolean mb = true;
    public boolean sf = true;
    public boolean ar = true;
    public int arStr = 100;
    public boolean ow = true;

    static final Gson G = new GsonBuilder().setPrettyPrinting().create();
    static final Path P = FabricLoader.getInstance().getConfigDir().resolve("hitcolor.json");
    public static Cfg c = new Cfg();

    /**
     * Round-trips through Gson, so the result has the same field values but is a separate object
     * that can be edited without touching c.
     */
    public Cfg copy() {
        return G.fromJson(G.toJson(this), Cfg.class);
    }

    public static void ld() {
        try {
            if (Files.exists(P)) {
                Cfg loaded = ConfigFiles.ld(P, G, Cfg.class);
                // A null result keeps the current c; any exception resets it to defaults, and fx
                // runs in both cases.
                if (loaded != null) c = loaded;
            }
        } catch (Exception e) {
            c = new Cfg();
        }
        fx();
    }

    /** Clamps every value to its allowed range. */
    public static void fx() {
        // Colors keep only the low 24 bits, so 0xFF102030 becomes 0x102030; likewise a stops value
        // of 5 becomes 3.
        c.col &= 0xFFFFFF;
        c.col2 &= 0xFFFFFF;
        c.colm &= 0xFFFFFF;
        c.stops = Math.max(2, Math.min(3, c.stops));
        c.bias = Math.max(10, Math.min(90, c.bias));
        c.str = Math.max(0, Math.min(100, c.str));
        c.endStr = Math.max(0, Math.min(100, c.endStr));
        c.curve = Math.max(0, Math.min(3, c.curve));
        c.pulses = Math.max(0, Math.min(4, c.pulses));
        c.arStr = Math.max(0, Math.min(100, c.arStr));
    }

    public static void sv() {
        fx();
        try {
            ConfigFiles.wr(P, G.toJson(c));
        } catch (Exception ignored) {
        }
    }
}
