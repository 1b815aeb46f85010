/*
 * Holds palette and spacing constants plus helpers that draw chamfered rectangles, outlined
 * panels, positioned text and a plus sign as rectangle fills on the draw context. Colors are kept
 * as 24-bit RGB and combined with a separate alpha through Ui.al before filling, and the
 * accent-based colors are read from Hud.ac on each call.
 */
package dev.azure;

import net.minecraft.class_332;

public class Theme {
    public static final int PN = 0x0E0B1E;
    public static final float PA = 0.85f;
    public static final int BD = 0xFFFFFF;
    public static final float BA = 0.14f;

    public static final int TX = 0xFFFFFF;
    public static final float SUB = 0.45f; // subtext blend weight toward white

    public static final int ON = 0x5CE08A;
    public static final int WARN = 0xFFC850;

    public static final int GAP = 4;
    public static final int PAD = 12;
    public static final int ROW = 26;

    public static final float TS = 9f;

    public static int pn() { return Ui.tn(PN); }
    public static int ac() { return Hud.ac() & 0x00FFFFFF; }
    public static int lt() { return Visuals.mix(ac(), 0xFFFFFF, SUB); }

    /**
     * Builds the shape from five horizontal bands: the outer rows are inset two pixels, the next
     * rows one, and the middle band spans the full width, so each corner loses a two-step
     * diagonal.
     */
    static void drawCorners(class_332 ctx, int x, int y, int w, int h, int ca) {
        // filled rect with chamfered corners
        ctx.method_25294(x + 2, y,     x + w - 2, y + 1, ca);
        ctx.method_25294(x + 1, y + 1, x + w - 1, y + 2, ca);
        ctx.method_25294(x,     y + 2, x + w,     y + h - 2, ca);
        ctx.method_25294(x + 1, y + h - 2, x + w - 1, y + h - 1, ca);
        ctx.method_25294(x + 2, y + h - 1, x + w - 2, y + h,     ca);
    }

    // chamfered rect; x..x+w exclusive, ca is an argb int
    public static void fill(class_332 ctx, int x, int y, int w, int h, int ca) {
        // Narrower or shorter shapes would make the inset bands cross (x + 2 past x + w - 2 when w
        // is below 4).
        if (w < 4 || h < 4) return;
        drawCorners(ctx, x, y, w, h, ca);
    }

    // chamfered panel with a lit top edge
    public static void box(class_332 ctx, int x, int y, int w, int h, float v) {
        // fill and border lean toward the accent color as v rises
        box(ctx, x, y, w, h,
                Visuals.mix(pn(), ac(), v * 0.12f), PA,
                v > 0.02f ? Visuals.mix(BD, ac(), v) : BD,
                BA + v * 0.5f);
    }

    public static void box(class_332 ctx, int x, int y, int w, int h,
                           int fill, float fillA, int line, float lineA) {
        // Below six pixels the corner steps and the inner fill rows would overlap.
        if (w < 6 || h < 6) return;
        int la = Ui.al(line, lineA);
        // chamfered outline: straight runs, one pixel stepping in at each corner
        ctx.method_25294(x + 2, y,         x + w - 2, y + 1,     la);
        ctx.method_25294(x + 2, y + h - 1, x + w - 2, y + h,     la);
        ctx.method_25294(x,     y + 2,     x + 1,     y + h - 2, la);
        ctx.method_25294(x + w - 1, y + 2, x + w,     y + h - 2, la);
        ctx.method_25294(x + 1, y + 1,         x + 2,     y + 2,     la);
        ctx.method_25294(x + w - 2, y + 1,     x + w - 1, y + 2,     la);
        ctx.method_25294(x + 1, y + h - 2,     x + 2,     y + h - 1, la);
        ctx.method_25294(x + w - 2, y + h - 2, x + w - 1, y + h - 1, la);
        // The fill rows stop short of the outline's corner pixels, so translucent colors never
        // stack on them.
        int fa = Ui.al(fill, fillA);
        ctx.method_25294(x + 2, y + 1, x + w - 2, y + 2, fa);
        ctx.method_25294(x + 1, y + 2, x + w - 1, y + h - 2, fa);
        ctx.method_25294(x + 2, y + h - 2, x + w - 2, y + h - 1, fa);
        // The lit edge is a 9% white row over the first inner row, inset one pixel further on each
        // side than the fill.
        ctx.method_25294(x + 3, y + 1, x + w - 3, y + 2, Ui.al(0xFFFFFF, 0.09f));
    }

    public static void ct(class_332 ctx, String s, float cx, float cy, float scale, int color, float alpha) {
        // Subtracting (tw - 1) / 2 centres on a pixel: a width of 9 at cx 50 starts at 46, so
        // columns 46 to 54 sit around 50.
        int tw = Ui.w(s, scale);
        Ui.ts(ctx, s,
                Math.round(cx - (tw - 1) / 2f),
                Math.round(AzureFont.top(cy, scale)),
                scale, color, alpha);
    }

    public static void lt(class_332 ctx, String s, float x, float cy, float scale, int color, float alpha) {
        Ui.ts(ctx, s, Math.round(x),
                Math.round(AzureFont.top(cy, scale)), scale, color, alpha);
    }

    /**
     * Draws a 7 by 7 cross: both arms run three pixels either side of the single pixel at (cx,
     * cy).
     */
    public static void plus(class_332 ctx, int cx, int cy, int c) {
        ctx.method_25294(cx - 3, cy,     cx + 4, cy + 1, c);
        ctx.method_25294(cx,     cy - 3, cx + 1, cy + 4, c);
    }
}
