package dev.beldevan;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.azure.ConfigFiles;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Gson writes every public instance field, so these fields are the config file format.
 */
public class Cfg {
    public boolean on = true;
    public int pct = 50;
    public boolean mv = false;
    public int qual = 2;
    public int lim = 20;
    // config migration: older files with ver below 2 get the cap raised to at least 20% once
    public int ver = 2;
    // how many percent of the screen center stays sharp
    public int ctr = 0;
    public int mode = 0;

    /**
     * Names line up by index with presets and with the Mode choice in Gui.
     */
    public static final String[] MN = {"Custom", "Cinematic", "Light", "PvP", "Speed", "Dreamy"};
    // pct, lim, qual, ctr, mv. index 0 is Custom and applies nothing
    static final int[][] presets = {
            {}, {60, 25, 2, 0, 0}, {25, 12, 1, 0, 0},
            {35, 10, 2, 45, 0}, {70, 30, 2, 20, 1}, {100, 50, 3, 0, 1}};

    static final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    static final Path configPath = FabricLoader.getInstance().getConfigDir().resolve("blurreborn.json");
    public static Cfg c = new Cfg();

    /**
     * A missing file keeps the defaults. A null read keeps the current c, and any read exception
     * resets to defaults.
     */
    public static void ld() {
        try {
            if (Files.exists(configPath)) {
                Cfg n = ConfigFiles.ld(configPath, gson, Cfg.class);
                if (n != null) c = n;
            }
        } catch (Exception e) { c = new Cfg(); }
        // Migration runs before clamping. Example: a file with ver 1 and lim 12 comes out with lim
        // 20.
        if (c.ver < 2) { c.ver = 2; c.lim = Math.max(c.lim, 20); }
        // clamp so the shader, the slider and the file format never see an out of range value
        c.pct = Math.max(0, Math.min(100, c.pct));
        c.qual = Math.max(0, Math.min(3, c.qual));
        c.lim = Math.max(1, Math.min(50, c.lim));
        c.ctr = Math.max(0, Math.min(100, c.ctr));
        c.mode = Math.max(0, Math.min(presets.length - 1, c.mode));
    }

    /** switches to a preset and writes its values. 0 (Custom) leaves everything as is. */
    public static void mode(int m) {
        // Out of range modes clamp. Example: 9 becomes 5, Dreamy.
        c.mode = Math.max(0, Math.min(presets.length - 1, m));
        if (c.mode == 0) return;
        int[] p = presets[c.mode];
        c.pct = p[0]; c.lim = p[1]; c.qual = p[2];
        c.ctr = p[3]; c.mv = p[4] == 1;
    }

    /**
     * Clamps again because the menu and the command write fields directly. Write failures are
     * swallowed, so changes then live only in memory.
     */
    public static void sv() {
        c.pct = Math.max(0, Math.min(100, c.pct));
        c.qual = Math.max(0, Math.min(3, c.qual));
        c.lim = Math.max(1, Math.min(50, c.lim));
        c.ctr = Math.max(0, Math.min(100, c.ctr));
        try { ConfigFiles.wr(configPath, gson.toJson(c)); } catch (Exception ignored) {}
    }

    /**
     * pct 0 counts as off even when on is true.
     */
    public static boolean on() { return c.on && c.pct > 0; }
    /** exposure time in seconds, 0.1 at full strength. */
    public static float exp() { return c.pct / 100f * 0.1f; }
    /**
     * Fraction of screen height. Example: lim 20 gives 0.2.
     */
    public static float cap() { return c.lim / 100f; }
    /**
     * qual indexes the array, and ld and sv keep it within 0 to 3.
     */
    public static float smp() { return new float[]{8f, 12f, 16f, 24f}[c.qual]; }
}
