/*
 * Settings screen that hosts a Menu and implements Canvas by turning each primitive into GUI
 * render elements. Input callbacks go to Menu first and reach the superclass only when Menu
 * returns false. method_25394 stores the frame's class_332 in graphics before menu.draw, so the
 * drawing methods only work while a draw is running. Shapes go through quad and element into a
 * Quad record submitted to graphics.field_59826, with sizes packed into texture coordinates by
 * code. Closing saves the menu, then returns to the parent screen.
 */
package dev.tortenex.ui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.zalvinex.Frost;
import dev.zalvinex.Gpu;
import dev.zalvinex.TpGl;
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

/** Settings screen. Draws the {@link Menu} through the {@link Canvas} primitives. */
public final class Panel extends class_437 implements Canvas {

    private final class_437 parent;
    private final Menu menu;
    /**
     * Set on every method_25394 call and read by the Canvas drawing methods; it is null until the
     * first draw.
     */
    private class_332 graphics;

    public Panel(class_437 parent) {
        super(class_2561.method_43470("Totem Particle Glow"));
        this.parent = parent;
        // Menu gets back() for leaving, and a supplier that yields null while field_22787 is null,
        // otherwise field_22787.field_1774.method_1460().
        this.menu = new Menu(this::back, () -> field_22787 == null ? null : field_22787.field_1774.method_1460());
    }

    private void back() { field_22787.method_1507(parent); }

    @Override
    public void method_25420(class_332 g, int mx, int my, float dt) {
        // method_57728 runs only when field_22787.field_1687 is null; Frost.request() is called on
        // every background draw.
        if (field_22787.field_1687 == null) method_57728(g, dt);
        Frost.request();
        g.method_71278();
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float dt) {
        // Stored before menu.draw so every Canvas call made during that draw uses this frame's
        // graphics.
        graphics = g;
        menu.draw(this, field_22789, field_22790, mx, my);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean dbl) {
        // Menu gets the click first; returning true here stops the superclass from handling the
        // same click.
        if (menu.click(click.comp_4798(), click.comp_4799(), click.method_74245())) return true;
        return super.method_25402(click, dbl);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        boolean handled = menu.release(click.comp_4798(), click.comp_4799(), click.method_74245());
        // menu.release is always evaluated, and the superclass runs only if Menu did not handle
        // the release.
        return handled || super.method_25406(click);
    }

    @Override
    public boolean method_25403(class_11909 click, double mx, double my) {
        if (menu.dragged(click.comp_4798(), click.comp_4799())) return true;
        return super.method_25403(click, mx, my);
    }

    @Override
    public boolean method_25401(double mx, double my, double hAmount, double vAmount) {
        // The vertical amount wins; the horizontal one is used only when vertical is exactly zero,
        // e.g. h=2, v=0 passes 2, but h=2, v=-1 passes -1.
        double amount = vAmount != 0 ? vAmount : hAmount;
        if (menu.scroll(mx, my, amount)) return true;
        return super.method_25401(mx, my, hAmount, vAmount);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // The open key also closes the screen, unless text is being typed.
        if (TpGl.key != null && TpGl.key.method_1417(input) && !menu.typing()) {
            // Goes through method_25419, so the menu is saved before returning to the parent.
            method_25419();
            return true;
        }
        // Maps keys to Menu.key codes: 1 Backspace, 2 Enter, 3 Escape, 4 Tab, 5 paste, 6 copy; 0
        // means no action, so plain C or V and every other key skip Menu.
        int action = switch (input.comp_4795()) {
            case 67 -> input.method_74240() ? 6 : 0; // Ctrl+C
            case 86 -> input.method_74240() ? 5 : 0; // Ctrl+V
            case 256 -> 3; // Escape
            case 257, 335 -> 2; // Enter, keypad Enter
            case 258 -> 4; // Tab
            case 259 -> 1; // Backspace
            default -> 0;
        };
        // Actions that Menu declines still fall through to the superclass.
        if (action != 0 && menu.key(action)) return true;
        return super.method_25404(input);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        if (menu.type(input.comp_4793())) return true;
        return super.method_25400(input);
    }

    public void method_25419() {
        // Saving happens before back() switches to the parent screen.
        menu.save();
        back();
    }

    // Canvas

    public void fill(float x, float y, float w, float h, float r, int top, int bottom) {
        // Each primitive picks its own Gpu.ui index; sizes are encoded relative to the box height
        // by code.
        quad(Gpu.ui(0), x, y, w, h, code(r, h), 0, top, bottom);
    }

