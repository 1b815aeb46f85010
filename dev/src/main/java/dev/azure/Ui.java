/*
 * Static GUI drawing helpers: easing curves, alpha and hue tinting of ARGB colors, rounded fills
 * and outlines, glow, gloss and accent rims, plus text measuring, truncating and drawing through
 * AzureFont. Rounded shapes are drawn either as exact-pixel fills or as nine-sliced textures,
 * chosen by the shared px flag. Every color that passes through al is scaled by the shared GA
 * factor, so changing GA fades everything drawn after it. card stacks rr, gloss and ro in that
 * order, so the outline lands on top of the fill.
 */
package dev.azure;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.awt.Color;
import java.util.HashMap;

import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_332;

// Rounded UI drawing helpers: nine-sliced textures or pixel-perfect fills.
public class Ui {

    /**
     * Global alpha multiplier that al applies to every alpha it builds; it is shared mutable
     * state.
     */
    public static float GA = 1.0F;

    /**
     * Back-out easing: t is clamped, 0 maps to 0 and 1 maps to 1, and values in between overshoot.
     * For t=0.8, u=-0.2 and the result is 1 - 0.0192 + 0.056 = 1.0368.
     */
    public static float eb(float t) {
        t = Math.max(0.0F, Math.min(1.0F, t));
        float c = 1.4F;
        float u = t - 1.0F;
        return 1.0F + (c + 1.0F) * u * u * u + c * u * u;
    }

    public static int al(int c, float a) {
        // Replaces c's alpha byte, discarding its old value, with a*GA clamped to 0..1 and
        // truncated to 0..255. For a=0.5 and GA=1 the byte is 127.
        return ((int)(Math.max(0.0F, Math.min(1.0F, a * GA)) * 255.0F)) << 24 | (c & 0xFFFFFF);
    }

    // Shifts colors by the hue difference between the current accent and the default purple; near-gray accents leave hues unchanged.
    static int tintLastAccent = -1;
    static float tintHueDelta;
    static final HashMap<Integer, Integer> tintCache = new HashMap<>();

    public static int tn(int c) {
        int a = Hud.ac() & 0xFFFFFF;
        if (a != tintLastAccent) {
            tintLastAccent = a;
            tintCache.clear();
            float[] h1 = Color.RGBtoHSB(0x8B, 0x5C, 0xF6, null);
            float[] h2 = Color.RGBtoHSB(a >> 16 & 0xFF, a >> 8 & 0xFF, a & 0xFF, null);
            // Saturation below 0.08 counts as gray, so the delta is 0 and tinted colors keep their
            // hues.
            tintHueDelta = h2[1] < 0.08F ? 0.0F : (h2[0] - h1[0]);
        }
        // The cache is keyed by the full ARGB value, so the same RGB with a different alpha is
        // cached separately.
        Integer r = tintCache.get(c);
        if (r != null) return r;
        float[] h = Color.RGBtoHSB(c >> 16 & 0xFF, c >> 8 & 0xFF, c & 0xFF, null);
        float hh = h[0] + tintHueDelta;
        // Wraps the hue into [0,1): 1.1 becomes 0.1 and -0.2 becomes 0.8.
        hh = hh - (float) Math.floor(hh);
        // Keeps the input alpha; the alpha that HSBtoRGB returns is masked away.
        int o = (c & 0xFF000000) | (Color.HSBtoRGB(hh, h[1], h[2]) & 0xFFFFFF);
        tintCache.put(c, o);
        return o;
    }

    /**
     * Cubic ease-out; t=0.5 gives 1 - 0.125 = 0.875.
     */
    public static float ez(float t) {
        t = Math.max(0.0F, Math.min(1.0F, t));
        return 1.0F - (1.0F - t) * (1.0F - t) * (1.0F - t);
    }

    static final class_2960 ROUND_TEX = class_2960.method_60655("azure", "textures/gui/rr.png");
    static final class_2960 GLOW_TEX = class_2960.method_60655("azure", "textures/gui/gl9.png");
    // Per-radius outline textures.
    static final int[] ROUND_RADII = {2, 3, 4, 5, 6, 7, 8, 9, 10, 12};
    static final class_2960[] ROUND_TEXES = new class_2960[ROUND_RADII.length];

    static {
        for (int i = 0; i < ROUND_RADII.length; i++) {
            ROUND_TEXES[i] = class_2960.method_60655("azure", "textures/gui/ro" + ROUND_RADII[i] + ".png");
        }
    }

