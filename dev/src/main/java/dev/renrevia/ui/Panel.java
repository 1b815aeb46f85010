/*
 * Screen that holds a Menu and also acts as its Canvas. Each frame, method_25394 stores the
 * current class_332 and calls Menu.draw, which calls back into fill, ring, text and the preview
 * methods to produce quads. Mouse, scroll, key and character events go to the Menu first and reach
 * the superclass only when the Menu returns false. Shape primitives become quads whose UVs carry
 * the radius and thickness for pipelines from Gpu.ui. Entity and player previews fall back to
 * EntityPreview when no world or player is loaded.
 */
package dev.renrevia.ui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.renrevia.Frost;
import dev.renrevia.Gpu;
import dev.renrevia.HtGl;
import dev.azure.EntityPreview;
import dev.azure.AzureFont;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_10017;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_10799;
import net.minecraft.class_11231;
import net.minecraft.class_11244;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_1511;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4588;
import net.minecraft.class_490;
import net.minecraft.class_8030;
import net.minecraft.class_897;

import org.joml.Matrix3x2f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Settings screen that draws the menu through the Canvas interface. */
public final class Panel extends class_437 implements Canvas {
    /**
     * The screen that back() reopens, both when this screen closes and when the menu calls its
     * back callback.
     */
    private final class_437 parent;
    private final Menu menu;
    /**
     * Set at the start of every render call, and every Canvas method draws through it, so those
     * methods may only run after method_25394 has set it.
     */
    private class_332 graphics;

    public Panel(class_437 parent) {
        super(class_2561.method_43470("Hit Glow"));
        this.parent = parent;
        // The supplier gives null while field_22787 is unset, and otherwise the value read through
        // field_1774.
        menu = new Menu(this::back, () -> field_22787 == null ? null
                : field_22787.field_1774.method_1460());
    }

    private void back() {
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
        // method_57728 is drawn only when field_1687 is null, while Frost.request() and
        // method_71278 run every frame.
        if (field_22787.field_1687 == null) method_57728(graphics, delta);
        Frost.request();
        graphics.method_71278();
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // Stored before draw so that the menu's callbacks during this frame use this frame's
        // graphics.
        this.graphics = graphics;
        menu.draw(this, field_22789, field_22790, mouseX, mouseY);
    }

    @Override
    public boolean method_25402(class_11909 e, boolean twice) {
        return menu.click(e.comp_4798(), e.comp_4799(), e.method_74245()) || super.method_25402(e, twice);
    }

    @Override
    public boolean method_25406(class_11909 e) {
        return menu.release(e.comp_4798(), e.comp_4799(), e.method_74245()) || super.method_25406(e);
    }

    @Override
    public boolean method_25403(class_11909 e, double dx, double dy) {
        return menu.dragged(e.comp_4798(), e.comp_4799()) || super.method_25403(e, dx, dy);
    }

    @Override
    public boolean method_25401(double x, double y, double sx, double sy) {
        // Vertical scroll is used first, and horizontal scroll only when sy is exactly zero, e.g.
        // sx=1, sy=0 passes 1.
        return menu.scroll(x, y, sy != 0 ? sy : sx) || super.method_25401(x, y, sx, sy);
    }

    @Override
    public boolean method_25404(class_11908 e) {
        // the toggle key closes the screen unless a text field is being edited
        if (HtGl.key != null && HtGl.key.method_1417(e) && !menu.typing()) {
            method_25419();
            return true;
        }
        // Unmapped keys, and V or C pressed without control, give 0, which skips the menu and goes
        // straight to the superclass.
        int action = switch (e.comp_4795()) {
            case 256 -> 3; // escape
            case 257, 335 -> 2; // enter
            case 258 -> 4; // tab
            case 259 -> 1; // backspace
            case 86 -> e.method_74240() ? 5 : 0; // ctrl+v
            case 67 -> e.method_74240() ? 6 : 0; // ctrl+c
            default -> 0;
        };
        if (action != 0 && menu.key(action)) return true;
        return super.method_25404(e);
    }

    @Override
    public boolean method_25400(class_11905 e) {
        return menu.type(e.comp_4793()) || super.method_25400(e);
    }

    @Override
    public void method_25419() {
        // Settings are saved before back() runs, so the toggle key and any other close that comes
        // through here stores them first.
        menu.save();
        back();
    }

    @Override
    public void fill(float x, float y, float w, float h, float r, int top, int bottom) {
        quad(Gpu.ui(0), x, y, w, h, code(r, h), 0, top, bottom);
    }