    public void ring(float x, float y, float w, float h, float r, float t, int top, int bottom) {
        // The stroke width travels in the v code, while the radius stays in the u code.
        quad(Gpu.ui(1), x, y, w, h, code(r, h), code(t, h), top, bottom);
    }

    public void shadow(float x, float y, float w, float h, float r, float blur, int argb) {
        // The rect grows by blur on every side and both codes use the grown height, e.g. h=20,
        // blur=5 gives eh=30, and r=6 encodes as 6/30*500=100.
        float eh = h + blur * 2;
        quad(Gpu.ui(2), x - blur, y - blur, w + blur * 2, eh, code(r, eh), code(blur, eh), argb, argb);
    }

    public void hue(float x, float y, float w, float h, float r, int argb) {
        quad(Gpu.ui(3), x, y, w, h, code(r, h), 0, argb, argb);
    }

    public void sv(float x, float y, float w, float h, float r, int argb) {
        quad(Gpu.ui(4), x, y, w, h, code(r, h), 0, argb, argb);
    }

    public void text(String s, float x, float y, int argb) {
        // Alpha below 4 of 255 draws nothing, e.g. 0x03FFFFFF is skipped.
        if ((argb >>> 24) < 4) return;
        // Translate inside a push/pop pair so the text lands at float x,y and the shift does not
        // leak into later draws.
        graphics.method_51448().pushMatrix();
        graphics.method_51448().translate(x, y);
        graphics.method_51439(this.field_22793, AzureFont.c(s), 0, 0, argb, false);
        graphics.method_51448().popMatrix();
    }

    /**
     * Does not touch graphics, so it can be called outside a draw.
     */
    public int width(String s) { return AzureFont.fw(s); }

    // --- entities ---

    private final Map<String, class_1297> ents = new HashMap<>();

    @Override public void item(String id, float cx, float cy, float size) {
        // Only "anchor" and "glowstone" are recognised; any other id draws class_1802.field_8301.
        class_1792 item =
                id.equals("anchor") ? class_1802.field_23141
                : id.equals("glowstone") ? class_1802.field_8801
                : class_1802.field_8301;
        graphics.method_51448().pushMatrix();
        graphics.method_51448().translate(cx, cy);
        // Items render 16 units square, so size 32 scales by 2.
        graphics.method_51448().scale(size / 16f, size / 16f);
        graphics.method_51427(new class_1799(item), 0, 0);
        graphics.method_51448().popMatrix();
    }

    @Override public boolean player(float x, float y, float w, float h) {
        // Without a player, drawing is delegated to EntityPreview.
        if (field_22787.field_1724 == null)
            return EntityPreview.player(graphics, x, y, w, h);
        // A slow sway back and forth.
        float sway = (float) Math.sin(System.nanoTime() / 1.1e9) * 90f;
        // The entity gets size h*0.42 and a target point at 30% of box height, shifted sideways by
        // sway of up to ±90 with a period of about 6.9 seconds.
        class_490.method_2486(graphics, (int) x, (int) y, (int) (x + w), (int) (y + h),
                (int) (h * 0.42f), 0.0625f, x + w / 2f + sway, y + h * 0.30f, field_22787.field_1724);
        return true;
    }

    @Override public void hurt() {
        // No-op without a player; otherwise both fields are set to 10 on the local player.
        if (field_22787.field_1724 == null) return;
        field_22787.field_1724.field_6254 = 10;
        field_22787.field_1724.field_6235 = 10;
    }

    /**
     * Builds entities at the origin of the current level; ent calls it only after checking that
     * field_1687 is non-null, and unknown kinds give null.
     */
    private class_1297 mkEnt(String kind, int arg) {
        class_1937 level = field_22787.field_1687;
        if (kind.equals("crystal")) {
            class_1511 crystal = new class_1511(level, 0.0D, 0.0D, 0.0D);
            crystal.method_6839(true);
            return crystal;
        }
        if (kind.equals("xp")) return new class_1303(level, 0.0D, 0.0D, 0.0D, arg);
        return null;
    }