    /**
     * Draws an n-by-n texture in nine pieces. Corners copy cs-by-cs source squares into cd-by-cd
     * targets, and edges and centre stretch the middle strip m = n - 2*cs, which is 32 for the
     * 96/32 textures. Edge and centre pieces are skipped when the inner width or height is not
     * positive.
     */
    static void nineSlice(class_332 g, class_2960 t, int n, int cs, int x, int y, int w, int h, int cd, int c) {
        if (w <= 0 || h <= 0 || (c >>> 24) == 0) return;
        // Keeps opposite corners from overlapping: w=10, h=6 and cd=8 clamp to 3.
        cd = Math.max(1, Math.min(cd, Math.min(w, h) / 2));
        RenderPipeline p = class_10799.field_56883;
        int m = n - 2 * cs, iw = w - 2 * cd, ih = h - 2 * cd;
        g.method_25293(p, t, x, y, 0, 0, cd, cd, cs, cs, n, n, c);
        g.method_25293(p, t, x + w - cd, y, n - cs, 0, cd, cd, cs, cs, n, n, c);
        g.method_25293(p, t, x, y + h - cd, 0, n - cs, cd, cd, cs, cs, n, n, c);
        g.method_25293(p, t, x + w - cd, y + h - cd, n - cs, n - cs, cd, cd, cs, cs, n, n, c);
        if (iw > 0) {
            g.method_25293(p, t, x + cd, y, cs, 0, iw, cd, m, cs, n, n, c);
            g.method_25293(p, t, x + cd, y + h - cd, cs, n - cs, iw, cd, m, cs, n, n, c);
        }
        if (ih > 0) {
            g.method_25293(p, t, x, y + cd, 0, cs, cd, ih, cs, m, n, n, c);
            g.method_25293(p, t, x + w - cd, y + cd, n - cs, cs, cd, ih, cs, m, n, n, c);
        }
        if (iw > 0 && ih > 0) g.method_25293(p, t, x + cd, y + cd, cs, cs, iw, ih, m, m, n, n, c);
    }

    // Corner level for the pixel-perfect path: 0 = square, 1 = one-pixel cut, 2 = two-pixel rounding.
    static int cornerLevel(int w, int h, int r) {
        // The size thresholds keep the inset fills below from getting zero or negative widths.
        if (r >= 4 && w >= 6 && h >= 6) return 2;
        if (r >= 2 && w >= 3 && h >= 3) return 1;
        return 0;
    }

    // Crisp mode: exact-pixel fills instead of textures. Degenerate rects draw nothing.
    public static boolean px = true;

    // Filled rounded rectangle.
    public static void rr(class_332 g, int x, int y, int w, int h, int r, int c) {
        if (!px) {
            nineSlice(g, ROUND_TEX, 96, 32, x, y, w, h, r, c);
            return;
        }
        if (w <= 0 || h <= 0 || (c >>> 24) == 0) return;
        int k = cornerLevel(w, h, r);
        if (k == 0) {
            g.method_25294(x, y, x + w, y + h, c);
            return;
        }
        if (k == 1) {
            // Level 1: the top and bottom rows are inset by 1, removing one pixel at each corner.
            g.method_25294(x + 1, y, x + w - 1, y + 1, c);
            g.method_25294(x, y + 1, x + w, y + h - 1, c);
            g.method_25294(x + 1, y + h - 1, x + w - 1, y + h, c);
        } else {
            // Level 2: rows are inset 2, 1, 0 … 0, 1, 2 from top to bottom.
            g.method_25294(x + 2, y, x + w - 2, y + 1, c);
            g.method_25294(x + 1, y + 1, x + w - 1, y + 2, c);
            g.method_25294(x, y + 2, x + w, y + h - 2, c);
            g.method_25294(x + 1, y + h - 2, x + w - 1, y + h - 1, c);
            g.method_25294(x + 2, y + h - 1, x + w - 2, y + h, c);
        }
    }

