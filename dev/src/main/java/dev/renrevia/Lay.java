package dev.renrevia;

public class Lay {
    public boolean on = true;
    /**
     * col is 24-bit rgb. rad, str, fal and spd are percents divided by 100 in GlowPoints.
     */
    public int col = 0xFF3A3A, rad = 55, str = 40;
    public int fal = 100, anim, spd = 100, blend, rng = 48, max = 64;

    public static Lay of(int col, int rad, int str, int anim, int rng, int max) {
        Lay l = new Lay();
        l.col = col;
        l.rad = rad;
        l.str = str;
        l.anim = anim;
        l.rng = rng;
        l.max = max;
        return l;
    }

    /**
     * keeps fields within the ranges GlowPoints and GlowPass index by: anim picks the animation, blend picks one
     * of two pipelines, and max never exceeds GlowPoints.MAX.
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
