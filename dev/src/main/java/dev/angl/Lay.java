package dev.angl;

public class Lay {
    public boolean on = true;
    public int col = 0x4B91FF;
    public int rad = 65;
    public int str = 55;
    public int fal = 100;
    public int anim = 1;
    public int spd = 100;
    public int blend = 0;
    public int rng = 48;
    public int max = 64;

    /**
     * fal, spd, blend and on keep their field defaults.
     */
    public static Lay of(int col, int rad, int str, int anim, int rng, int max) {
        var l = new Lay();
        l.col = col;
        l.rad = rad;
        l.str = str;
        l.anim = anim;
        l.rng = rng;
        l.max = max;
        return l;
    }

    /**
     * Forces every field into range. col is cut to 24-bit RGB. blend 0..1 matches GlowPass's two
     * pipelines, and the max of 256 matches GlowPass's rect capacity.
     */
    public void clamp() {
        col &= 0xFFFFFF;
        rad = Math.max(10, Math.min(500, rad));
        str = Math.max(0, Math.min(500, str));
        fal = Math.max(25, Math.min(300, fal));
        anim = Math.max(0, Math.min(4, anim));
        spd = Math.max(10, Math.min(500, spd));
        blend = Math.max(0, Math.min(1, blend));
        rng = Math.max(8, Math.min(128, rng));
        max = Math.max(1, Math.min(256, max));
    }
}
