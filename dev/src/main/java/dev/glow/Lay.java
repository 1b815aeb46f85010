package dev.glow;

public class Lay {

    public boolean on = true;
    public int col = 0x7CFF3A;

    public int rad = 70;
    public int str = 45;
    public int fal = 100;
    public int anim = 2;
    public int spd = 100;
    public int blend = 0;

    public int rng = 40;
    public int max = 96;

    /**
     * Fields not passed keep their defaults, and no clamping is applied here.
     */
    public static Lay of(int col, int rad, int str, int anim, int rng, int max) {
        Lay lay = new Lay();
        lay.col = col;
        lay.rad = rad;
        lay.str = str;
        lay.anim = anim;
        lay.rng = rng;
        lay.max = max;
        return lay;
    }

    // Keeps every setting within its allowed range.
    public void clamp() {
        // Drops any alpha byte, leaving 24-bit RGB.
        col = col & 0xFFFFFF;
        rad = Math.max(10, Math.min(500, rad));
        str = Math.max(0, Math.min(500, str));
        fal = Math.max(25, Math.min(300, fal));
        anim = Math.max(0, Math.min(4, anim));
        spd = Math.max(10, Math.min(500, spd));
        // The range 0 to 1 matches the two blend pipelines in GlowPass.
        blend = Math.max(0, Math.min(1, blend));
        rng = Math.max(8, Math.min(128, rng));
        // 256 is the light capacity of the GlowPass uniform buffer.
        max = Math.max(1, Math.min(256, max));
    }
}