    @Override
    public boolean ent(String kind, int arg, float x, float y, float w, float h, float yaw, float age) {
        if (field_22787.field_1687 == null)
            return EntityPreview.ent(graphics, kind, arg, x, y, w, h, yaw, age);
        try {
            // The cache key joins kind and arg, e.g. "xp" with 3 gives "xp3"; a null from mkEnt is
            // not stored, so unknown kinds are retried on every call.
            class_1297 entity = ents.computeIfAbsent(kind + arg, k -> mkEnt(kind, arg));
            if (entity == null) return false;
            class_897 renderer = field_22787.method_1561().method_3953(entity);
            class_10017 state = renderer.method_62425(entity, 1f);
            state.field_61820 = 0xF000F0; // full brightness
            state.field_61823.clear();
            state.field_61821 = 0;
            state.field_53328 = age;
            // Upright, spun by yaw, then tipped toward the viewer.
            Quaternionf rot = new Quaternionf()
                    .rotateZ((float) Math.PI).rotateY(yaw);
            Quaternionf cam = new Quaternionf().rotateX(0.4f);
            rot.mul(cam);
            // Scale is h*4.2 for xp and h*0.3 otherwise, e.g. h=60 gives 252 or 18; the pivot is
            // half of state.field_53330, raised 0.15 for non-xp.
            graphics.method_70856(state, h * (kind.equals("xp") ? 4.2f : 0.3f),
                    new Vector3f(0f, state.field_53330 / 2f + (kind.equals("xp") ? 0f : 0.15f), 0f),
                    rot, cam, (int) x, (int) y, (int) (x + w), (int) (y + h));
            return true;
        } catch (Throwable t) {
            // Any failure while building or drawing is reported as not drawn, so the caller can
            // fall back.
            return false;
        }
    }

    // Draws one atlas sprite mapped onto the parallelogram given by three corners of p.
    private void face(String atlas, String name, float[] p, int col) {
        class_1059 sheet = field_22787.method_72703().method_73025(class_2960.method_60656(atlas));
        class_1058 sprite = sheet.method_4608(class_2960.method_60656(name));
        Matrix3x2f unit = new Matrix3x2f(graphics.method_51448());
        // The affine part sends the unit square's x axis to p1-p0, its y axis to p3-p0 and its
        // origin to p0, so (1,1) lands on p1+p3-p0; p[4],p[5] are not read. JOML's mul changes
        // unit in place.
        Matrix3x2f pose = unit.mul(new Matrix3x2f(p[2] - p[0], p[3] - p[1], p[6] - p[0], p[7] - p[1], p[0], p[1]));
        graphics.field_59826.method_70919(new Quad(class_10799.field_56883,
                class_11231.method_70900(sheet.method_71659(), sheet.method_75484()), pose,
                sprite.method_4594(), sprite.method_4577(), sprite.method_4593(), sprite.method_4575(),
                col, col, new class_8030(0, 0, 1, 1).method_71523(pose)));
    }

