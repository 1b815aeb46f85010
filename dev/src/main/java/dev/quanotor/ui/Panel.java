/*
 * A screen that forwards all drawing and input to a shared Menu and implements Canvas so the Menu
 * can draw through it. method_25394 stores the frame's draw context before calling menu.draw,
 * because every Canvas primitive draws through that stored context. Each input handler asks the
 * Menu first and falls back to the superclass only when the Menu does not consume the event. Shape
 * primitives pack radius, thickness or blur into UV values and submit one Quad to a Gpu.ui
 * pipeline. Item, player, entity, block and sprite previews use game renderers, with EntityPreview
 * fallbacks when there is no world or player.
 */
package dev.quanotor.ui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.azure.EntityPreview;
import dev.azure.AzureFont;
import dev.glow.Frost;
import dev.glow.Gpu;
import dev.glow.XpGl;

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

/**
 * The "XP Glow" screen. All behavior/visuals are the shared {@link Menu} logic; this only
 * translates input and maps draw calls onto render pipelines.
 */
public final class Panel extends class_437 implements Canvas {
    /**
     * The screen that back() reopens.
     */
    private final class_437 parent;
    private final Menu menu;
    /**
     * Set at the start of each method_25394 call and null before the first one, so Canvas methods
     * may only run inside menu.draw.
     */
    private class_332 g;

    public Panel(class_437 parent) {
        super(class_2561.method_43470("XP Glow"));
        this.parent = parent;
        // The supplier returns null while field_22787 is null, and otherwise
        // field_22787.field_1774.method_1460().
        this.menu = new Menu(this::back, () -> field_22787 == null ? null : field_22787.field_1774.method_1460());
    }