    @Override
    public void ring(float x, float y, float w, float h, float r, float t, int top, int bottom) {
        // Same as fill, but with pipeline 1 and the stroke thickness t encoded in the v channel.
        quad(Gpu.ui(1), x, y, w, h, code(r, h), code(t, h), top, bottom);
    }

    @Override
    public void shadow(float x, float y, float w, float h, float r, float blur, int argb) {
        // The quad grows by blur on every side so the soft edge fits inside it, and both codes use
        // the grown height, e.g. h=20, blur=5 gives eh=30 and a blur code of round(5/30*500)=83.
        float eh = h + blur * 2;
        quad(Gpu.ui(2), x - blur, y - blur, w + blur * 2, eh, code(r, eh), code(blur, eh), argb, argb);
    }

    @Override
    public void hue(float x, float y, float w, float h, float r, int argb) {
        quad(Gpu.ui(3), x, y, w, h, code(r, h), 0, argb, argb);
    }

    @Override
    public void sv(float x, float y, float w, float h, float r, int argb) {
        quad(Gpu.ui(4), x, y, w, h, code(r, h), 0, argb, argb);
    }

    @Override
    public void text(String s, float x, float y, int argb) {
        // The unsigned shift gives an alpha of 0..255 even for colours whose int is negative, e.g.
        // 0xFF000000 gives 255.
        if (argb >>> 24 < 4) return; // nearly transparent text is skipped
        // Moving the pose rather than the draw position keeps x and y fractional, and the push/pop
        // stops the move from carrying over to later draws.
        graphics.method_51448().pushMatrix();
        graphics.method_51448().translate(x, y);
        graphics.method_51439(field_22793, AzureFont.c(s), 0, 0, argb, false);
        graphics.method_51448().popMatrix();
    }

    @Override
    public int width(String s) {
        return AzureFont.fw(s);
    }

    // cached preview entities, keyed by kind and number
    private final java.util.Map<String, class_1297> ents = new java.util.HashMap<>();

    @Override
    public void item(String id, float x, float y, float size) {
        // Any id other than "anchor" or "glowstone" falls back to the third item constant.
        class_1792 it = id.equals("anchor") ? class_1802.field_23141
                : id.equals("glowstone") ? class_1802.field_8801 : class_1802.field_8301;
        graphics.method_51448().pushMatrix();
        graphics.method_51448().translate(x, y);
        // Item icons draw at 16 units, so scaling by size/16 makes the icon size units wide, e.g.
        // size 32 doubles it.
        graphics.method_51448().scale(size / 16f, size / 16f);
        graphics.method_51427(new class_1799(it), 0, 0);
        graphics.method_51448().popMatrix();
    }

    @Override
    public boolean player(float x, float y, float w, float h) {
        if (field_22787.field_1724 == null) return EntityPreview.player(graphics, x, y, w, h);
        // sw swings between -90 and +90 with a period of 2π·1.1 ≈ 6.9 seconds and shifts the x
        // target passed to method_2486.
        float sw = (float) Math.sin(System.nanoTime() / 1.1e9) * 90f;
        class_490.method_2486(graphics, (int) x, (int) y, (int) (x + w), (int) (y + h), (int) (h * 0.42f),
                0.0625f, x + w / 2f + sw, y + h * 0.3f, field_22787.field_1724);
        return true;
    }

    @Override
    public void hurt() {
        if (field_22787.field_1724 != null) {
            // Both fields are set to 10 only when a player exists; otherwise the call does
            // nothing.
            field_22787.field_1724.field_6254 = 10;
            field_22787.field_1724.field_6235 = 10;
        }
    }

    /**
     * Entities are built at the origin in the current world. Only "crystal" and "xp" are
     * supported, and any other kind gives null.
     */
    private class_1297 mkEnt(String kind, int n) {
        class_1937 lv = field_22787.field_1687;
        if (kind.equals("crystal")) {
            class_1511 c = new class_1511(lv, 0, 0, 0);
            c.method_6839(true);
            return c;
        }
        if (kind.equals("xp")) return new class_1303(lv, 0, 0, 0, n);
        return null;
    }

