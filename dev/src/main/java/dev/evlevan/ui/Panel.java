/*
 * Hosts a Menu inside a vanilla screen and implements Canvas so the menu draws through this
 * screen. Each render stores the frame's graphics context in g before calling menu.draw, and every
 * canvas primitive reads that field, so canvas calls only work during a render. Mouse, scroll, key
 * and character events go to the menu first and reach the superclass only when the menu does not
 * consume them. Shape primitives become single quads on the Gpu.ui pipelines, with sizes packed
 * into UV codes, while item, entity, block and sprite previews use vanilla drawing and fall back
 * to EntityPreview when no world or player exists.
 */
package dev.evlevan.ui;

import dev.pribelio.CrGl;
import dev.pribelio.Frost;
import dev.pribelio.Gpu;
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
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4588;
import net.minecraft.class_490;
import net.minecraft.class_8030;
import net.minecraft.class_897;

import org.lwjgl.glfw.GLFW;

/** Vanilla screen hosting {@link Menu} and serving as its {@link Canvas}. */
public final class Panel extends class_437 implements Canvas {
    /**
     * Screen restored by back(), both on close and when the menu itself asks to leave.
     */
    private final class_437 parent;
    private final Menu menu;

    // set each frame before the menu draws
    private class_332 g;

    public Panel(class_437 parent) {
        super(class_2561.method_43470("Crystal Glow"));
        this.parent = parent;
        // The menu gets back as its exit action and a supplier that yields null while field_22787
        // is null, otherwise the result of field_22787.field_1774.method_1460().
        this.menu = new Menu(this::back, () ->
            field_22787 == null ? null : field_22787.field_1774.method_1460());
    }

    private void back() {
        field_22787.method_1507(parent);
    }