    /**
     * Switches screens without saving; method_25419 saves before calling this.
     */
    private void back() { field_22787.method_1507(parent); }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
        if (field_22787.field_1687 == null) method_57728(g, delta);   // no world loaded: draw the menu background
        // Runs on every background call, whether or not a world is loaded.
        Frost.request();
        g.method_71278();
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        // Must be stored before menu.draw, because each primitive it triggers reads g.
        this.g = g;
        menu.draw(this, field_22789, field_22790, mouseX, mouseY);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean dbl) {
        // Same pattern in every handler: the Menu's answer decides whether the superclass sees the
        // event.
        return menu.click(click.comp_4798(), click.comp_4799(), click.method_74245())
            || super.method_25402(click, dbl);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        return menu.release(click.comp_4798(), click.comp_4799(), click.method_74245())
            || super.method_25406(click);
    }

    @Override
    public boolean method_25403(class_11909 click, double dx, double dy) {
        return menu.dragged(click.comp_4798(), click.comp_4799()) || super.method_25403(click, dx, dy);
    }

    @Override
    public boolean method_25401(double mx, double my, double hs, double vs) {
        // Vertical scroll wins; horizontal scroll is used only when vs is exactly 0, so hs=1, vs=0
        // scrolls the menu by 1.
        return menu.scroll(mx, my, vs != 0 ? vs : hs) || super.method_25401(mx, my, hs, vs);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // While menu.typing() is true, the bound key falls through so it can be typed into a
        // field.
        if (XpGl.key != null && XpGl.key.method_1417(input) && !menu.typing()) {
            method_25419();   // toggle the menu closed with the bound key (when not typing)
            return true;
        }
        // Maps keys to Menu action codes 1 to 6. V and C produce actions 5 and 6 only when
        // input.method_74240() is true; otherwise they give 0.
        int action = switch (input.comp_4795()) {
            case org.lwjgl.glfw.GLFW.GLFW_KEY_BACKSPACE -> 1;
            case org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER, org.lwjgl.glfw.GLFW.GLFW_KEY_KP_ENTER -> 2;
            case org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE -> 3;
            case org.lwjgl.glfw.GLFW.GLFW_KEY_TAB -> 4;
            case org.lwjgl.glfw.GLFW.GLFW_KEY_V -> input.method_74240() ? 5 : 0;
            case org.lwjgl.glfw.GLFW.GLFW_KEY_C -> input.method_74240() ? 6 : 0;
            default -> 0;
        };
        // Because && binds tighter than ||, action 0 skips menu.key and goes straight to the
        // superclass. An Escape press (action 3) that the Menu consumes never reaches the
        // superclass.
        return action != 0 && menu.key(action) || super.method_25404(input);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        return menu.type(input.comp_4793()) || super.method_25400(input);
    }

    @Override
    public void method_25419() {   // save, then return to the parent screen
        // Saving first ensures that every close path through this method stores the Menu's state
        // before the parent screen returns.
        menu.save();
        back();
    }

    // ===== Canvas primitives → render pipelines =====

    @Override public void fill(float x, float y, float w, float h, float r, int top, int bottom) {
        // Pipeline 0 with u carrying the radius relative to the height and v set to zero.
        quad(Gpu.ui(0), x, y, w, h, code(r, h), 0, top, bottom);
    }

    @Override public void ring(float x, float y, float w, float h, float r, float t, int top, int bottom) {
        quad(Gpu.ui(1), x, y, w, h, code(r, h), code(t, h), top, bottom);   // u: radius, v: ring thickness
    }

    @Override public void shadow(float x, float y, float w, float h, float r, float blur, int c) {
        // The quad grows by blur on every side, and both codes are taken against the enlarged
        // height. For example, h=20 and blur=5 give eh=30, a quad starting 5 px up and left, and a
        // blur code of round(5/30*500)=83.
        float eh = h + blur * 2;
        quad(Gpu.ui(2), x - blur, y - blur, w + blur * 2, eh, code(r, eh), code(blur, eh), c, c);   // v: blur
    }

    @Override public void hue(float x, float y, float w, float h, float r, int hueArgb) {
        // Hue and sv differ only in the pipeline (3 versus 4), and both pass the single colour to
        // the top and bottom corners.
        quad(Gpu.ui(3), x, y, w, h, code(r, h), 0, hueArgb, hueArgb);
    }

    @Override public void sv(float x, float y, float w, float h, float r, int hueArgb) {
        quad(Gpu.ui(4), x, y, w, h, code(r, h), 0, hueArgb, hueArgb);
    }

    @Override public void text(String s, float x, float y, int color) {
        if (color >>> 24 < 4) return;   // nearly transparent: skip
        // The push/pop pair keeps the translation local to this string.
        g.method_51448().pushMatrix();
        g.method_51448().translate(x, y);
        g.method_51439(field_22793, AzureFont.c(s), 0, 0, color, false);
        g.method_51448().popMatrix();
    }

    /**
     * Measures with AzureFont.fw, which matches the AzureFont.c text that text() draws.
     */
    @Override public int width(String s) { return AzureFont.fw(s); }

    // Preview entities, cached per kind and value.
    private final Map<String, class_1297> ents = new HashMap<>();

    @Override public void item(String id, float x, float y, float size) {
        // Only "anchor" and "glowstone" are recognised; any other id draws class_1802.field_8301.
        class_1792 it = id.equals("anchor") ? class_1802.field_23141
                : id.equals("glowstone") ? class_1802.field_8801 : class_1802.field_8301;
        g.method_51448().pushMatrix();
        g.method_51448().translate(x, y);
        // Items draw at 16 px, so size 32 gives a scale of 2.
        float z = size / 16f;
        g.method_51448().scale(z, z);
        g.method_51427(new class_1799(it), 0, 0);   // 2D-scaled
        g.method_51448().popMatrix();
    }

    @Override public boolean player(float x, float y, float w, float h) {
        // With no player present, the preview falls back to EntityPreview.
        if (field_22787.field_1724 == null) return EntityPreview.player(g, x, y, w, h);
        // sin(nanoTime/1.1e9) swings within ±90 px with a period of about 6.9 s.
        float sway = (float) Math.sin(System.nanoTime() / 1.1e9) * 90;   // sways the look target sideways
        // The clip box is rounded to ints; the size argument is 42% of the box height, and the
        // look target sits at the horizontal centre plus sway, 30% down the box.
        class_490.method_2486(g, (int) x, (int) y, (int) (x + w), (int) (y + h),
                (int) (h * 0.42f), 0.0625f, x + w / 2f + sway, y + h * 0.3f, field_22787.field_1724);
        return true;
    }

    @Override public void hurt() {   // trigger hit-flash
        // Both fields are set only when a player exists; otherwise the call does nothing.
        if (field_22787.field_1724 != null) { field_22787.field_1724.field_6254 = 10; field_22787.field_1724.field_6235 = 10; }
    }

    private class_1297 makeEntity(String kind, int tex) {
        // ent() checks that this is non-null before any entity is built.
        class_1937 lv = field_22787.field_1687;
        if (kind.equals("crystal")) {
            class_1511 c = new class_1511(lv, 0, 0, 0);
            c.method_6839(true);
            return c;
        }
        // For "xp", tex is passed as the last constructor value; any other kind returns null.
        if (kind.equals("xp")) return new class_1303(lv, 0, 0, 0, tex);
        return null;
    }

    @Override
    public boolean ent(String kind, int tex, float x, float y, float w, float h, float yaw, float age) {
        // Without a loaded world the preview entities cannot be built, so EntityPreview draws instead.
        if (field_22787.field_1687 == null) return EntityPreview.ent(g, kind, tex, x, y, w, h, yaw, age);
        try {
            // Keys such as "xp3" join the kind and tex, so each combination is built once and
            // reused across frames. HashMap.computeIfAbsent stores nothing for a null result, so
            // an unknown kind calls makeEntity again on every call.
            class_1297 e = ents.computeIfAbsent(kind + tex, k -> makeEntity(kind, tex));
            if (e == null) return false;
            class_897 r = field_22787.method_1561().method_3953(e);
            // The render state is built with a partial tick of 1, then its light, list, count and
            // age fields are overridden for a steady preview.
            class_10017 st = r.method_62425(e, 1f);
            st.field_61820 = 15728880;   // fully lit
            st.field_61823.clear();
            st.field_61821 = 0;
            st.field_53328 = age;
            // Flip upright, spin by yaw, then tilt toward the viewer.
            Quaternionf q = new Quaternionf().rotateZ((float) Math.PI).rotateY(yaw);
            Quaternionf cam = new Quaternionf().rotateX(0.4f);   // view tilt
            q.mul(cam);
            // The scale is h*4.2 for xp and h*0.3 for a crystal, so a 40 px box gives 168 versus
            // 12. The pivot is raised by half of st.field_53330, plus 0.15 for crystals.
            g.method_70856(st, h * (kind.equals("xp") ? 4.2f : 0.3f),
                    new Vector3f(0, st.field_53330 / 2f + (kind.equals("xp") ? 0f : 0.15f), 0), q, cam,
                    (int) x, (int) y, (int) (x + w), (int) (y + h));
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    // Draw one block face from an atlas sprite. p = four corners [x0,y0,x1,y1,x2,y2,x3,y3];
    // corner 0 is the origin, corners 1 and 3 span the face's edges.
    private void face(String atlas, String texKey, float[] p, int col) {
        // The atlas and sprite are looked up by id on every call.
        class_1059 at = field_22787.method_72703().method_73025(class_2960.method_60656(atlas));
        class_1058 sp = at.method_4608(class_2960.method_60656(texKey));
        // The matrix sends the unit square's (1,0) to corner 1, (0,1) to corner 3 and (0,0) to
        // corner 0. Corner 2 is not read, which is exact here because a parallel projection of a
        // cube face is a parallelogram.
        Matrix3x2f pose = new Matrix3x2f(g.method_51448())
                .mul(new Matrix3x2f(p[2] - p[0], p[3] - p[1], p[6] - p[0], p[7] - p[1], p[0], p[1]));
        // The sprite's own UV range is used, with col applied to all four corners.
        g.field_59826.method_70919(new Quad(
                class_10799.field_56883,
                class_11231.method_70900(at.method_71659(), at.method_75484()),
                pose, sp.method_4594(), sp.method_4577(), sp.method_4593(), sp.method_4575(),
                col, col, new class_8030(0, 0, 1, 1).method_71523(pose)));
    }

    @Override public boolean blk(String which, int light, float cx, float cy, float s, float yaw) {
        if (!which.equals("anchor")) return false;   // only the respawn anchor is drawn as a block
        try {
            // Parallel projection: rotate by yaw about Y, then pitch by 35 degrees (cos 0.8191,
            // sin 0.5736), and drop depth.
            float c = (float) Math.cos(yaw), sn = (float) Math.sin(yaw), ca = 0.8191f, sa = 0.5736f;   // pitch 35 degrees
            float[][] cor = new float[8][];
            for (int i = 0; i < 8; i++) {
                // Bits 0, 1 and 2 of i pick the X, Y and Z signs; i=6 gives (-.5, .5, .5).
                float X = (i & 1) == 0 ? -.5f : .5f, Y = (i & 2) == 0 ? -.5f : .5f, Z = (i & 4) == 0 ? -.5f : .5f;
                float rx = X * c + Z * sn, rz = -X * sn + Z * c;   // yaw about Y
                // Y is subtracted because screen y grows downward.
                cor[i] = new float[]{cx + rx * s, cy - (Y * ca - rz * sa) * s};
            }
            // The bottom face is not listed; with the fixed downward pitch it always faces away.
            int[][] fs = {{2, 3, 7, 6}, {3, 2, 0, 1}, {6, 7, 5, 4}, {2, 6, 4, 0}, {7, 3, 1, 5}}; // up, -Z(front), +Z, -X, +X
            float[][] nr = {{0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};
            // light is appended to the side texture name, so light 2 uses
            // "block/respawn_anchor_side2"; light 0 also switches the top to its off texture.
            String side = "block/respawn_anchor_side" + light;
            String[] nm = {light > 0 ? "block/respawn_anchor_top" : "block/respawn_anchor_top_off", side, side, side, side};
            for (int k = 0; k < 5; k++) {
                // nz is the normal's z after yaw, and the test dots the rotated normal with the
                // view direction. At yaw 0 the top (0.5736) and the +Z face (0.8191) pass, the -Z
                // face (-0.8191) is skipped, and both X faces give 0 and are skipped.
                float nz = -nr[k][0] * sn + nr[k][2] * c;
                if (nr[k][1] * sa + nz * ca <= 0.01f) continue;   // skip faces turned away from the viewer
                int[] f = fs[k];
                // -1 is 0xFFFFFFFF, opaque white, which leaves the top texture untinted.
                int sh = k == 0 ? -1 : (Math.abs(nr[k][0]) > 0 ? 0xFFA8A8A8 : 0xFFD2D2D2);   // top unshaded, X sides darker than Z sides
                face("blocks", nm[k], new float[]{cor[f[0]][0], cor[f[0]][1], cor[f[1]][0], cor[f[1]][1],
                        cor[f[2]][0], cor[f[2]][1], cor[f[3]][0], cor[f[3]][1]}, sh);
            }
            return true;
        } catch (Throwable t) { return false; }
    }

    @Override public void spr(String name, float x, float y, float size, int color) {
        try {
            // Failures are swallowed, so a missing sprite simply is not drawn.
            class_1059 at = field_22787.method_72703().method_73025(class_2960.method_60656("particles"));
            class_1058 sp = at.method_4608(class_2960.method_60656(name));
            // Translating and then scaling makes the unit quad cover a size×size square at (x,y).
            Matrix3x2f pose = new Matrix3x2f(g.method_51448()).translate(x, y).scale(size, size);
            g.field_59826.method_70919(new Quad(
                    class_10799.field_56883,
                    class_11231.method_70900(at.method_71659(), at.method_75484()),
                    pose, sp.method_4594(), sp.method_4577(), sp.method_4593(), sp.method_4575(),
                    color, color, new class_8030(0, 0, 1, 1).method_71523(pose)));
        } catch (Throwable ignored) {}
    }

    // ===== helpers =====

    private void quad(RenderPipeline pipeline, float x, float y, float w, float h,
                      int cu, int cv, int top, int bottom) {
        // The alpha test rejects only when both colours have zero alpha.
        if (w <= 0 || h <= 0 || ((top | bottom) >>> 24) == 0) return;
        // Each code becomes a UV pair two units apart; cu=83 gives u0=333 and u1=335, and cv=0
        // gives v0=1 and v1=3.
        element(pipeline, class_11231.method_70899(),
                x, y, w, h, 4 * cu + 1, 4 * cu + 3, 4 * cv + 1, 4 * cv + 3, top, bottom);
    }

    private void element(RenderPipeline pipeline, class_11231 ts, float x, float y,
                         float w, float h, float u0, float u1, float v0, float v1, int top, int bottom) {
        // Scaling by (w,h) maps the unit quad onto the target box in the current GUI pose.
        Matrix3x2f pose = new Matrix3x2f(g.method_51448())
                .translate(x, y).scale(w, h);
        // bounds from the transformed unit quad
        g.field_59826.method_70919(new Quad(
                pipeline, ts, pose, u0, u1, v0, v1, top, bottom,
                new class_8030(0, 0, 1, 1).method_71523(pose)));
    }

    // Encodes v relative to h, clamped to 0..4000.
    private static int code(float v, float h) {
        // The height is floored at 0.001 to avoid division by zero. For example, r=4 and h=20 give
        // 100, while a radius ten times the height would give 5000, which is clamped to 4000.
        return Math.max(0, Math.min(4000, Math.round(v / Math.max(h, 0.001f) * 500f)));
    }

    /** Single-quad GUI element; top colour on the upper corners, bottom colour on the lower ones. */
    private record Quad(RenderPipeline pipeline, class_11231 textureSetup, Matrix3x2f pose,
                        float u0, float u1, float v0, float v1, int top, int bottom,
                        class_8030 bounds) implements class_11244 {
        @Override
        public void method_70917(class_4588 consumer) {
            // The corners run (0,0), (0,1), (1,1), (1,0), with top on the y=0 corners and bottom
            // on the y=1 corners, giving a vertical gradient.
            consumer.method_70815(pose, 0, 0).method_22913(u0, v0).method_39415(top);
            consumer.method_70815(pose, 0, 1).method_22913(u0, v1).method_39415(bottom);
            consumer.method_70815(pose, 1, 1).method_22913(u1, v1).method_39415(bottom);
            consumer.method_70815(pose, 1, 0).method_22913(u1, v0).method_39415(top);
        }
        @Override public class_8030 comp_4069() { return null; }
        @Override public RenderPipeline comp_4055() { return pipeline; }
        @Override public class_11231 comp_4056() { return textureSetup; }
        @Override public class_8030 comp_4274() { return bounds; }
    }
}
