/*
 * Blurs the current screen so it can serve as a menu background. A caller sets the flag with
 * request, and run clears it on its first call. run lazily builds the pipelines and uniform
 * buffers, then sizes the targets to the screen. It downsamples three times by half, blurs
 * horizontally into spare and vertically back into the smallest level, and draws that result over
 * the screen. Targets persist across frames and are rebuilt only when the screen size changes.
 */
package hits.glow;

/**
 * The menu blur: the screen is downsampled, blurred and drawn back over itself
 * as a background.
 */
public final class Frost {
    /**
     * Three halvings, so a 1920x1080 screen is blurred at 240x135.
     */
    private static final int LEVELS = 3;    // /8 blur source

    private static final Gpu.Tex[] down = new Gpu.Tex[LEVELS];
    private static Gpu.Tex spare;
    private static int width, height;

    /** Was a blur requested for this frame? */
    private static boolean want;

    private static Gpu.Pipe shrink, blur, show;
    private static Gpu.Buf[] ubo; // 3 downsamples, 2 blur passes, 1 final pass

    private Frost() {
    }

    public static void request() {
        want = true;
    }

    /** Run the requested blur. True if it was drawn. */
    public static boolean run() {
        if (!want) return false;
        // Cleared before the size check, so a skipped tiny frame does not blur again later without
        // a new request.
        want = false;
        setup();
        Gpu.Tex screen = Gpu.screen();
        int w = screen.width(), h = screen.height();
        // Three halvings of 16 leave a 2-pixel level, so anything smaller is skipped and run
        // reports false.
        if (w < 16 || h < 16) return false;
        size(w, h);

        Gpu.Tex src = screen;
        int sw = w, sh = h;
        for (int i = 0; i < LEVELS; i++) {
            // Each pass gets the texel size of the image it reads, which halves at every step.
            Gpu.write(ubo[i], 1f / sw, 1f / sh, 0, 0, 0, 0, 0, 0);
            Gpu.draw(shrink, down[i], "Pass", ubo[i], src, null);
            src = down[i];
            sw = Math.max(1, sw >> 1);
            sh = Math.max(1, sh >> 1);
        }
        Gpu.Tex last = down[LEVELS - 1];
        // A fixed radius in last-level texels, with 10 taps, used for both slots of the blur
        // uniform.
        float s = 3.2f;
        Gpu.write(ubo[3], 1f / sw, 0, 0, 0, s, s, 10f, 0);
        Gpu.draw(blur, spare, "Pass", ubo[3], last, null);
        Gpu.write(ubo[4], 0, 1f / sh, 0, 0, s, s, 10f, 0);
        Gpu.draw(blur, last, "Pass", ubo[4], spare, null);
        // Draw the blurred result back onto the screen.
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
        for (int i = 0; i < ubo.length; i++) ubo[i] = Gpu.ubo("zalvinex frost " + i, 32);
    }

    private static void size(int w, int h) {
        // The spare check also catches the first call, when no targets exist yet.
        if (w == width && h == height && spare != null) return;
        for (int i = 0; i < LEVELS; i++) {
            if (down[i] != null) down[i].close();
            down[i] = Gpu.texture("zalvinex frost " + i, Math.max(1, w >> (i + 1)), Math.max(1, h >> (i + 1)));
        }
        if (spare != null) spare.close();
        spare = Gpu.texture("zalvinex frost blur", Math.max(1, w >> LEVELS), Math.max(1, h >> LEVELS));
        width = w;
        height = h;
    }
}
