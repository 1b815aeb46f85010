/*
 * Draws the blurred backdrop on demand. request arms a one-shot flag and the next run consumes it.
 * run builds the pipelines and six uniform buffers once, resizes the scratch textures to the
 * screen, and shrinks the screen three times. It then blurs the smallest level across and down and
 * draws it back over the screen.
 */
package dev.angl;

/** Blurred backdrop: downsamples the screen, blurs it and draws it back over the screen. */
public final class Frost {

    private Frost() {
    }

    private static final int LEVELS = 3;
    private static final Gpu.Tex[] down = new Gpu.Tex[LEVELS];
    private static Gpu.Tex spare;
    private static int width;
    private static int height;
    private static boolean want;

    private static Gpu.Pipe shrink, blur, show;
    private static Gpu.Buf[] ubo;

    public static void request() {
        want = true;
    }

    public static boolean run() {
        // The flag is cleared before the size check, so one request yields at most one attempt,
        // even when the screen is too small.
        if (!want) return false;
        want = false;
        setup();
        Gpu.Tex screen = Gpu.screen();
        int w = screen.width(), h = screen.height();
        if (w < 16 || h < 16) return false;
        size(w, h);
        Gpu.Tex src = screen;
        int sw = w, sh = h;
        // Each pass writes the texel size of its source, and the level just drawn becomes the next
        // source. A width of 1920 gives levels of 960, 480 and 240, and sw ends at 240.
        for (int i = 0; i < LEVELS; i++) {
            Gpu.write(ubo[i], 1f / sw, 1f / sh, 0, 0, 0, 0, 0, 0);
            Gpu.draw(shrink, down[i], "Pass", ubo[i], src, null);
            src = down[i];
            sw = Math.max(1, sw >> 1);
            sh = Math.max(1, sh >> 1);
        }
        Gpu.Tex last = down[LEVELS - 1];
        float s = 3.2f;
        // The horizontal pass writes into spare and the vertical pass writes back into the last
        // level, which spare matches in size (w >> 3).
        Gpu.write(ubo[3], 1f / sw, 0, 0, 0, s, s, 10, 0);
        Gpu.draw(blur, spare, "Pass", ubo[3], last, null);
        Gpu.write(ubo[4], 0, 1f / sh, 0, 0, s, s, 10, 0);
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
        for (int i = 0; i < ubo.length; i++)
            ubo[i] = Gpu.ubo("anchorglow frost " + i, 32);
    }

    private static void size(int w, int h) {
        if (w == width && h == height && spare != null) return;
        for (int i = 0; i < LEVELS; i++) {
            if (down[i] != null) down[i].close();
            down[i] = Gpu.texture("anchorglow frost " + i, Math.max(1, w >> (i + 1)), Math.max(1, h >> (i + 1)));
        }
        if (spare != null) spare.close();
        spare = Gpu.texture("anchorglow frost blur", Math.max(1, w >> 3), Math.max(1, h >> 3));
        width = w;
        height = h;
    }
}