    // 1px rounded outline; the texture path picks the closest radius texture.
    public static void ro(class_332 g, int x, int y, int w, int h, int r, int c) {
        if (px) {
            // Width and height must exceed 1 so that opposite edges fall on distinct pixels.
            if (w <= 1 || h <= 1 || (c >>> 24) == 0) return;
            int q = cornerLevel(w, h, r);
            g.method_25294(x + q, y, x + w - q, y + 1, c);
            g.method_25294(x + q, y + h - 1, x + w - q, y + h, c);
            g.method_25294(x, y + q, x + 1, y + h - q, c);
            g.method_25294(x + w - 1, y + q, x + w, y + h - q, c);
            // At level 2 the edges stop 2 px short of each corner, so one diagonal pixel per
            // corner joins them.
            if (q == 2) {
                g.method_25294(x + 1, y + 1, x + 2, y + 2, c);
                g.method_25294(x + w - 2, y + 1, x + w - 1, y + 2, c);
                g.method_25294(x + 1, y + h - 2, x + 2, y + h - 1, c);
                g.method_25294(x + w - 2, y + h - 2, x + w - 1, y + h - 1, c);
            }
            return;
        }
        int k = 0;
        // Picks the nearest listed radius. On a tie the earlier, smaller one stays because the
        // comparison is strict: r=11 keeps 10 over 12.
        for (int i = 0; i < ROUND_RADII.length; i++) {
            if (Math.abs(ROUND_RADII[i] - r) < Math.abs(ROUND_RADII[k] - r)) k = i;
        }
        nineSlice(g, ROUND_TEXES[k], 96, 32, x, y, w, h, Math.max(r, 2), c);
    }

    public static void glow(class_332 g, int x, int y, int w, int h, int r, int c, float a) {
        int s = 7;
        // Grows the rect by 7 px per side, with corner size 10 + r/2 (integer division, so r=6
        // gives 13) and alpha scaled by 0.8.
        nineSlice(g, GLOW_TEX, 128, 48, x - s, y - s, w + 2 * s, h + 2 * s, 3 * s / 2 + r / 2, al(c, a * 0.8F));
    }

    // Top-edge gloss highlight that follows the corner radius.
    public static void gloss(class_332 g, int x, int y, int w, int h, int r, int c, float a) {
        int n = h / 2;
        for (int i = 0; i < n; i++) {
            // Row i of the top half is inset where a circle of radius r bulges in. For r=4 and
            // i=0, d=3.5 and sqrt(16-12.25)=1.94, giving an inset of 2. Alpha fades linearly down
            // the rows, and drawing starts at y+1, below the outline row.
            float d = r - 0.5F - i;
            int ins = (d > 0.0F) ? Math.round(r - (float) Math.sqrt(Math.max(0.0F, r * r - d * d))) : 0;
            g.method_25294(x + ins, y + 1 + i, x + w - ins, y + 2 + i, al(c, a * (1.0F - (float) i / n)));
        }
    }

    public static void card(class_332 g, int x, int y, int w, int h, int r, int ac, float a, boolean hv) {
        // Hover raises the gloss strength and switches the outline from faint white to a strong
        // accent.
        rr(g, x, y, w, h, r, al(tn(0x1A0B24), 0.82F * a));
        gloss(g, x, y, w, h, r, ac, (hv ? 0.12F : 0.06F) * a);
        ro(g, x, y, w, h, r, al(hv ? ac : 0xFFFFFF, (hv ? 0.7F : 0.1F) * a));
    }

    // Tiny accent highlight along a card's top inner edge (follows the corner radius).
    public static void rim(class_332 g, int x, int y, int w, int h, int r, int ac, float a) {
        // The accent is mixed toward white. The centre segment is near opaque and the 6 px end
        // segments are weaker. A second row, 4 px shorter at each end, uses the plain accent.
        int c = Visuals.mix(ac, 0xFFFFFF, 0.55F);
        g.method_25294(x + r + 6, y, x + w - r - 6, y + 1, al(c, 0.95F * a));
        g.method_25294(x + r, y, x + r + 6, y + 1, al(c, 0.45F * a));
        g.method_25294(x + w - r - 6, y, x + w - r, y + 1, al(c, 0.45F * a));
        g.method_25294(x + r + 10, y + 1, x + w - r - 10, y + 2, al(ac, 0.28F * a));
    }

    public static String fit(String s, int max) {
        if (w(s) <= max) return s;
        String o = s;
        while (o.length() > 1 && w(o + "...") > max) o = o.substring(0, o.length() - 1);
        return o + "...";
    }

    public static int w(String s) {
        // Measures at the default size 9.0.
        return AzureFont.w(s, 9.0F);
    }

    public static int w(String s, float z) {
        return AzureFont.w(s, z);
    }

    public static void tx(class_332 g, String s, int x, int y, int c, float a) {
        AzureFont.dr(g, s, x, y, 9.0F, al(c, a));
    }

    public static void ts(class_332 g, String s, float x, float y, float z, int c, float a) {
        AzureFont.dr(g, s, x, y, z, al(c, a));
    }

    public static void cx(class_332 g, String s, int x, int y, int c, float a) {
        // Centres on x using integer half the width, so odd widths shift left by half a pixel.
        tx(g, s, x - w(s) / 2, y, c, a);
    }
}
