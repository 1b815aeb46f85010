package dev.galsaria;

import dev.galsaria.mixin.OvAcc;
import dev.galsaria.ui.Panel;

import java.util.IdentityHashMap;
import java.util.Objects;
import java.util.regex.Pattern;

import net.minecraft.class_10042;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_11661;
import net.minecraft.class_12249;
import net.minecraft.class_1299;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;

/**
 * All state is static and shared by every submit: begin() sets it, the vertex, overlay, light and
 * tint hooks read it, and end() clears act, so submits must not nest or interleave.
 */
public class Hc {
    // per-submit capture state, set in begin() and cleared in end()
    static boolean act, off, armored, grad; // act = inside a flashing entity after begin(); off = !enabled target
    static float feet, height;
    static int fadeIndex;

    // overlay texture sync state
    static long signature = -1;
    static class_1043 lastTexture;
    // armor detection memoized per RenderType identity
    static final IdentityHashMap<class_1921, Boolean> armorCache = new IdentityHashMap<>();

    /**
     * The result is cached by identity, so each RenderType instance has its toString() built and
     * searched only once.
     */
    static boolean armor(class_1921 rt) {
        Boolean b = armorCache.get(rt);
        if (b == null) {
            b = rt.toString().toLowerCase().contains("armor");
            armorCache.put(rt, b);
        }
        return b;
    }
    public static int hits; // debug: times a flashing entity was rendered

    /**
     * Example: curve 2 at p = 0.5 gives x = 0.25, and with str 20 and endStr 100 that is v = 40,
     * so 0.4. The pulse factor stays within 0..1, so pulses can only dim the result.
     */
    public static float st(float p) { // overlay strength in 0..1 for fade position p
        var c = Cfg.c;
        float x = switch (c.curve) {
            case 0 -> 0;
            case 1 -> p;
            case 2 -> p * p;
            default -> 1 - (1 - p) * (1 - p);
        };
        float v = c.str + (c.endStr - c.str) * x;
        if (c.pulses > 0) v *= 0.5f + 0.5f * (float) Math.cos(6.2831855f * c.pulses * p);
        return Math.max(0, Math.min(100, v)) / 100f;
    }

    /**
     * t runs 0..1 along the gradient. Example with three stops and bias 25 at t = 0.5: mix(colm,
     * col2, 0.25 / 0.75), so a third of the way from colm to col2.
     */
    public static int gc(float t) { // single/gradient/multi
        var c = Cfg.c;
        if (!c.grad) return c.col;
        if (c.stops < 3) return mix(c.col, c.col2, t);
        float b = c.bias / 100f;
        return t < b ? mix(c.col, c.colm, t / b) : mix(c.colm, c.col2, (t - b) / (1 - b));
    }

