/*
 * Blurs the screen on request: request() sets a one-shot flag, and the next run() halves the image
 * three times with the down pipeline, blurs the smallest level horizontally into spare and
 * vertically back, then draws the result over the screen with the frost pipeline. Pipelines and
 * the six uniform buffers are created once; textures are rebuilt only when the screen size
 * changes.
 */
package dev.sylavo;

import dev.sylavo.Gpu.Buf;
import dev.sylavo.Gpu.Pipe;
import dev.sylavo.Gpu.Tex;

public final class Frost {
    private static final int LEVELS = 3;
    private static final int SPARE = 3, THROW = 10;

    private static final Tex[] down = new Tex[LEVELS];
    private static Tex spare;
    private static int width, height;
    private static boolean want;

    private static Pipe shrink, blur, show;
    private static Buf[] uniformBuffers;

    private Frost() {}

    public static void request() {
        want = true;
    }

    public static boolean run() {
        if (!want) return false;
        want = false;
        setup();
        Tex screen = Gpu.screen();
        int w = screen.width(), h = screen.height();
        // Screens under 16 pixels on a side are skipped, and the request is still consumed.
        if (w < 16 || h < 16) return false;
        size(w, h);
        Tex src = screen;
        int sw = w, sh = h;
        for (int i = 0; i < LEVELS; i++) {
            // Each pass gets its own uniform buffer with its source's texel size; after the loop
            // sw and sh hold the last level's size, e.g. 1920x1080 ends at 240x135.
            Gpu.write(uniformBuffers[i], 1f / sw, 1f / sh, 0, 0, 0, 0, 0, 0);
            Gpu.draw(shrink, down[i], "Pass", uniformBuffers[i], src, null);
            src = down[i];
            sw = Math.max(1, sw >> 1);
            sh = Math.max(1, sh >> 1);
        }
        Tex last = down[LEVELS - 1];
        // separable blur: horizontal into spare, vertical back into last
        float s = 3.2f, t = THROW;
        Gpu.write(uniformBuffers[3], 1f / sw, 0, 0, 0, s, s, t, 0);
        Gpu.draw(blur, spare, "Pass", uniformBuffers[3], last, null);
        Gpu.write(uniformBuffers[4], 0, 1f / sh, 0, 0, s, s, t, 0);
        Gpu.draw(blur, last, "Pass", uniformBuffers[4], spare, null);
        Gpu.write(uniformBuffers[5], 0.78f, 1.12f, 0, 0, 0, 0, 0, 0);
        Gpu.draw(show, screen, "Pass", uniformBuffers[5], last, null);
        return true;
    }

    private static void setup() {
        if (shrink != null) return;
        shrink = Gpu.post("down", "Pass", Gpu.NONE, false);
        blur = Gpu.post("blur", "Pass", Gpu.NONE, false);
        show = Gpu.post("frost", "Pass", Gpu.NONE, false);
        uniformBuffers = new Buf[6];
        for (int i = 0; i < uniformBuffers.length; i++)
            uniformBuffers[i] = Gpu.ubo("frametrim frost " + i, 32);
    }

    private static void size(int w, int h) {
        if (w == width && h == height && spare != null) return;
        for (int i = 0; i < LEVELS; i++) {
            if (down[i] != null) down[i].close();
            down[i] = Gpu.texture("frametrim frost " + i, Math.max(1, w >> (i + 1)), Math.max(1, h >> (i + 1)));
        }
        if (spare != null) spare.close();
        // spare is w >> 3, the same size as the last down level (w >> LEVELS), so the two blur
        // passes swap between equally sized textures.
        spare = Gpu.texture("frametrim frost blur", Math.max(1, w >> SPARE), Math.max(1, h >> SPARE));
        width = w;
        height = h;
    }

}
