/*
 * Shows a Menu full-size and acts as its Canvas: each input event goes to the Menu first and
 * reaches the superclass only when the Menu returns false, while rendering stores the current
 * class_332 in g so every canvas call made during menu.draw draws through it. Shapes become Quad
 * elements whose texture coordinates carry encoded radius, thickness or spread for the pipelines
 * returned by Gpu.ui. Items, entities, respawn anchor faces and particle sprites go through the
 * game's own renderers and atlases. Closing saves the menu before handing control back to the
 * parent.
 */
package dev.angl.ui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.angl.AnGl;
import dev.angl.Frost;
import dev.angl.Gpu;
import dev.azure.EntityPreview;
import dev.azure.AzureFont;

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

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class Panel extends class_437 implements Canvas {
    private final class_437 parent;
    private final Menu menu;
    /**
     * Replaced on every method_25394 call and read by all drawing methods, so canvas calls only
     * work while menu.draw runs inside that call; it stays null until the first one.
     */
    private class_332 g;

    public Panel(class_437 parent) {
        super(class_2561.method_43470("Anchor Glow"));
        this.parent = parent;
        // The Menu gets back as its way out and a supplier that yields field_1774's method_1460
        // value, or null while field_22787 is not yet set.
        this.menu = new Menu(this::back, () ->
                field_22787 == null ? null : field_22787.field_1774.method_1460());
    }

    private void back() {
        field_22787.method_1507(parent);
    }

    @Override public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
        // method_57728 runs only when there is no field_1687; either way Frost.request() is made
        // before method_71278 is called on g.
        if (field_22787.field_1687 == null) method_57728(g, delta);
        Frost.request();
        g.method_71278();
    }

    @Override public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        // Stored before menu.draw so the Canvas calls it makes land in this frame's g.
        this.g = g;
        menu.draw(this, field_22789, field_22790, mouseX, mouseY);
    }

    @Override public boolean method_25402(class_11909 e, boolean twice) {
        return menu.click(e.comp_4798(), e.comp_4799(), e.method_74245()) || super.method_25402(e, twice);
    }

    @Override public boolean method_25406(class_11909 e) {
        return menu.release(e.comp_4798(), e.comp_4799(), e.method_74245()) || super.method_25406(e);
    }

    @Override public boolean method_25403(class_11909 e, double dx, double dy) {
        return menu.dragged(e.comp_4798(), e.comp_4799()) || super.method_25403(e, dx, dy);
    }

    @Override public boolean method_25401(double x, double y, double sx, double sy) {
        // The vertical amount wins and the horizontal one is used only when it is zero, e.g. sy=0
        // and sx=1 pass 1 to the menu.
        return menu.scroll(x, y, sy != 0 ? sy : sx) || super.method_25401(x, y, sx, sy);
    }

    @Override public boolean method_25404(class_11908 e) {
        // the mod's key closes the panel unless the menu is taking text input
        if (AnGl.key != null && AnGl.key.method_1417(e) && !menu.typing()) { method_25419(); return true; }
        // Turns key codes into the Menu's small action numbers, with 0 meaning none: 67 gives 6
        // and 86 gives 5 only when method_74240 is true, 256 gives 3, both 257 and 335 give 2, 258
        // gives 4 and 259 gives 1.
        int i = switch (e.comp_4795()) {
            case 67 -> e.method_74240() ? 6 : 0;
            case 86 -> e.method_74240() ? 5 : 0;
            case 256 -> 3;
            case 257, 335 -> 2;
            case 258 -> 4;
            case 259 -> 1;
            default -> 0;
        };
        // Unmapped keys and actions the menu declines fall through, e.g. 256 reaches the
        // superclass whenever menu.key(3) returns false.
        if (i != 0 && menu.key(i)) return true;
        return super.method_25404(e);
    }

    @Override public boolean method_25400(class_11905 e) {
        return menu.type(e.comp_4793()) || super.method_25400(e);
    }

    // saves the menu's settings before returning to the parent screen
    @Override public void method_25419() {
        // Saving comes first so the settings are stored before back() switches to the parent.
        menu.save();
        back();
    }

    // --- canvas primitives, each drawn with its own UI pipeline from Gpu ---

    @Override public void fill(float x, float y, float w, float h, float radius, int top, int bottom) {
        quad(Gpu.ui(0), x, y, w, h, code(radius, h), 0, top, bottom);
    }

    @Override public void ring(float x, float y, float w, float h, float radius, float t, int top, int bottom) {
        // Same as fill except the second code carries the encoded thickness instead of 0.
        quad(Gpu.ui(1), x, y, w, h, code(radius, h), code(t, h), top, bottom);
    }

    @Override public void shadow(float x, float y, float w, float h, float radius, float spread, int argb) {
        // grown by the spread on every side so the blur fits inside the quad
        float eh = h + spread * 2f;
        // Radius and spread are both encoded against the grown height eh, e.g. h=20 and spread=5
        // give eh=30, so radius 6 encodes as round(6/30*500)=100.
        quad(Gpu.ui(2), x - spread, y - spread, w + spread * 2f, eh,
                code(radius, eh), code(spread, eh), argb, argb);
    }

    @Override public void hue(float x, float y, float w, float h, float radius, int argb) {
        quad(Gpu.ui(3), x, y, w, h, code(radius, h), 0, argb, argb);
    }

    @Override public void sv(float x, float y, float w, float h, float radius, int argb) {
        quad(Gpu.ui(4), x, y, w, h, code(radius, h), 0, argb, argb);
    }

    @Override public void text(String s, float x, float y, int argb) {
        if ((argb >>> 24) < 4) return; // skip nearly transparent text
        // The push before the translate and the pop after keep the offset from leaking into later
        // draws on g's matrix stack.
        g.method_51448().pushMatrix();
        g.method_51448().translate(x, y);
        g.method_51439(field_22793, AzureFont.c(s), 0, 0, argb, false);
        g.method_51448().popMatrix();
    }

    @Override public int width(String s) {
        // Measured with AzureFont.fw to match the AzureFont.c text that the text method draws.
        return AzureFont.fw(s);
    }

    /**
     * Built entities cached by kind plus age, e.g. "xp" with age 3 is stored as "xp3"; a null from
     * mkEnt is not stored by computeIfAbsent, so unknown kinds are retried on each call.
     */
    private final java.util.Map<String, class_1297> ents = new java.util.HashMap<>();

    @Override public void item(String id, float x, float y, float s) {
        // Only "anchor" and "glowstone" are matched; any other id draws class_1802.field_8301.
        class_1792 it = id.equals("anchor") ? class_1802.field_23141
                : id.equals("glowstone") ? class_1802.field_8801 : class_1802.field_8301;
        g.method_51448().pushMatrix();
        g.method_51448().translate(x, y);
        // The scale factor is s/16, e.g. s=32 doubles the drawing made at 0,0.
        g.method_51448().scale(s / 16f, s / 16f);
        g.method_51427(new class_1799(it), 0, 0);
        g.method_51448().popMatrix();
    }

    @Override public boolean player(float x, float y, float w, float h) {
        // Without field_1724, EntityPreview draws the player instead.
        if (field_22787.field_1724 == null) return EntityPreview.player(g, x, y, w, h);
        // Sway of up to 90 either side from the sine of nanoseconds over 1.1e9, so one full cycle
        // takes about 2π·1.1 ≈ 6.9 seconds; it shifts the x passed after the 0.0625 argument.
        float sw = (float) Math.sin(System.nanoTime() / 1.1e9) * 90f;
        class_490.method_2486(g, (int) x, (int) y, (int) (x + w), (int) (y + h),
                (int) (h * 0.42f), 0.0625f, x + w / 2f + sw, y + h * 0.3f, field_22787.field_1724);
        return true;
    }

    @Override public void hurt() {
        if (field_22787.field_1724 != null) {
            // Sets both field_6254 and field_6235 to 10 on the current player; with no player the
            // call does nothing.
            field_22787.field_1724.field_6254 = 10;
            field_22787.field_1724.field_6235 = 10;
        }
    }

    private class_1297 mkEnt(String kind, int age) {
        // ent calls this only after checking that field_1687 is set, so lv is not null here.
        class_1937 lv = field_22787.field_1687;
        if (kind.equals("crystal")) {
            // The crystal is built at the origin and ignores age, though age still splits its
            // cache key.
            class_1511 c = new class_1511(lv, 0, 0, 0);
            c.method_6839(true);
            return c;
        }
        // Age goes into the class_1303 constructor; any kind other than "crystal" or "xp" yields
        // null.
        if (kind.equals("xp")) return new class_1303(lv, 0, 0, 0, age);
        return null;
    }

    @Override public boolean ent(String kind, int age, float x, float y, float w, float h, float rot, float tick) {
        // Without field_1687, EntityPreview draws the entity instead.
        if (field_22787.field_1687 == null) {
            return EntityPreview.ent(g, kind, age, x, y, w, h, rot, tick);
        }
        try {
            class_1297 e = ents.computeIfAbsent(kind + age, k -> mkEnt(kind, age));
            if (e == null) return false;
            // The renderer from method_3953 is used through a raw type so the entity can be passed
            // without matching its generic parameter.
            @SuppressWarnings({"unchecked", "rawtypes"})
            class_897 r = field_22787.method_1561().method_3953(e);
            // A fresh state is taken each call and then overwritten with a fixed 0xF000F0 light
            // value, an emptied field_61823, field_61821 of 0 and the caller's tick in
            // field_53328.
            class_10017 st = r.method_62425(e, 1f);
            st.field_61820 = 0xF000F0;
            st.field_61823.clear();
            st.field_61821 = 0;
            st.field_53328 = tick;
            // Turns π about Z, spins by rot about Y, then multiplies by a 0.4 radian X tilt that
            // is also passed on its own as cam.
            Quaternionf q = new Quaternionf().rotateZ((float) Math.PI).rotateY(rot);
            Quaternionf cam = new Quaternionf().rotateX(0.4f);
            q.mul(cam);
            // xp uses a scale of h*4.2 and other kinds h*0.3, e.g. h=40 gives 168 or 12; the
            // offset is half of field_53330, plus 0.15 for kinds other than xp.
            g.method_70856(st, h * (kind.equals("xp") ? 4.2f : 0.3f),
                    new Vector3f(0, st.field_53330 / 2f + (kind.equals("xp") ? 0 : 0.15f), 0), q, cam,
                    (int) x, (int) y, (int) (x + w), (int) (y + h));
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    // draws an atlas sprite onto the parallelogram with origin p[0..1] and edges to p[2..3] and p[6..7]
    private void face(String atlas, String name, float[] p, int col) {
        class_1059 at = field_22787.method_72703().method_73025(class_2960.method_60656(atlas));
        class_1058 sp = at.method_4608(class_2960.method_60656(name));
        // Matrix3x2f takes columns, so the unit square's x edge becomes p1-p0, its y edge p3-p0
        // and its origin p0, all on top of g's current pose; e.g. p0=(10,10), p1=(20,10),
        // p3=(10,25) stretch it by 10 across and 15 down.
        org.joml.Matrix3x2f pose = new org.joml.Matrix3x2f(g.method_51448())
                .mul(new org.joml.Matrix3x2f(
                        p[2] - p[0], p[3] - p[1], p[6] - p[0], p[7] - p[1], p[0], p[1]));
        // The sprite's four atlas coordinates become the quad's texture range, one tint serves
        // both top and bottom, and the bounds are the unit box mapped through the same pose.
        g.field_59826.method_70919(new Quad(class_10799.field_56883,
                class_11231.method_70900(at.method_71659(), at.method_75484()), pose,
                sp.method_4594(), sp.method_4577(), sp.method_4593(), sp.method_4575(),
                col, col, new class_8030(0, 0, 1, 1).method_71523(pose)));
    }

    // draws a respawn anchor as a unit cube rotated by yaw and tilted toward the viewer;
    // corner bits 0/1/2 select +x/+y/+z, and only faces turned toward the viewer are drawn
    @Override public boolean blk(String kind, int charge, float cx, float cy, float s, float yaw) {
        if (!kind.equals("anchor")) return false;
        try {
        float c = (float) Math.cos(yaw), sn = (float) Math.sin(yaw);
        // ca and sa form a unit pair (0.8191² + 0.5736² ≈ 1) used as the cosine and sine of the
        // fixed tilt.
        final float ca = 0.8191f, sa = 0.5736f;
        float[][] cor = new float[8][];
        // Each corner is spun by yaw about the vertical axis and then tilted, keeping only its
        // screen x and y; e.g. at yaw 0 corner 7 (0.5, 0.5, 0.5) lands at cx+0.5s and cy-0.12275s.
        for (int i = 0; i < 8; i++) {
            float X = (i & 1) == 0 ? -0.5f : 0.5f;
            float Y = (i & 2) == 0 ? -0.5f : 0.5f;
            float Z = (i & 4) == 0 ? -0.5f : 0.5f;
            float rx = X * c + Z * sn, rz = -X * sn + Z * c;
            cor[i] = new float[] { cx + rx * s, cy - (Y * ca - rz * sa) * s };
        }
        // Faces in order top, -z, +z, -x, +x, with no bottom face; face reads entries 0, 1 and 3
        // of each as origin and the two edge ends, e.g. top {2,3,7,6} has origin corner 2.
        int[][] fs = { { 2, 3, 7, 6 }, { 3, 2, 0, 1 }, { 6, 7, 5, 4 }, { 2, 6, 4, 0 }, { 7, 3, 1, 5 } };
        float[][] nr = { { 0, 1, 0 }, { 0, 0, -1 }, { 0, 0, 1 }, { -1, 0, 0 }, { 1, 0, 0 } };
        // Charge is appended to the side texture name, e.g. charge 2 gives
        // "block/respawn_anchor_side2"; the top switches to the off texture when charge is 0 or
        // less.
        String side = "block/respawn_anchor_side" + charge;
        String[] nm = { charge > 0 ? "block/respawn_anchor_top" : "block/respawn_anchor_top_off", side, side, side, side };
        for (int k = 0; k < 5; k++) {
            // nz is the face normal's z after the yaw; the sum below is its tilted toward-viewer
            // part, e.g. the top gives 0.5736 and is always drawn, while at yaw 0 +z gives 0.8191
            // and is drawn but -z gives -0.8191 and is skipped.
            float nz = -nr[k][0] * sn + nr[k][2] * c;
            if (nr[k][1] * sa + nz * ca <= 0.01f) continue;
            int[] f = fs[k];
            // the top is unshaded, x-facing sides are darker than z-facing ones
            int sh = k == 0 ? 0xFFFFFFFF : Math.abs(nr[k][0]) > 0 ? 0xFFA8A8A8 : 0xFFD2D2D2;
            face("blocks", nm[k], new float[] { cor[f[0]][0], cor[f[0]][1], cor[f[1]][0], cor[f[1]][1],
                    cor[f[2]][0], cor[f[2]][1], cor[f[3]][0], cor[f[3]][1] }, sh);
        }
        return true;
        } catch (Throwable t) { return false; }
    }

    @Override public void spr(String name, float cx, float cy, float size, int argb) {
        try {
            class_1059 at = field_22787.method_72703().method_73025(class_2960.method_60656("particles"));
            class_1058 sp = at.method_4608(class_2960.method_60656(name));
            // The unit quad is scaled to size and moved to cx, cy on top of g's pose, spanning
            // cx..cx+size and cy..cy+size; any failure draws nothing.
            org.joml.Matrix3x2f pose = new org.joml.Matrix3x2f(g.method_51448())
                    .translate(cx, cy).scale(size, size);
            g.field_59826.method_70919(new Quad(class_10799.field_56883,
                    class_11231.method_70900(at.method_71659(), at.method_75484()), pose,
                    sp.method_4594(), sp.method_4577(), sp.method_4593(), sp.method_4575(),
                    argb, argb, new class_8030(0, 0, 1, 1).method_71523(pose)));
        } catch (Throwable ignored) {}
    }

    private void quad(RenderPipeline p, float x, float y, float w, float h,
                      int cu, int cv, int top, int bottom) {
        // Nothing is drawn for zero or negative sizes or when both colours have zero alpha; one
        // visible colour is enough to draw.
        if (w <= 0 || h <= 0 || (top | bottom) >>> 24 == 0) return;
        // Each code becomes a texture coordinate band from 4*code+1 to 4*code+3, e.g. code 100
        // gives 401..403, so codes 0..4000 span 1..16003.
        element(p, class_11231.method_70899(), x, y, w, h,
                4 * cu + 1, 4 * cu + 3, 4 * cv + 1, 4 * cv + 3, top, bottom);
    }

    private void element(RenderPipeline p, class_11231 t, float x, float y, float w, float h,
                         float u0, float u1, float v0, float v1, int top, int bottom) {
        // The unit square is scaled to w by h and moved to x, y on top of g's current pose; the
        // bounds use the same mapping.
        org.joml.Matrix3x2f pose = new org.joml.Matrix3x2f(g.method_51448()).translate(x, y).scale(w, h);
        g.field_59826.method_70919(new Quad(p, t, pose, u0, u1, v0, v1, top, bottom,
                new class_8030(0, 0, 1, 1).method_71523(pose)));
    }

    // encodes v as a fraction of the given height in steps of 1/500, clamped to 0..4000
    private static int code(float v, float minDim) {
        // Worked case: v=6 and minDim=30 give round(6/30*500)=100; minDim is floored at 0.001 to
        // avoid division by zero, negative v clamps to 0 and anything past 8 times minDim clamps
        // to 4000.
        return Math.max(0, Math.min(4000, Math.round(v / Math.max(minDim, 0.001f) * 500f)));
    }

    private record Quad(RenderPipeline pipeline, class_11231 textureSetup, org.joml.Matrix3x2f pose,
            float u0, float u1, float v0, float v1, int top, int bottom,
            class_8030 bounds) implements class_11244 {
        @Override public void method_70917(class_4588 c) {
            // Vertices go around the unit square; both upper corners take top and both lower ones
            // take bottom, giving a vertical gradient with u0,v0 at the origin corner.
            c.method_70815(pose, 0, 0).method_22913(u0, v0).method_39415(top);
            c.method_70815(pose, 0, 1).method_22913(u0, v1).method_39415(bottom);
            c.method_70815(pose, 1, 1).method_22913(u1, v1).method_39415(bottom);
            c.method_70815(pose, 1, 0).method_22913(u1, v0).method_39415(top);
        }

        @Override public class_8030 comp_4069() { return null; }
        @Override public RenderPipeline comp_4055() { return pipeline; }
        @Override public class_11231 comp_4056() { return textureSetup; }
        @Override public class_8030 comp_4274() { return bounds; }
    }
}