    @Override
    public boolean ent(String kind, int n, float x, float y, float w, float h, float yaw, float age) {
        if (field_22787.field_1687 == null) return EntityPreview.ent(graphics, kind, n, x, y, w, h, yaw, age);
        try {
            // The cache key is kind followed by n, e.g. "xp3". computeIfAbsent stores no null
            // result, so an unsupported kind calls mkEnt again on each call and then returns
            // false.
            class_1297 e = ents.computeIfAbsent(kind + n, k -> mkEnt(kind, n));
            if (e == null) return false;
            class_897 r = field_22787.method_1561().method_3953(e);
            // The state is extracted from the cached entity on every call and then overwritten,
            // with field_53328 taking the caller's age.
            class_10017 st = r.method_62425(e, 1f);
            st.field_61820 = 0x00F000F0; // full light
            st.field_61823.clear();
            st.field_61821 = 0;
            st.field_53328 = age;
            // The final rotation is Z by π, then Y by yaw, then the 0.4 rad (about 23°) tilt from
            // cam, which is also passed on separately.
            org.joml.Quaternionf q = new org.joml.Quaternionf().rotateZ((float) Math.PI).rotateY(yaw);
            org.joml.Quaternionf cam = new org.joml.Quaternionf().rotateX(0.4f); // elevated view angle
            q.mul(cam);
            // xp uses a scale of 4.2·h and no extra lift, while other kinds use 0.3·h and raise
            // the pivot 0.15 above half of field_53330.
            graphics.method_70856(st, h * (kind.equals("xp") ? 4.2f : 0.3f), new Vector3f(0, st.field_53330 / 2f + (kind.equals("xp") ? 0 : 0.15f), 0),
                    q, cam, (int) x, (int) y, (int) (x + w), (int) (y + h));
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * p holds four corner points. The pose sends the unit square's (1,0) to point 1 and (0,1) to
     * point 3, with point 0 as the origin, so the third point (p[4], p[5]) is not read.
     */
    private void face(String atlas, String name, float[] p, int col) {
        class_1059 at = field_22787.method_72703().method_73025(class_2960.method_60656(atlas));
        class_1058 sp = at.method_4608(class_2960.method_60656(name));
        org.joml.Matrix3x2f pose = new org.joml.Matrix3x2f(graphics.method_51448()).mul(new org.joml.Matrix3x2f(
                p[2] - p[0], p[3] - p[1], p[6] - p[0], p[7] - p[1], p[0], p[1]));
        graphics.field_59826.method_70919(new Quad(class_10799.field_56883,
                class_11231.method_70900(at.method_71659(), at.method_75484()), pose,
                sp.method_4594(), sp.method_4577(), sp.method_4593(), sp.method_4575(),
                col, col, new class_8030(0, 0, 1, 1).method_71523(pose)));
    }

    @Override
    public boolean blk(String kind, int n, float cx, float cy, float s, float yaw) {
        if (!kind.equals("anchor")) return false;
        try {
            // Cube corners are turned by yaw about the vertical axis and then projected flat with
            // a fixed 35° downward tilt.
            float c = (float) Math.cos(yaw), sn = (float) Math.sin(yaw);
            float ca = 0.8191f, sa = 0.5736f; // cos/sin 35°
            float[][] cor = new float[8][];
            for (int i = 0; i < 8; i++) {
                // Each bit of i picks an axis sign: bit 0 for x, bit 1 for y and bit 2 for z, e.g.
                // i=6 is (-0.5, 0.5, 0.5).
                float X = (i & 1) == 0 ? -0.5f : 0.5f, Y = (i & 2) == 0 ? -0.5f : 0.5f, Z = (i & 4) == 0 ? -0.5f : 0.5f;
                float rx = X * c + Z * sn, rz = -X * sn + Z * c;
                // Screen y is negated because it grows downward, and the tilt mixes Y with the
                // turned depth rz before scaling by s.
                cor[i] = new float[]{cx + rx * s, cy - (Y * ca - rz * sa) * s};
            }
            // The five faces are top, z-, z+, x- and x+, and the bottom is never drawn.
            int[][] fs = {{2, 3, 7, 6}, {3, 2, 0, 1}, {6, 7, 5, 4}, {2, 6, 4, 0}, {7, 3, 1, 5}};
            float[][] nr = {{0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};
            String side = "block/respawn_anchor_side" + n;
            // The top uses the _top texture when n > 0 and _top_off at 0, while the side name
            // appends n, e.g. n=2 gives block/respawn_anchor_side2.
            String[] nm = {n > 0 ? "block/respawn_anchor_top" : "block/respawn_anchor_top_off", side, side, side, side};
            for (int k = 0; k < 5; k++) {
                // nz is the normal's depth after the yaw turn, and a face is drawn only if its
                // tilted normal faces the viewer by more than 0.01, so the top is always drawn.
                float nz = -nr[k][0] * sn + nr[k][2] * c;
                if (nr[k][1] * sa + nz * ca <= 0.01f) continue;
                int[] f = fs[k];
                // The top is full white, x faces use 0xA8 grey and z faces 0xD2 grey, which tints
                // the texture by axis.
                int sh = k == 0 ? 0xFFFFFFFF : Math.abs(nr[k][0]) > 0 ? 0xFFA8A8A8 : 0xFFD2D2D2;
                face("blocks", nm[k], new float[]{cor[f[0]][0], cor[f[0]][1], cor[f[1]][0], cor[f[1]][1],
                        cor[f[2]][0], cor[f[2]][1], cor[f[3]][0], cor[f[3]][1]}, sh);
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public void spr(String name, float x, float y, float size, int argb) {
        try {
            // Sprites come from the particles atlas, and any lookup or draw failure is caught, so
            // nothing is drawn.
            class_1059 at = field_22787.method_72703().method_73025(class_2960.method_60656("particles"));
            class_1058 sp = at.method_4608(class_2960.method_60656(name));
            org.joml.Matrix3x2f pose = new org.joml.Matrix3x2f(graphics.method_51448()).translate(x, y).scale(size, size);
            graphics.field_59826.method_70919(new Quad(class_10799.field_56883,
                    class_11231.method_70900(at.method_71659(), at.method_75484()), pose,
                    sp.method_4594(), sp.method_4577(), sp.method_4593(), sp.method_4575(),
                    argb, argb, new class_8030(0, 0, 1, 1).method_71523(pose)));
        } catch (Throwable ignored) {
        }
    }

    private void quad(RenderPipeline p, float x, float y, float w, float h, int cu, int cv, int top, int bottom) {
        // Any size of zero or less skips the draw. ORing the two colours before the shift skips it
        // only when neither colour has any alpha.
        if (w <= 0 || h <= 0 || (top | bottom) >>> 24 == 0) return;
        // Each code c becomes the UV pair 4c+1 and 4c+3, e.g. radius 10 on height 20 gives code
        // 250, so u0=1001 and u1=1003.
        element(p, class_11231.method_70899(), x, y, w, h, 4 * cu + 1, 4 * cu + 3, 4 * cv + 1, 4 * cv + 3, top, bottom);
    }

    private void element(RenderPipeline p, class_11231 t, float x, float y, float w, float h,
                         float u0, float u1, float v0, float v1, int top, int bottom) {
        // The pose scales a unit square to w×h at (x, y) on top of the current graphics pose, and
        // the bounds are that square under the same pose.
        org.joml.Matrix3x2f pose = new org.joml.Matrix3x2f(graphics.method_51448()).translate(x, y).scale(w, h);
        graphics.field_59826.method_70919(new Quad(p, t, pose, u0, u1, v0, v1, top, bottom,
                new class_8030(0, 0, 1, 1).method_71523(pose)));
    }

    /** Encodes {@code v} in 500ths of {@code h}, clamped to [0, 4000]. */
    private static int code(float v, float h) {
        // h is floored at 1e-3 so a zero height never divides by zero. E.g. v=6, h=24 gives 125,
        // and any v above 8·h clamps to 4000.
        return Math.max(0, Math.min(4000, Math.round(v / Math.max(h, 1e-3f) * 500)));
    }

    /** Unit quad mapped through {@code pose}, with {@code top} and {@code bottom}
     *  vertex colours, drawn with the given pipeline and textures. */
    private record Quad(RenderPipeline pipeline, class_11231 textureSetup,
                        org.joml.Matrix3x2f pose, float u0, float u1, float v0, float v1,
                        int top, int bottom, class_8030 bounds) implements class_11244 {
        /**
         * The top colour goes on the two vertices at v0 and the bottom colour on the two at v1,
         * which gives a vertical gradient.
         */
        public void method_70917(class_4588 c) {
            c.method_70815(pose, 0, 0).method_22913(u0, v0).method_39415(top);
            c.method_70815(pose, 0, 1).method_22913(u0, v1).method_39415(bottom);
            c.method_70815(pose, 1, 1).method_22913(u1, v1).method_39415(bottom);
            c.method_70815(pose, 1, 0).method_22913(u1, v0).method_39415(top);
        }

        public class_8030 comp_4069() {
            return null;
        }
        public RenderPipeline comp_4055() {
            return pipeline;
        }
        public class_11231 comp_4056() {
            return textureSetup;
        }
        public class_8030 comp_4274() {
            return bounds;
        }
    }
}
