/*
 * Draws a blurred copy of the screen back over it, once per request. request only sets a flag. run
 * clears that flag, builds the three pipelines and six uniform buffers on first use, and resizes
 * its textures when the screen size changes. It then halves the image three times, blurs the
 * smallest level horizontally into spare and vertically back, and draws the result onto the
 * screen. run returns true only when it drew.
 */
package dev.galsaria;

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

    private Frost() {}

    public static void request() {
        want = true;
    }

    public static boolean run() {
        if (!want) return false;
        // Cleared first, so a request is used up even when the screen is under 16 pixels.
        want = false;
        setup();

        Gpu.Tex screen = Gpu.screen();
        int w = screen.width();
        int h = screen.height();
        if (w < 16 || h < 16) return false;
        size(w, h);

        Gpu.Tex src = screen;
        int sw = w;
        int sh = h;
        // sw and sh trail the source size; 1920x1080 ends at 240x135, the size of down[2] and
        // spare.
        for (int i = 0; i < LEVELS; i++) {
            Gpu.write(ubo[i], 1f / sw, 1f / sh, 0, 0, 0, 0, 0, 0);
            Gpu.draw(shrink, down[i], "Pass", ubo[i], src, null);
            src = down[i];
            sw = Math.max(1, sw >> 1);
            sh = Math.max(1, sh >> 1);
        }

        Gpu.Tex last = down[LEVELS - 1];
        float s = 3.2f;
        // Each pass gets its own buffer, ubo[3] to ubo[5].
        Gpu.write(ubo[3], 1f / sw, 0, 0, 0, s, s, 10f, 0);
        Gpu.draw(blur, spare, "Pass", ubo[3], last, null);
        Gpu.write(ubo[4], 0, 1f / sh, 0, 0, s, s, 10f, 0);
        Gpu.draw(blur, last, "Pass", ubo[4], spare, null);
        Gpu.write(ubo[5], 0.78f, 1.12f, 0, 0, 0, 0, 0, 0);
        Gpu.draw(show, screen, "Pass", ubo[5], last, null);
        return true;
    }

    private static void setup() {
        if (shrink != null) return;
        shrink = Gpu.post("down", "Pass", Gpu.NONE, false);
        blur = Gpu.post("blur", "Pass", Gpu.NONE, false);
        show = Gpu.post("frost", "Pass", Gpu.NONE, false);
        ubo = new Gpu.Buf[6];
        for (int i = 0; i < ubo.length; i++) {
            ubo[i] = Gpu.ubo("hitcolor frost " + i, 32);
        }
    }

    private static void size(int w, int h) {
        // Old textures are closed before new ones replace them.
        if (w == width && h == height && spare != null) return;
        for (int i = 0; i < LEVELS; i++) {
            if (down[i] != null) down[i].close();
            down[i] = Gpu.texture("hitcolor frost " + i, Math.max(1, w >> (i + 1)), Math.max(1, h >> (i + 1)));
        }
        if (spare != null) spare.close();
        spare = Gpu.texture("hitcolor frost blur", Math.max(1, w >> 3), Math.max(1, h >> 3));
        width = w;
        height = h;
    }
}
