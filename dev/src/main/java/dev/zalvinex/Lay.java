package dev.zalvinex;

public class Lay {
    public boolean on = true;
    /**
     * col holds 24-bit RGB.
     */
    public int col = 0xB6FF4A, rad = 60, str = 40, fal = 100, anim = 2, spd = 100, blend = 0, rng = 40, max = 128;

    /**
     * fal, spd, blend and on keep their defaults, and nothing is clamped here.
     */
    public static Lay of(int c, int r, int s, int a, int rn, int m) {
        Lay l = new Lay();
        l.col = c; l.rad = r; l.str = s; l.anim = a; l.rng = rn; l.max = m;
        return l;
    }

    /**
     * Forces each field into its range, e.g. rad 600 becomes 500. max stops at 256, the same as
     * the particle slots in GlowPass.
     */
    public void clamp() {
        col &= 0xffffff;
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
