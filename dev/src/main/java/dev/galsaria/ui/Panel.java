/*
 * Screen that passes mouse, scroll, key and character input to a Menu, which draws back through
 * this class as its Canvas during render. Each shape becomes one quad on a GPU pipeline picked by
 * index, with radius and thickness packed into texture coordinates and a colour on the top and
 * bottom edges. Text, items and the player preview draw through the current class_332.
 * method_25419 saves the menu before returning to the parent screen.
 */
package dev.galsaria.ui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.galsaria.Gpu;
import dev.galsaria.HtCl;
import dev.azure.EntityPreview;
import dev.azure.AzureFont;

import net.minecraft.class_11231;
import net.minecraft.class_11244;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4588;
import net.minecraft.class_490;
import net.minecraft.class_8030;

import org.joml.Matrix3x2f;
import org.lwjgl.glfw.GLFW;

/** The color menu screen: forwards input to {@link Menu} and draws its shapes as
 *  two-coloured GPU quads. */
public final class Panel extends class_437 implements Canvas {

    private final class_437 parent;
    private final Menu menu;
    /**
     * Graphics context of the frame in progress; every Canvas method that uses it must run inside
     * method_25394, after this field is set.
     */
    private class_332 g;

    public Panel(class_437 parent) {
        super(class_2561.method_43470("Hit Color"));
        this.parent = parent;
        // The Menu gets a callback back to the parent screen and a supplier that yields null while
        // field_22787 is null.
        this.menu = new Menu(this::back, () -> field_22787 == null
                ? null : field_22787.field_1774.method_1460());
    }

    private void back() {
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
        if (field_22787.field_1687 == null) method_57728(g, delta);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        this.g = g;
        menu.draw(this, field_22789, field_22790, mouseX, mouseY);
    }

    @Override
    public boolean method_25402(class_11909 e, boolean twice) {
        return menu.click(e.comp_4798(), e.comp_4799(), e.method_74245())
                || super.method_25402(e, twice);
    }

    @Override
    public boolean method_25406(class_11909 e) {
        return menu.release(e.comp_4798(), e.comp_4799(), e.method_74245())
                || super.method_25406(e);
    }

    @Override
    public boolean method_25403(class_11909 e, double dx, double dy) {
        return menu.dragged(e.comp_4798(), e.comp_4799())
                || super.method_25403(e, dx, dy);
    }

    @Override
    public boolean method_25401(double x, double y, double sx, double sy) {
        // The vertical amount is passed when it is non-zero, otherwise the horizontal one, so
        // either wheel axis scrolls the menu.
        return menu.scroll(x, y, sy != 0 ? sy : sx) || super.method_25401(x, y, sx, sy);
    }

    @Override
    public boolean method_25404(class_11908 e) {
        // The HtCl.key binding closes the screen, except while the menu reports typing so the key
        // can go into text.
        if (HtCl.key != null && HtCl.key.method_1417(e) && !menu.typing()) {
            method_25419();
            return true;
        }
        // Action codes for the Menu: 1 backspace, 2 either enter, 3 escape, 4 tab, 5 V and 6 C,
        // with C and V only when e.method_74240() is true; 0 leaves the key to the superclass.
        int action = 0;
        switch (e.comp_4795()) {
            case GLFW.GLFW_KEY_TAB -> action = 4;
            case GLFW.GLFW_KEY_BACKSPACE -> action = 1;
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> action = 2;
            case GLFW.GLFW_KEY_ESCAPE -> action = 3;
            case GLFW.GLFW_KEY_C -> action = e.method_74240() ? 6 : 0;
            case GLFW.GLFW_KEY_V -> action = e.method_74240() ? 5 : 0;
            default -> {}
        }
        if (action != 0 && menu.key(action)) return true;
        return super.method_25404(e);
    }

    @Override
    public boolean method_25400(class_11905 e) {
        return menu.type(e.comp_4793()) || super.method_25400(e);
    }

    public void method_25419() {
        menu.save();
        back();
    }

    // --- drawing primitives ---------------------------------------------------

    @Override
    public void fill(float x, float y, float w, float h, float r, int top, int bottom) {
        // Pipelines 0 to 4 of Gpu.ui serve fill, ring, shadow, hue and sv in that order; fill
        // passes 0 as the second code.
        quad(Gpu.ui(0), x, y, w, h, code(r, h), 0, top, bottom);
    }