    /**
     * Lerps each RGB channel and truncates toward zero. The alpha bytes of a and b are dropped, so
     * the result has alpha 0. Example: red halfway from 0x00 to 0xFF gives 127.
     */
    static int mix(int a, int b, float t) {
        int r = (int) (((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * t);
        int g = (int) (((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * t);
        int bl = (int) ((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * t);
        return r << 16 | g << 8 | bl;
    }

    /**
     * Clearing signature and lastTexture makes the next sync() repaint even when the settings are
     * unchanged.
     */
    static void reset() { // disabled: fill the overlay texture with flat red once
        var texture = ((OvAcc) class_310.method_1551().field_1773.method_22975()).tex();
        var im = texture.method_4525();
        if (im == null) return;
        for (int r = 0; r < 8; r++) for (int u = 0; u < 16; u++) im.method_61941(u, r, 0xB2FF0000);
        texture.method_4524();
        signature = -1;
        lastTexture = null;
    }

    // re-skin the overlay texture only when an input actually changed. signature covers every
    // gradient/intensity input so toggling multi-stops, mid-color, curve, pulses etc. updates it.
    static void sync() {
        var c = Cfg.c;
        var texture = ((OvAcc) class_310.method_1551().field_1773.method_22975()).tex();
        long s = Objects.hash(c.col, c.col2, c.colm, c.grad, c.stops, c.bias, c.str, c.endStr, c.curve, c.pulses);
        // A new texture instance is repainted even when the settings hash still matches.
        if (s == signature && texture == lastTexture) return; // unchanged input AND same live texture
        var im = texture.method_4525();
        if (im == null) return;
        // Rows 0..7 hold gradient position r/7 and columns 0..15 hold fade position u/15, with
        // alpha = 1 - strength. Example: strength 0.4 writes alpha round(0.6 * 255) = 153.
        for (int r = 0; r < 8; r++) {
            int cc = gc(r / 7f);
            for (int u = 0; u < 16; u++) {
                float a = 1 - st(u / 15f);
                im.method_61941(u, r, (int) Math.round(a * 255) << 24 | cc);
            }
        }
        texture.method_4524();
        signature = s;
        lastTexture = texture;
    }

    /**
     * act is cleared first so a submit that returns early never inherits the previous submit's
     * state.
     */
    public static void begin(class_11661.class_11670<?> modelState, class_1921 renderType) {
        act = false;
        var c = Cfg.c;
        if (!c.on) {
            if (signature != -1) reset(); // restore the overlay once after disabling
            return;
        }
        // sync() runs only past this check, so the texture is repainted only when such a render
        // state is submitted.
        if (!(modelState.comp_4506() instanceof class_10042 r) || !r.field_53460) return;
        sync();
        var h = (HcSt) r;
        // The local player is always enabled while Panel is the open screen, so the preview shows
        // whatever the self setting is.
        boolean pv = h.hcSelf() && class_310.method_1551().field_1755 instanceof Panel;
        boolean en = pv || (h.hcSelf() ? c.sf : r.field_58171 == class_1299.field_6097 ? c.pl : c.mb);
        // An incoming overlay whose upper 16 bits are 8 or more counts as armor. ov() and ovv()
        // use the same test to pass such overlays through.
        boolean a = armor(renderType) || (modelState.comp_4508() >>> 16) >= 8;
        off = !en;
        armored = a && c.ar && en; // armor gets its own handling when armor mode is on for an enabled target
        if (a && !armored) return; // armor left untouched
        act = true;
        grad = c.grad;
        // Progress 1 maps to column 0 and progress 0 to column 15. Example: hcP 0.4 gives round(9)
        // = 9.
        fadeIndex = Math.max(0, Math.min(15, Math.round((1 - h.hcP()) * 15)));
        var cam = class_310.method_1551().field_1773.method_19418().method_71156();
        feet = (float) (r.field_53326 - cam.field_1351);
        // The 0.1 floor keeps heightFraction() from dividing by zero.
        height = Math.max(0.1f, r.field_53330);
        hits++; // entity reached model submit while flashing
    }

    public static void end() { act = false; }

    /**
     * Clamped to 0..1. Example: feet 0, height 2, y 0.5 gives 0.25.
     */
    static float heightFraction(float y) { return Math.max(0, Math.min(1, (y - feet) / height)); }

    public static int ov(int o) { // solid layers: flat fade overlay
        if (!act || armored || (o >>> 16) >= 8) return o;
        // Disabled targets get field_21444. Enabled ones get column fadeIndex in row 3.
        return off ? class_4608.field_21444 : class_4608.method_23625(fadeIndex, 3);
    }

    public static int ovv(int o, float y) { // per-vertex overlay row from the vertex height
        if (!act || armored || off || !grad || (o >>> 16) >= 8) return o;
        // Only the upper 16 bits (the row) are replaced, and the column in the lower 16 is kept.
        // Example: a fraction of 0.5 gives row round(3.5) = 4.
        return (o & 0xFFFF) | (Math.round(heightFraction(y) * 7) << 16);
    }

    public static int col(int k, float y) { // cube vertex colour passes through unchanged
        return k;
    }

    static int tint(int k, float t) {
        var c = Cfg.c;
        int cc = gc(t);
        // f is capped at 1. With f = 0 every channel factor is 255 and k comes back unchanged.
        // With f = 1 the sharpened key colour is multiplied in fully.
        float f = Math.min(1f, st(fadeIndex / 15f) * c.arStr / 100f * 2.2f);
        // normalise the key colour to its brightest channel and sharpen it with a 1.6 gamma
        float mr = ((cc >> 16) & 0xFF) / 255f, mg = ((cc >> 8) & 0xFF) / 255f, mb = (cc & 0xFF) / 255f;
        // The 0.05 floor avoids dividing by zero for a black key colour.
        float mx = Math.max(0.05f, Math.max(mr, Math.max(mg, mb)));
        mr = (float) Math.pow(mr / mx, 1.6);
        mg = (float) Math.pow(mg / mx, 1.6);
        mb = (float) Math.pow(mb / mx, 1.6);
        int r = Math.round(255 * (1 + (mr - 1) * f));
        int g = Math.round(255 * (1 + (mg - 1) * f));
        int b = Math.round(255 * (1 + (mb - 1) * f));
        // Alpha is kept, and RGB is multiplied channel by channel.
        int ka = k >>> 24, kr = ((k >> 16) & 0xFF) * r / 255, kg = ((k >> 8) & 0xFF) * g / 255, kb = (k & 0xFF) * b / 255;
        return ka << 24 | kr << 16 | kg << 8 | kb;
    }

    public static int lit(int l) {
        if (!act || !armored) return l;
        return st(fadeIndex / 15f) > 0.08f ? 0xF000F0 : l; // full brightness while the flash is strong
    }

    static final IdentityHashMap<class_1921, Object> silhouetteCache = new IdentityHashMap<>();
    static final Pattern LOCATION_PATTERN = Pattern.compile(
            "([a-z0-9_.-]+:textures/[a-z0-9_./-]+[.]png)");

    // flat white render type built from the texture's opaque pixels (alpha as coverage), cached per RenderType
    static class_1921 silhouette(class_1921 rt) {
        Object o = silhouetteCache.get(rt);
        // Boolean.FALSE marks a RenderType that was already tried and failed, so it is not
        // retried.
        if (o != null) return o instanceof class_1921 r ? r : null;
        class_1921 out = null;
        try {
            var m = LOCATION_PATTERN.matcher(rt.toString()); // first texture location named in the RenderType
            if (m.find()) {
                var id = class_2960.method_60654(m.group(1));
                var r = class_310.method_1551().method_1478().method_14486(id);
                if (r.isPresent()) {
                    class_1011 im;
                    try (var in = r.get().method_14482()) { im = class_1011.method_4309(in); }
                    for (int y = 0; y < im.method_4323(); y++) for (int x = 0; x < im.method_4307(); x++) {
                        int a = im.method_61940(x, y) >>> 24;
                        im.method_61941(x, y, a < 26 ? 0 : (a << 24) | 0xFFFFFF);
                    }
                    // The id comes from the hash of the source location, so all RenderTypes naming
                    // the same texture share one id.
                    var sid = class_2960.method_60655("azure", "hc_sil/" + Integer.toHexString(id.toString().hashCode()));
                    class_310.method_1551().method_1531().method_4616(sid,
                            new class_1043(() -> "hc_sil", im));
                    out = class_12249.method_75978(sid);
                }
            }
        } catch (Throwable ignored) {
        }
        silhouetteCache.put(rt, out == null ? Boolean.FALSE : out);
        return out;
    }

    public static void post(class_11661.class_11670<?> modelState, class_1921 renderType, class_4587 poseStack, class_4597 bufferSource) {
        if (!act || !armored || !Cfg.c.ow) return; // traced overlay only when the overlay mode is on
        // Capped at 0.6. Example: strength 0.5 and arStr 50 give 0.5 * 0.5 * 1.2 = 0.3.
        float a = Math.min(0.6f, st(fadeIndex / 15f) * Cfg.c.arStr / 100f * 1.2f);
        if (a < 0.03f) return;
        boolean gl = renderType.toString().contains("glint"); // glint reuses the previous layer's silhouette
        // A glint submit with no earlier non-glint armor submit finds lastSilhouette null and
        // draws nothing.
        var s = gl ? lastSilhouette : silhouette(renderType);
        if (s == null) { if (!gl) { lastSilhouette = null; lastRenderType = null; } return; }
        if (!gl) { lastSilhouette = s; lastRenderType = renderType; }
        else if (bufferSource instanceof class_4597.class_4598 b) {
            // flush the previous armor layer and the glint before drawing the overlay
            if (lastRenderType != null) b.method_22994(lastRenderType);
            b.method_22994(renderType);
        }
        // redraw the model with the silhouette, tinted by the gradient
        modelState.comp_4505().method_62100(poseStack, bufferSource.method_73477(s), 0xF000F0,
                class_4608.field_21444, Math.round(a * 255) << 24 | gc(0.35f));
        if (gl && bufferSource instanceof class_4597.class_4598 b) b.method_22994(s); // flush the silhouette
    }

    /**
     * These hold the last non-glint silhouette and its RenderType, kept across submits for a
     * following glint layer.
     */
    static class_1921 lastSilhouette, lastRenderType;

    public static int tc(int k) {
        // tc() and post() split the work on ow: when ow is on, post() draws and tc() passes
        // through; when it is off, tc() tints instead.
        if (!act || !armored || Cfg.c.ow) return k;
        return tint(k, 0.35f);
    }
}
