/*
 * Holds the culling and adaptive-quality settings that Cull reads through the shared instance c,
 * kept as JSON in the loader's config directory. ld() replaces c when the file parses, falls back
 * to defaults on an exception, then clamps every numeric field through fx(). sv() clamps again
 * before writing, so values outside the ranges in fx() are neither loaded nor saved.
 */
package dev.sylavo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.azure.ConfigFiles;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class Cfg {
    public boolean on = true;
    public boolean ent = true;
    public int di = 32;
    public int dx = 24;
    public int dp = 64;
    public int dd = 64;
    public int dm = 80;
    public int dpl = 256;
    public int dot = 128;
    public boolean prt = true;
    public int pd = 48;
    public int pmax = 600;
    public boolean blk = true;
    public int bd = 48;
    public boolean ad = false;
    public int tgt = 60;
    public int low = 40;

    static final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    static final Path path = FabricLoader.getInstance().getConfigDir().resolve("frametrim.json");
    public static Cfg c = new Cfg();

    /**
     * Deep copy by a JSON round trip, giving a separate instance that editing code can change
     * without touching the original.
     */
    public Cfg copy() {
        return gson.fromJson(gson.toJson(this), Cfg.class);
    }

    static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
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
        c.di = clamp(c.di, 8, 256);
        c.dx = clamp(c.dx, 8, 256);
        c.dp = clamp(c.dp, 8, 256);
        c.dd = clamp(c.dd, 8, 256);
        c.dm = clamp(c.dm, 8, 256);
        c.dpl = clamp(c.dpl, 8, 256);
        c.dot = clamp(c.dot, 8, 256);
        c.pd = clamp(c.pd, 8, 128);
        // pmax has its own wider range because Cull compares it with a per-tick particle count,
        // not a distance.
        c.pmax = clamp(c.pmax, 50, 5000);
        c.bd = clamp(c.bd, 8, 128);
        c.tgt = clamp(c.tgt, 20, 360);
        c.low = clamp(c.low, 20, 90);
    }

    public static void sv() {
        fx();
        try {
            ConfigFiles.wr(path, gson.toJson(c));
        } catch (Exception e) {
        }
    }
}
