package dev.zalvinex;

/**
 * Frosted-glass effect: the screen is shrunk and blurred on its own textures, then mixed back
 * over the screen in one display pass.
 */
public final class Frost {
    /**
     * Each level is half the size of the one before; buffers 0..2 belong to these levels.
     */
    private static final int LEVELS = 3;

    private static final Gpu.Tex[] down = new Gpu.Tex[LEVELS];
    private static Gpu.Tex spare;
    private static int width, height;
    private static boolean want;

    private static Gpu.Pipe shrink;
    private static Gpu.Pipe blur;
    private static Gpu.Pipe show;
    private static Gpu.Buf[] buffers;

    private Frost() {}

    /** ask for frost this frame. */
    public static void request() {
        want = true;
    }

    /** Draws the frost. Returns false when nothing was asked or the screen is too small. */
    public static boolean run() {
        if (!want) return false;
        // Cleared first so that one request covers one frame only.
        want = false;
        setup();

        Gpu.Tex screen = Gpu.screen();
        int w = screen.width();
        int h = screen.height();
        // Below 16 pixels, the 1/8-size copy would be under 2 pixels across.
        if (w < 16 || h < 16) return false;
        // Textures are rebuilt only when the screen size changes.
        size(w, h);

        // shrink step by step: a smaller copy blurs far cheaper than the full-size screen
        Gpu.Tex src = screen;
        int sw = w;
        int sh = h;
        for (int i = 0; i < LEVELS; i++) {
            // Texel size of the source being read, for example 1/1920 for the first pass.
            Gpu.write(buffers[i], 1f / sw, 1f / sh, 0, 0, 0, 0, 0, 0);
            Gpu.draw(shrink, down[i], "Pass", buffers[i], src, null);
            src = down[i];
            sw = Math.max(1, sw >> 1);
            sh = Math.max(1, sh >> 1);
        }
        Gpu.Tex last = down[LEVELS - 1];

        // blur the smallest copy horizontally, then vertically
        float s = 3.2f;
        // After the loop, sw and sh equal w>>3 and h>>3, the size of last and spare, so these are
        // their texel steps.
        Gpu.write(buffers[3], 1f / sw, 0, 0, 0, s, s, 10, 0);
        Gpu.draw(blur, spare, "Pass", buffers[3], last, null);
        Gpu.write(buffers[4], 0, 1f / sh, 0, 0, s, s, 10, 0);
        // The vertical pass writes back into last, so spare serves only as scratch.
        Gpu.draw(blur, last, "Pass", buffers[4], spare, null);

        // mix the blurred copy back over the screen
        Gpu.write(buffers[5], 0.78f, 1.12f, 0, 0, 0, 0, 0, 0);
        Gpu.draw(show, screen, "Pass", buffers[5], last, null);
        return true;
    }

    private static void setup() {
        // Pipelines are built once; shrink doubles as the set-up flag.
        if (shrink != null) return;
        shrink = Gpu.post("down", "Pass", 0, false);
        blur = Gpu.post("blur", "Pass", 0, false);
        show = Gpu.post("frost", "Pass", 0, false);
        buffers = new Gpu.Buf[6];
        // Six buffers: three shrink passes, two blur passes and the final mix.
        for (int i = 0; i < buffers.length; i++) buffers[i] = Gpu.ubo("totemparticleglow frost " + i, 32);
    }

    private static void size(int w, int h) {
        // spare is null only before the first call.
        if (w == width && h == height && spare != null) return;
        for (int i = 0; i < LEVELS; i++) {
            if (down[i] != null) down[i].close();
            down[i] = Gpu.texture("totemparticleglow frost " + i, Math.max(1, w >> (i + 1)), Math.max(1, h >> (i + 1)));
        }
        if (spare != null) spare.close();
        spare = Gpu.texture("totemparticleglow frost blur", Math.max(1, w >> 3), Math.max(1, h >> 3));
        width = w;
        height = h;
    }
}