    @Override
    public void ring(float x, float y, float w, float h, float r, float t, int top, int bottom) {
        quad(Gpu.ui(1), x, y, w, h, code(r, h), code(t, h), top, bottom);
    }

    @Override
    public void shadow(float x, float y, float w, float h, float r, float blur, int argb) {
        // The quad grows by blur on every side and both lengths are coded against the grown
        // height: h 20 and blur 5 give eh 30, so radius 6 codes to 100 and blur to 83.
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
        if (argb >>> 24 < 4) return;
        g.method_51448().pushMatrix();
        g.method_51448().translate(x, y);
        g.method_51439(field_22793, AzureFont.c(s), 0, 0, argb, false);
        g.method_51448().popMatrix();
    }

    @Override
    public int width(String s) {
        return AzureFont.fw(s);
    }

    @Override
    public void item(String id, float x, float y, float size) {
        class_1792 it = id.equals("anchor") ? class_1802.field_23141 : class_1802.field_8301;
        g.method_51448().pushMatrix();
        g.method_51448().translate(x, y);
        // Scaling by size/16 turns the 16-unit item into size units, so size 32 doubles it.
        g.method_51448().scale(size / 16f, size / 16f);
        g.method_51427(new class_1799(it), 0, 0);
        g.method_51448().popMatrix();
    }

    @Override
    public boolean player(float x, float y, float w, float h) {
        // Without field_1724 the preview falls back to EntityPreview.player and returns its result.
        if (field_22787.field_1724 == null) return EntityPreview.player(g, x, y, w, h);
        class_490.method_2486(g, (int) x, (int) y, (int) (x + w), (int) (y + h),
                (int) (h * 0.42f), 0.0625f, x + w / 2f, y + h * 0.3f, field_22787.field_1724);
        return true;
    }

    @Override
    public void hurt() {
        if (field_22787.field_1724 != null) field_22787.field_1724.field_6254 = 10;
        if (field_22787.field_1724 != null) field_22787.field_1724.field_6235 = 10;
    }

    // --- quad construction ----------------------------------------------------

    private void quad(RenderPipeline p, float x, float y, float w, float h,
                      int cu, int cv, int top, int bottom) {
        // Nothing is drawn for a zero or negative size, or when both colours have zero alpha,
        // since ORing them leaves a non-zero top byte if either alpha is set.
        if (w <= 0 || h <= 0 || ((top | bottom) >>> 24) == 0) return;
        // Each code c becomes the range 4c+1 to 4c+3, so across the quad u/4 stays between c+0.25
        // and c+0.75 and its integer part is c; code 100 gives 401 to 403.
        element(p, class_11231.method_70899(),
                x, y, w, h,
                4 * cu + 1, 4 * cu + 3,
                4 * cv + 1, 4 * cv + 3,
                top, bottom);
    }

    private void element(RenderPipeline p, class_11231 t, float x, float y, float w, float h,
                         float u0, float u1, float v0, float v1, int top, int bottom) {
        // The pose maps the unit square onto the rectangle under the current matrix, and the
        // bounds are that unit square carried through the same pose.
        Matrix3x2f pose = new Matrix3x2f(g.method_51448()).translate(x, y).scale(w, h);
        g.field_59826.method_70919(new Quad(p, t, pose, u0, u1, v0, v1, top, bottom,
                new class_8030(0, 0, 1, 1).method_71523(pose)));
    }

    /** Encodes a length relative to the height as 0..4000 for the shader's texture coordinates. */
    private static int code(float v, float h) {
        // Example: v 10 and h 20 give round(0.5 * 500) = 250. Height is floored at 0.001 to avoid
        // dividing by zero, and the 4000 cap makes every length above eight heights code the same.
        return Math.max(0, Math.min(4000, Math.round(v / Math.max(h, 1e-3f) * 500f)));
    }

    private record Quad(RenderPipeline pipeline, class_11231 textureSetup,
                        Matrix3x2f pose, float u0, float u1, float v0, float v1,
                        int top, int bottom, class_8030 bounds) implements class_11244 {
        @Override
        public void method_70917(class_4588 c) {
            // Vertices run top-left, bottom-left, bottom-right, top-right in unit space; the top
            // colour sits at y 0 and the bottom at y 1, giving a vertical blend.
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
