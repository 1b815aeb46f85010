/*
 * Frost is applied on demand: request sets a flag that run consumes, so each request yields at
 * most one frost. run halves the screen three times down the chain, blurs the smallest level
 * horizontally into spare and vertically back, and then draws the result over the screen.
 * Pipelines and six 32-byte uniform buffers are created on first use; textures are rebuilt when
 * the screen size changes.
 */
package dev.pribelio;

// frosted-glass pass: downsamples the screen, blurs it and draws it back over the scene
public final class Frost {

    private static final int LEVELS = 3;

    private static final Gpu.Tex[] down = new Gpu.Tex[LEVELS];
    private static Gpu.Tex spare;
    private static int width, height;

    private static boolean want;
    private static Gpu.Pipe shrink, blur, show;
    private static Gpu.Buf[] uniforms;

    private Frost() {}

    public static void request() {
        want = true;
    }

    // applies the frost to everything drawn so far; true if it did
    public static boolean run() {
        if (!want) return false;
        want = false;

        setup();
        Gpu.Tex screen = Gpu.screen();
        int w = screen.width(), h = screen.height();
        // The request is already consumed here, so a screen under 16 px on a side needs a fresh
        // request on a later frame.
        if (w < 16 || h < 16) return false;
        size(w, h);

        int slot = 0;

        Gpu.Tex src = screen;
        int sw = w, sh = h;
        for (int i = 0; i < LEVELS; i++) {
            // Each pass gets its own uniform slot, which carries the source's texel size.
            Gpu.write(uniforms[slot++], 1f / sw, 1f / sh, 0, 0, 0, 0, 0, 0);
            Gpu.draw(shrink, down[i], "Pass", uniforms[slot - 1], src, null);
            src = down[i];
            // After the loop, sw and sh equal the size of down[2]; for a width of 1920 the levels
            // are 960, 480 and 240.
            sw = Math.max(1, sw >> 1);
            sh = Math.max(1, sh >> 1);
        }

        Gpu.Tex last = down[LEVELS - 1];
        float s = 3.2f;
        // spare is w>>3, the same size as down[2], so the horizontal and vertical passes swap
        // between two textures of matching size.
        Gpu.write(uniforms[slot++], 1f / sw, 0, 0, 0, s, s, 10, 0);
        Gpu.draw(blur, spare, "Pass", uniforms[slot - 1], last, null);
        Gpu.write(uniforms[slot++], 0, 1f / sh, 0, 0, s, s, 10, 0);
        Gpu.draw(blur, last, "Pass", uniforms[slot - 1], spare, null);

        Gpu.write(uniforms[slot++], 0.78f, 1.12f, 0, 0, 0, 0, 0, 0);
        Gpu.draw(show, screen, "Pass", uniforms[slot - 1], last, null);
        return true;
    }

    private static void setup() {
        if (shrink != null) return;
        shrink = Gpu.post("down", "Pass", 0, false);
        blur = Gpu.post("blur", "Pass", 0, false);
        show = Gpu.post("frost", "Pass", 0, false);
        // Six buffers: three shrink passes, two blur passes and one show pass, matching slot's
        // final value.
        uniforms = new Gpu.Buf[6];
        for (int i = 0; i < uniforms.length; i++)
            uniforms[i] = Gpu.ubo("pribelio frost " + i, 32);
    }

    private static void size(int w, int h) {
        // spare being null doubles as the first-call check, because width and height start at 0.
        if (w == width && h == height && spare != null) return;
        for (int i = 0; i < LEVELS; i++) {
            if (down[i] != null) down[i].close();
            down[i] = Gpu.texture("pribelio frost " + i,
                    Math.max(1, w >> (i + 1)), Math.max(1, h >> (i + 1)));
        }
        if (spare != null) spare.close();
        spare = Gpu.texture("pribelio frost blur",
                Math.max(1, w >> 3), Math.max(1, h >> 3));
        width = w;
        height = h;
    }
}