    @Override
    public boolean blk(String kind, int arg, float cx, float cy, float size, float yaw) {
        // Only "anchor" is supported; other kinds report not drawn.
        if (!kind.equals("anchor")) return false;
        try {
            // The cube is yawed about Y, then viewed tilted by about 35 degrees.
            float c = (float) Math.cos(yaw), sn = (float) Math.sin(yaw);
            // ca and sa are the cosine and sine of the tilt.
            float ca = 0.8191f, sa = 0.5736f, s = size;
            float[][] v = new float[8][];
            for (int i = 0; i < 8; i++) {
                // Index bits pick the corner: bit 0 sets x, bit 1 sets y, bit 2 sets z, e.g. i=6
                // is (-.5, .5, .5).
                float x = (i & 1) == 0 ? -.5f : .5f, y = (i & 2) == 0 ? -.5f : .5f, z = (i & 4) == 0 ? -.5f : .5f;
                float rx = x * c + z * sn;
                float rz = -x * sn + z * c;
                // Screen y grows downward, so the projection is subtracted; e.g. yaw 0 and vertex
                // 2 (-.5,.5,-.5) give y = cy - (.5*.8191 + .5*.5736)*s ≈ cy - 0.696s.
                v[i] = new float[]{cx + rx * s, cy - (y * ca - rz * sa) * s};
            }
            // Faces are top, -z, +z, -x and +x, with the bottom omitted; their normals in nl
            // follow the same order.
            int[][] fs = {{2, 3, 7, 6}, {3, 2, 0, 1}, {6, 7, 5, 4}, {2, 6, 4, 0}, {7, 3, 1, 5}};
            float[][] nl = {{0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};
            // arg selects the side texture, e.g. arg 2 gives "block/respawn_anchor_side2"; the top
            // uses the off texture when arg is 0 or below.
            String side = "block/respawn_anchor_side" + arg;
            String[] tex = {arg > 0 ? "block/respawn_anchor_top" : "block/respawn_anchor_top_off",
                    side, side, side, side};
            for (int k = 0; k < 5; k++) {
                // Skip faces turned away from the viewer.
                if (nl[k][1] * sa + (-nl[k][0] * sn + nl[k][2] * c) * ca <= 0.01f) continue;
                int[] f = fs[k];
                // The top is unshaded, x-facing sides are darkest and z-facing sides lighter.
                int shade = k == 0 ? 0xFFFFFFFF
                        : Math.abs(nl[k][0]) > 0 ? 0xFFA8A8A8 : 0xFFD2D2D2;
                face("blocks", tex[k], new float[]{
                        v[f[0]][0], v[f[0]][1], v[f[1]][0], v[f[1]][1],
                        v[f[2]][0], v[f[2]][1], v[f[3]][0], v[f[3]][1]}, shade);
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public void spr(String id, float cx, float cy, float size, int argb) {
        try {
            // Any failure, such as a missing sprite, is swallowed and nothing is drawn; the quad
            // spans from (cx,cy) to (cx+size, cy+size).
            class_1059 sheet =
                    field_22787.method_72703().method_73025(class_2960.method_60656("particles"));
            class_1058 s = sheet.method_4608(class_2960.method_60656(id));
            Matrix3x2f pose = new Matrix3x2f(graphics.method_51448()).translate(cx, cy).scale(size, size);
            graphics.field_59826.method_70919(new Quad(class_10799.field_56883,
                class_11231.method_70900(sheet.method_71659(), sheet.method_75484()), pose,
                s.method_4594(), s.method_4577(), s.method_4593(), s.method_4575(),
                argb, argb, new class_8030(0, 0, 1, 1).method_71523(pose)));
        } catch (Throwable ignored) {}
    }

    private void quad(RenderPipeline pipe, float x, float y, float w, float h,
                      int cu, int cv, int top, int bottom) {
        // Skips empty boxes and boxes where both colours have zero alpha; one visible colour is
        // enough. Each code fills a span of width 2 inside its own band of 4, e.g. cu=100 gives u
        // from 401 to 403.
        if (w <= 0 || h <= 0 || ((top | bottom) >>> 24) == 0) return;
        // The shape parameters are passed to the pipeline through the texture coordinates.
        element(pipe, class_11231.method_70899(), x, y, w, h, 4 * cu + 1, 4 * cu + 3, 4 * cv + 1, 4 * cv + 3, top, bottom);
    }

    private void element(RenderPipeline pipe, class_11231 tex, float x, float y, float w, float h,
                         float u0, float u1, float v0, float v1, int top, int bottom) {
        // The pose maps the unit square onto the box at x,y with size w by h.
        Matrix3x2f pose = new Matrix3x2f(graphics.method_51448()).translate(x, y).scale(w, h);
        graphics.field_59826.method_70919(new Quad(pipe, tex, pose, u0, u1, v0, v1, top, bottom,
            new class_8030(0, 0, 1, 1).method_71523(pose)));
    }

    /** A length relative to the box height, quantised to 0..4000. */
    private static int code(float px, float ref) {
        // Height is floored at 0.001 to avoid dividing by zero; the clamp allows lengths up to 8
        // heights, e.g. r=6, h=20 gives 0.3*500=150.
        float ratio = px / Math.max(ref, 0.001f);
        return Math.max(0, Math.min(4000, Math.round(ratio * 500f)));
    }

    /** A unit quad under the given pose, with top and bottom vertex colours. */
    private record Quad(RenderPipeline pipeline, class_11231 textureSetup,
                        Matrix3x2f pose, float u0, float u1, float v0, float v1,
                        int top, int bottom, class_8030 bounds) implements class_11244 {
        @Override
        public void method_70917(class_4588 out) {
            // Vertices at y=0 take top and those at y=1 take bottom, which gives the vertical
            // gradient; u0,v0 sit at the origin corner.
            out.method_70815(pose, 0, 0).method_22913(u0, v0).method_39415(top);
            out.method_70815(pose, 0, 1).method_22913(u0, v1).method_39415(bottom);
            out.method_70815(pose, 1, 1).method_22913(u1, v1).method_39415(bottom);
            out.method_70815(pose, 1, 0).method_22913(u1, v0).method_39415(top);
        }
        @Override public class_8030 comp_4069() { return null; }
        @Override public RenderPipeline comp_4055() { return pipeline; }
        @Override public class_11231 comp_4056() { return textureSetup; }
        @Override public class_8030 comp_4274() { return bounds; }
    }
}