    /** Panorama only without a world; the backdrop itself comes from {@link Frost}. */
    @Override public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
        // Frost.request runs on every background call, with or without a world; the panorama is
        // drawn first only when field_1687 is null.
        if (field_22787.field_1687 == null) method_57728(g, delta);
        Frost.request();
        g.method_71278();
    }

    @Override public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        // g must be set before menu.draw, because every Canvas method that the draw triggers reads
        // it.
        this.g = g;
        menu.draw(this, field_22789, field_22790, mouseX, mouseY);
    }

    @Override public boolean method_25402(class_11909 e, boolean twice) {
        // The superclass sees the click only when the menu returns false.
        return menu.click(e.comp_4798(), e.comp_4799(), e.method_74245())
            || super.method_25402(e, twice);
    }

    @Override public boolean method_25406(class_11909 e) {
        return menu.release(e.comp_4798(), e.comp_4799(), e.method_74245())
            || super.method_25406(e);
    }

    @Override public boolean method_25403(class_11909 e, double dx, double dy) {
        return menu.dragged(e.comp_4798(), e.comp_4799())
            || super.method_25403(e, dx, dy);
    }

    @Override public boolean method_25401(double x, double y, double sx, double sy) {
        // Vertical scroll is preferred, and the horizontal amount is used only when the vertical
        // one is exactly zero, e.g. sy=0 and sx=1.5 pass 1.5.
        return menu.scroll(x, y, sy != 0 ? sy : sx) || super.method_25401(x, y, sx, sy);
    }

    @Override public boolean method_25404(class_11908 e) {
        // the bound key closes the screen unless a text field is being typed into
        if (CrGl.key != null && CrGl.key.method_1417(e) && !menu.typing()) {
            method_25419(); return true;
        }
        // Maps keys to the menu's action codes: 1 backspace, 2 either enter key, 3 escape, 4 tab,
        // and 5 and 6 for V and C only when method_74240 is true; any other key gives 0 and goes
        // straight to the superclass.
        int action = switch (e.comp_4795()) {
            case GLFW.GLFW_KEY_BACKSPACE -> 1;      case GLFW.GLFW_KEY_ENTER -> 2;
            case GLFW.GLFW_KEY_KP_ENTER -> 2;       case GLFW.GLFW_KEY_ESCAPE -> 3;
            case GLFW.GLFW_KEY_TAB -> 4;            case GLFW.GLFW_KEY_V -> e.method_74240() ? 5 : 0;
            case GLFW.GLFW_KEY_C -> e.method_74240() ? 6 : 0; default -> 0;
        };
        // A nonzero action still falls through to the superclass when menu.key returns false.
        return (action != 0 && menu.key(action)) || super.method_25404(e);
    }

    @Override public boolean method_25400(class_11905 e) {
        return menu.type(e.comp_4793()) || super.method_25400(e);
    }

    /** Saves the menu and returns to the parent screen. */
    @Override public void method_25419() {
        // Saving comes before back(), so the menu state is written before the parent screen
        // replaces this one.
        menu.save();
        back();
    }

    // ---- canvas primitives -> gui element pipelines ----

    @Override public void fill(float x, float y, float w, float h, float r, int t, int b) {
        // Pipeline 0 for fills; the radius becomes a height-relative code and the second code is
        // 0.
        quad(Gpu.ui(0), x, y, w, h, code(r, h), 0, t, b);
    }
    @Override public void ring(float x, float y, float w, float h, float r, float th, int t, int b) {
        // Pipeline 1 for rings, with the thickness as the second code, also relative to h.
        quad(Gpu.ui(1), x, y, w, h, code(r, h), code(th, h), t, b);
    }
    @Override public void shadow(float x, float y, float w, float h, float r, float blur, int argb) {
        // bounds expanded by blur on every side
        float eh = h + blur * 2;
        // Codes are taken against the expanded height, not h: h=20 and blur=5 give eh=30, so
        // radius 6 becomes code 100 and the blur becomes code 83.
        quad(Gpu.ui(2), x - blur, y - blur, w + blur * 2, eh,
            code(r, eh), code(blur, eh), argb, argb);
    }
    @Override public void hue(float x, float y, float w, float h, float r, int v) {
        quad(Gpu.ui(3), x, y, w, h, code(r, h), 0, v, v);
    }
    @Override public void sv(float x, float y, float w, float h, float r, int hue) {
        quad(Gpu.ui(4), x, y, w, h, code(r, h), 0, hue, hue);
    }

    @Override public void text(String s, float x, float y, int argb) {
        // Alpha 0 to 3 out of 255 skips the draw, e.g. 0x03FFFFFF is dropped while 0x04FFFFFF is
        // drawn.
        if ((argb >>> 24) < 4) return; // practically invisible
        // The translation is pushed and popped around the call, so the text lands at float
        // coordinates while the draw itself uses 0,0.
        g.method_51448().pushMatrix();
        g.method_51448().translate(x, y);
        g.method_51439(field_22793, AzureFont.c(s), 0, 0, argb, false);
        g.method_51448().popMatrix();
    }

    @Override public int width(String s) {
        return AzureFont.fw(s);
    }

    /**
     * Preview entities keyed by kind followed by n, e.g. crystal0 or xp7, so each distinct orb
     * amount gets its own entity; nothing in this class removes entries.
     */
    private final Map<String, class_1297> ents = new HashMap<>();

    @Override public void item(String id, float x, float y, float size) {
        // Only anchor and glowstone are matched by name, and any other id falls back to
        // field_8301.
        class_1792 it = id.equals("anchor") ? net.minecraft.class_1802.field_23141 :
            id.equals("glowstone") ? net.minecraft.class_1802.field_8801 : net.minecraft.class_1802.field_8301;
        g.method_51448().pushMatrix();
        g.method_51448().translate(x, y);
        // Items draw 16 units across, so scaling by size/16 makes them size pixels, e.g. size 24
        // scales by 1.5.
        g.method_51448().scale(size / 16f, size / 16f);
        g.method_51427(new class_1799(it), 0, 0);
        g.method_51448().popMatrix();
    }

    @Override public boolean player(float x, float y, float w, float h) {
        // Without a player entity, EntityPreview draws the preview instead.
        if (field_22787.field_1724 == null)
            return EntityPreview.player(g, x, y, w, h);
        // inventory-screen entity drawer, looking at a slowly swaying point
        float sway = (float) Math.sin(System.nanoTime() / 1_100_000_000.0) * 90f;
        // Bounds are truncated to ints, the size is 42% of the height (h=100 gives 42), and the
        // look target sits 30% of the way down the box.
        class_490.method_2486(g, (int) x, (int) y, (int) (x + w), (int) (y + h),
            (int) (h * 0.42f), 0.0625f, x + w / 2f + sway, y + h * 0.3f, field_22787.field_1724);
        return true;
    }

    @Override public void hurt() {
        if (field_22787.field_1724 != null) {
            // both hurt timers, so the preview flashes red
            field_22787.field_1724.field_6254 = 10;
            field_22787.field_1724.field_6235 = 10;
        }
    }

    /** Preview entity for {@code kind}; xp carries the amount. */
    private class_1297 makeEntity(String kind, int n) {
        // Entities are only constructed here, at 0,0,0 in field_1687, and n matters only for the
        // xp orb.
        class_1937 lv = field_22787.field_1687;
        if (kind.equals("crystal")) {
            class_1511 c = new class_1511(lv, 0, 0, 0);
            c.method_6839(true);
            return c;
        }
        if (kind.equals("xp")) return new class_1303(lv, 0, 0, 0, n);
        // Unknown kinds give null, which computeIfAbsent does not store, so they are retried on
        // every call and ent returns false.
        return null;
    }

    /**
     * Renders the cached entity fully lit, turned by {@code yaw} and tilted
     * toward the viewer. The crystal is lifted slightly; the orb is scaled up.
     */
    @Override public boolean ent(String kind, int n, float x, float y, float w, float h, float yaw, float age) {
        if (field_22787.field_1687 == null) // no world: fallback preview
            return EntityPreview.ent(g, kind, n, x, y, w, h, yaw, age);
        // Any throwable during lookup or rendering becomes false, so a failure reports nothing
        // drawn instead of escaping the render.
        try {
            class_1297 e = ents.computeIfAbsent(kind + n, k -> makeEntity(kind, n));
            if (e == null) return false;
            class_897 r = field_22787.method_1561().method_3953(e);
            class_10017 st = r.method_62425(e, 1f);
            st.field_61820 = 15728880;              // full-bright light
            st.field_61823.clear();
            st.field_53328 = age;
            // Half a turn about Z, then yaw about Y, then the fixed 0.4 rad X tilt, which is also
            // passed separately as cam.
            org.joml.Quaternionf q = new org.joml.Quaternionf().rotateZ((float) Math.PI).rotateY(yaw);
            org.joml.Quaternionf cam = new org.joml.Quaternionf().rotateX(0.4f);
            q.mul(cam);
            // Scale follows the box height, e.g. h=60 gives 252 for an orb and 18 for a crystal.
            float scale = h * (kind.equals("xp") ? 4.2f : 0.3f);
            org.joml.Vector3f off = new org.joml.Vector3f(0, st.field_53330 / 2f + (kind.equals("xp") ? 0f : 0.15f), 0);
            g.method_70856(st, scale, off, q, cam, (int) x, (int) y, (int) (x + w), (int) (y + h));
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Atlas sprite warped onto the parallelogram spanned by the corners
     * {@code (p[0],p[1])}, {@code (p[2],p[3])} and {@code (p[6],p[7])}.
     */
    private void face(String atlas, String name, float[] p, int col) {
        class_1059 at = field_22787.method_72703().method_73025(class_2960.method_60656(atlas));
        class_1058 sp = at.method_4608(class_2960.method_60656(name));
        // JOML's Matrix3x2f(m00,m01,m10,m11,m20,m21) sends unit x to the edge p0→p1, unit y to the
        // edge p0→p3 and the origin to p0, so the unit square covers the parallelogram; p[4] and
        // p[5] are not read.
        org.joml.Matrix3x2f pose = new org.joml.Matrix3x2f(g.method_51448())
            .mul(new org.joml.Matrix3x2f(p[2] - p[0], p[3] - p[1], p[6] - p[0], p[7] - p[1], p[0], p[1]));
        g.field_59826.method_70919(new Quad(class_10799.field_56883,
            class_11231.method_70900(at.method_71659(), at.method_75484()), pose,
            sp.method_4594(), sp.method_4577(), sp.method_4593(), sp.method_4575(), col, col,
            new class_8030(0, 0, 1, 1).method_71523(pose)));
    }

    /**
     * Respawn anchor as a shaded block: cube corners turned by yaw about Y,
     * tilted about X and projected orthographically; visible faces are drawn
     * with their atlas sprites.
     */
    @Override public boolean blk(String kind, int n, float cx, float cy, float s, float yaw) {
        if (!kind.equals("anchor")) return false;
        try {
            float c = (float) Math.cos(yaw), sn = (float) Math.sin(yaw);
            float ca = 0.8191f, sa = 0.5736f; // fixed 35 degree tilt about X
            float[][] cor = new float[8][]; // projected screen corners {x, y}
            // Bit 0 chooses X, bit 1 Y and bit 2 Z, e.g. i=6 is (-0.5, 0.5, 0.5).
            for (int i = 0; i < 8; i++) {
                float X = (i & 1) == 0 ? -0.5f : 0.5f, Y = (i & 2) == 0 ? -0.5f : 0.5f,
                    Z = (i & 4) == 0 ? -0.5f : 0.5f;
                float rx = X * c + Z * sn, rz = -X * sn + Z * c; // Ry(yaw)
                // Screen y is Y·cos minus rotated z·sin, scaled by s and negated because screen y
                // grows downward; depth is dropped, which makes the projection orthographic.
                cor[i] = new float[]{cx + rx * s, cy - (Y * ca - rz * sa) * s};
            }
            // Corner order makes index 0→1 and 0→3 the edges that face() spans, e.g. top {2,3,7,6}
            // starts at (-,+,-), then (+,+,-), with (-,+,+) as the last corner.
            int[][] fs = {{2,3,7,6},{3,2,0,1},{6,7,5,4},{2,6,4,0},{7,3,1,5}}; // top, north, south, west, east
            float[][] nr = {{0,1,0},{0,0,-1},{0,0,1},{-1,0,0},{1,0,0}};
            // The side sprite ends with the charge, e.g. n=2 gives block/respawn_anchor_side2, and
            // the top uses the off sprite only when n is 0 or less.
            String side = "block/respawn_anchor_side" + n;
            String[] nm = {n > 0 ? "block/respawn_anchor_top" : "block/respawn_anchor_top_off",
                side, side, side, side}; // the bottom face is never drawn
            boolean[] drawn = new boolean[5];
            for (int k = 0; k < 5; k++) {
                // A face is drawn when Y·sin + z·cos of its rotated normal exceeds 0.01: the top
                // always gives 0.5736, while north at yaw 0 gives -0.8191 and is hidden.
                float nz = -nr[k][0] * sn + nr[k][2] * c; // rotated normal, Y unchanged
                drawn[k] = !(nr[k][1] * sa + nz * ca <= 0.01f);
            }
            for (int k = 0; k < 5; k++) { if (!drawn[k]) continue;
                int[] f = fs[k];
                // Top is untinted; faces with an X normal (west, east) get the darker 0xFFA8A8A8,
                // and north and south get 0xFFD2D2D2.
                int sh = k == 0 ? 0xFFFFFFFF : Math.abs(nr[k][0]) > 0 ? 0xFFA8A8A8 : 0xFFD2D2D2;
                face("blocks", nm[k], new float[]{cor[f[0]][0],cor[f[0]][1],cor[f[1]][0],cor[f[1]][1],
                    cor[f[2]][0],cor[f[2]][1],cor[f[3]][0],cor[f[3]][1]}, sh);
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /** Particle-atlas sprite, {@code size} square, top-left at (x,y). */
    @Override public void spr(String name, float x, float y, float size, int col) {
        try {
            class_1059 at = field_22787.method_72703().method_73025(class_2960.method_60656("particles"));
            class_1058 sp = at.method_4608(class_2960.method_60656(name));
            // The pose maps the unit square to a size-by-size square at x,y on top of the current
            // matrix.
            org.joml.Matrix3x2f pose = new org.joml.Matrix3x2f(g.method_51448()).translate(x, y).scale(size, size);
            g.field_59826.method_70919(new Quad(class_10799.field_56883,
                class_11231.method_70900(at.method_71659(), at.method_75484()), pose,
                sp.method_4594(), sp.method_4577(), sp.method_4593(), sp.method_4575(), col, col,
                new class_8030(0, 0, 1, 1).method_71523(pose)));
        } catch (Throwable ignored) { /* missing sprite: nothing drawn */ }
    }

    /** Skips empty or fully transparent quads; packs the shape codes into the UVs. */
    private void quad(com.mojang.blaze3d.pipeline.RenderPipeline pipeline,
                      float x, float y, float w, float h, int cu, int cv, int t, int b) {
        // The quad is dropped when w or h is not positive, or when both colours have zero alpha,
        // since only the OR of t and b is tested.
        if (w <= 0 || h <= 0 || ((t | b) >>> 24) == 0) return;
        // Each code c becomes a coordinate running from 4c+1 to 4c+3 across the quad, e.g. radius
        // code 100 gives u from 401 to 403.
        element(pipeline, class_11231.method_70899(),
            x, y, w, h,
            4 * cu + 1, 4 * cu + 3, 4 * cv + 1, 4 * cv + 3,
            t, b);
    }

    /** Submits one quad to the GUI render state. */
    private void element(com.mojang.blaze3d.pipeline.RenderPipeline pipeline, class_11231 setup,
                         float x, float y, float w, float h, float u0, float u1, float v0, float v1,
                         int t, int b) {
        // The pose maps the unit square onto x,y,w,h on top of the current matrix stack, and the
        // bounds are that square transformed by the same pose.
        org.joml.Matrix3x2f pose = new org.joml.Matrix3x2f(g.method_51448()).translate(x, y).scale(w, h);
        g.field_59826.method_70919(new Quad(pipeline, setup,
            pose, u0, u1, v0, v1, t, b, new class_8030(0, 0, 1, 1).method_71523(pose)));
    }

    /** Size relative to the height, times 500, clamped to 0..4000. */
    private static int code(float px, float h) {
        // The height is floored at 0.001 to avoid dividing by zero; e.g. radius 8 on height 40
        // gives 100, and radius 400 on height 40 would give 5000, clamped to 4000.
        return Math.max(0, Math.min(4000, Math.round(px / Math.max(h, 0.001f) * 500f)));
    }

    private record Quad(
        com.mojang.blaze3d.pipeline.RenderPipeline pipeline,
        class_11231 textureSetup,
        org.joml.Matrix3x2f pose,
        float u0, float u1, float v0, float v1,
        int top, int bottom,
        class_8030 bounds
    ) implements class_11244 {
        @Override
        public void method_70917(class_4588 c) {
            // Vertices run top-left, bottom-left, bottom-right, top-right, with the top colour on
            // the v0 edge and the bottom colour on v1, which gives a vertical gradient.
            c.method_70815(pose, 0, 0).method_22913(u0, v0).method_39415(top);
            c.method_70815(pose, 0, 1).method_22913(u0, v1).method_39415(bottom);
            c.method_70815(pose, 1, 1).method_22913(u1, v1).method_39415(bottom);
            c.method_70815(pose, 1, 0).method_22913(u1, v0).method_39415(top);
        }
        @Override public class_8030 comp_4069() { return null; } // no scissor
        @Override public com.mojang.blaze3d.pipeline.RenderPipeline comp_4055() { return pipeline; }
        @Override public class_11231 comp_4056() { return textureSetup; }
        @Override public class_8030 comp_4274() { return bounds; }
    }
}
