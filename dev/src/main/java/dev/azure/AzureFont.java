package dev.azure;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_11719;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.joml.Matrix3x2fStack;

public class AzureFont {

    // style that draws text in the azure:azure font
    static final class_2583 azureStyle = class_2583.field_24360.method_27704(
            new class_11719.class_11721(class_2960.method_60655("azure", "azure")));

    // whether the custom font is enabled
    public static boolean on() {
        return Cfg.gi("afont", 1) == 1;
    }

    // lru cache of styled components, capped at 600 entries
    static final Map<String, class_2561> componentCache =
            new LinkedHashMap<>(256, 0.75f, true) {
                @Override protected boolean removeEldestEntry(Map.Entry<String, class_2561> eldest) {
                    return size() > 600;
                }
            };

    public static class_2561 c(String text) {
        if (!on()) return class_2561.method_43470(text);
        class_2561 t = componentCache.get(text);
        if (t == null) {
            t = class_2561.method_43470(text).method_27696(azureStyle);
            componentCache.put(text, t);
        }
        return t;
    }

    // glyph-font width when PixelFont can draw the string, else the vanilla font width
    public static int fw(String s) {
        if (on() && PixelFont.ok(s)) return PixelFont.w(s);
        return class_310.method_1551().field_1772.method_27525(c(s));
    }

    // draws s at the origin; bright colors get a darkened shadow offset by one pixel
    static void put(class_332 ctx, String s, int c, boolean sh) {
        if (on() && PixelFont.ok(s)) {
            // A shadow is drawn only when r+g+b exceeds 384. It keeps the alpha and quarters each
            // channel, and the 0xFC mask stops bits shifting into the next channel: 0xFFFFFFFF
            // becomes 0xFF3F3F3F.
            if (sh && ((c >> 16) & 0xFF) + ((c >> 8) & 0xFF) + (c & 0xFF) > 384)
                PixelFont.dr(ctx, s, 1, 1, (c & 0xFF000000) | ((c & 0xFCFCFC) >> 2));
            PixelFont.dr(ctx, s, 0, 0, c);
            return;
        }
        class_327 tr = class_310.method_1551().field_1772;
        class_2561 t = c(s);
        if (sh && on() && ((c >> 16) & 0xFF) + ((c >> 8) & 0xFF) + (c & 0xFF) > 384)
            ctx.method_51439(tr, t, 1, 1, (c & 0xFF000000) | ((c & 0xFCFCFC) >> 2), false);
        // With the custom font off, the vanilla shadow is used instead.
        ctx.method_51439(tr, t, 0, 0, c, sh && !on());
    }

    public static void ds(class_332 ctx, String s, int x, int y, int c, boolean sh) {
        Matrix3x2fStack m = ctx.method_51448();
        m.pushMatrix();
        m.translate(x, y);
        put(ctx, s, c, sh);
        m.popMatrix();
    }

    // off: size relative to the 9px default; on: 1x below 14, else a whole-number scale of at least 2
    static float scaleFor(float s) {
        if (!on()) return s / 9f;
        // With the font off, 18 gives 2.0. With it on, 12 gives 1, 14 gives 2 and 27 gives 3.
        return s >= 14 ? Math.max(2, Math.round(s / 9f)) : 1f;
    }

    /**
     * Sizes from 11.5 up to but not including 14 are drawn twice, one pixel apart.
     */
    static boolean bold(float s) { return on() && s >= 11.5f && s < 14f; }

    public static float wf(String s, float size) {
        if (bold(size) && PixelFont.ok(s)) {
            // PixelFont.sp is set while measuring to match drawing, then reset.
            PixelFont.sp = 1;
            float w = fw(s) * scaleFor(size) + 1;
            PixelFont.sp = 0;
            return w;
        }
        // +1 covers the bold pass drawn one pixel to the right
        return fw(s) * scaleFor(size) + (bold(size) ? 1 : 0);
    }

    public static int w(String s, float size) { return Math.round(wf(s, size)); }

    public static float top(float cy, float h) { return cy - 4f * scaleFor(h); }

    public static void dr(class_332 ctx, String s, float x, float y, float size, int color) {
        // Nothing is drawn for empty text or a fully transparent color.
        if (s.isEmpty() || color >>> 24 == 0) return;
        float k = scaleFor(size);
        Matrix3x2fStack mt = ctx.method_51448();
        mt.pushMatrix();
        mt.translate(x, y);
        mt.scale(k, k);
        if (bold(size)) PixelFont.sp = 1;
        put(ctx, s, color, size < 14f);
        if (bold(size)) { // second pass +1gui px = +k output px
            mt.translate(1f, 0f);
            put(ctx, s, color, false);
        }
        // PixelFont.sp is always reset before the pop, so later draws are unaffected.
        PixelFont.sp = 0;
        mt.popMatrix();
    }
}
