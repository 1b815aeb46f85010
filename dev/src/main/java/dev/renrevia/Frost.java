/*
 * Turns a request into one blurred pass over the screen texture on the next run call: it halves
 * the image three times, blurs the smallest level horizontally into a spare texture and vertically
 * back, then composites that level over the screen. Pipelines and uniform buffers are made once,
 * and textures are remade only when the screen size changes.
 */
package dev.renrevia;

/** Frosted-glass background behind a menu: a three-level downsample, a separable
 *  blur in both directions and a tinted composite back onto the screen. */
public final class Frost {

    private static final int LEVELS = 3;
    private static final Gpu.Tex[] down = new Gpu.Tex[LEVELS];
    private static Gpu.Tex spare;
    private static int width, height;
    private static boolean want;

    private static Gpu.Pipe shrink, blur, show;
    /** One uniform buffer per pass. */
    private static Gpu.Buf[] ubo;

    private Frost() {
    }

    /** Asks for the blur on the next {@link #run()}. */
    public static void request() {
        want = true;
    }

    /** Blurs the screen in place if requested; returns whether it drew. */
    public static boolean run() {
        if (!want) return false;
        // Cleared before any early return, so a skipped frame needs a fresh request.
        want = false;
        setup();
        Gpu.Tex screen = Gpu.screen();
        int w = screen.width(), h = screen.height();
        if (w < 16 || h < 16) return false;
        size(w, h);

        Gpu.Tex src = screen;
        int sw = w, sh = h;
        for (int i = 0; i < LEVELS; i++) {
            Gpu.write(ubo[i], 1f / sw, 1f / sh, 0, 0, 0, 0, 0, 0);
            Gpu.draw(shrink, down[i], "Pass", ubo[i], src, null);
            src = down[i];
            // After the loop sw and sh match the last level, so width 1920 ends at 240.
            sw = Math.max(1, sw >> 1);
            sh = Math.max(1, sh >> 1);
        }

        Gpu.Tex last = down[LEVELS - 1];
        float s = 3.2f;
        Gpu.write(ubo[3], 1f / sw, 0f, 0, 0, s, s, 10f, 0);
        Gpu.draw(blur, spare, "Pass", ubo[3], last, null);
        Gpu.write(ubo[4], 0f, 1f / sh, 0, 0, s, s, 10f, 0);
        Gpu.draw(blur, last, "Pass", ubo[4], spare, null);

        Gpu.write(ubo[5], 0.78f, 1.12f, 0, 0, 0, 0, 0, 0);
        Gpu.draw(show, screen, "Pass", ubo[5], last, null);
        return true;
    }

    private static void setup() {
        if (shrink != null) return;
        shrink = Gpu.post("down", "Pass", 0, false);
        blur = Gpu.post("blur", "Pass", 0, false);
        show = Gpu.post("frost", "Pass", 0, false);
        ubo = new Gpu.Buf[6];
        for (int i = 0; i < ubo.length; i++) ubo[i] = Gpu.ubo("hitglow frost " + i, 32);
    }

    private static void size(int w, int h) {
        if (w == width && h == height && spare != null) return;
        for (int i = 0; i < LEVELS; i++) {
            if (down[i] != null) down[i].close();
            // Level i is the screen size shifted right by i + 1, so 1920 gives 960, 480 and 240;
            // spare matches the smallest.
            down[i] = Gpu.texture("hitglow frost " + i, Math.max(1, w >> (i + 1)), Math.max(1, h >> (i + 1)));
        }
        if (spare != null) spare.close();
        spare = Gpu.texture("hitglow frost blur", Math.max(1, w >> 3), Math.max(1, h >> 3));
        width = w;
        height = h;
    }
}
