package hits.fire;

/**
 * the menu backdrop. the view blurred and toned down.
 */
public final class Frost {
    private static final int LEVELS = 3;
    private static final Gpu.Tex[] down = new Gpu.Tex[LEVELS];
    private static Gpu.Tex spare;
    private static int width;
    private static int height;
    private static boolean want;
    private static Gpu.Pipe shrink;
    private static Gpu.Pipe blur;
    private static Gpu.Pipe show;
    private static Gpu.Buf[] ubo;

    private Frost() {
    }

    /**
     * ask for a blur on the next run
     */
    public static void request() {
        // one request gives one blur, run() clears it
        want = true;
    }

    /**
     * blur what was just drawn, only runs when asked
     */
    public static boolean run() {
        if (!want) return false;
        want = false;
        setup();
        Gpu.Tex screen = Gpu.screen();
        int w = screen.width();
        int h = screen.height();
        // below 16 px nothing runs, the request is already gone
        if (w < 16 || h < 16) return false;
        size(w, h);

        // a few times smaller, that alone does most of the blur at no real cost
        Gpu.Tex src = screen;
        int sw = w;
        int sh = h;
        for (int i = 0; i < LEVELS; i++) {
            // ubo 0..2 shrink, 3 and 4 blur, 5 tone
            Gpu.write(ubo[i], 1f / sw, 1f / sh, 0, 0, 0, 0, 0, 0);
            Gpu.draw(shrink, down[i], "Pass", ubo[i], src, null);
            src = down[i];
            sw = Math.max(1, sw >> 1);
            sh = Math.max(1, sh >> 1);
        }

        // a cheap blur down at that size stands in for a big one up at full size
        Gpu.Tex last = down[LEVELS - 1];
        float s = 3.2f; // tap spacing, so the ten taps cover a wide smear
        // after the loop sw and sh are the last level size
        Gpu.write(ubo[3], 1f / sw, 0, 0, 0, s, s, 10f, 0);
        Gpu.draw(blur, spare, "Pass", ubo[3], last, null);
        Gpu.write(ubo[4], 0, 1f / sh, 0, 0, s, s, 10f, 0);
        Gpu.draw(blur, last, "Pass", ubo[4], spare, null);

        // final tone pass onto the screen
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
        for (int i = 0; i < ubo.length; i++) ubo[i] = Gpu.ubo("fireglow frost " + i, 32);
    }

    private static void size(int w, int h) {
        // every level is rebuilt together, any size change remakes all
        if (w == width && h == height && spare != null) return;
        for (int i = 0; i < LEVELS; i++) {
            if (down[i] != null) down[i].close();
            down[i] = Gpu.texture("fireglow frost " + i, Math.max(1, w >> (i + 1)), Math.max(1, h >> (i + 1)));
        }
        if (spare != null) spare.close();
        // matches the last level, 1920 wide gives 240
        spare = Gpu.texture("fireglow frost blur", Math.max(1, w >> LEVELS), Math.max(1, h >> LEVELS));
        width = w;
        height = h;
    }
}
