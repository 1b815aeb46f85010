/*
 * Hosts the Frame Trim Menu as a class_437 and also acts as the Canvas that Menu draws on.
 * method_25394 stores the frame's graphics and calls menu.draw with this panel. Every Canvas
 * drawing method uses that stored graphics, so they work only during that call. Input overrides
 * first offer each event to Menu and fall back to super only when Menu does not take it. Shape
 * calls become Quad elements in one of the Gpu.ui pipelines; their UVs carry the corner radius and
 * thickness as codes scaled to the height. Closing saves the menu and then restores parent.
 */
package dev.sylavo.ui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.sylavo.FrTr;
import dev.sylavo.Gpu;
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

/** Full screen panel that hosts the Frame Trim menu. */
public final class Panel extends class_437 implements Canvas {
    private final class_437 parent;
    private final Menu menu;
    private class_332 graphics;

    public Panel(class_437 parent) {
        super(class_2561.method_43470("Frame Trim"));
        this.parent = parent;
        // Menu gets back as its close action, plus a supplier that returns null while field_22787
        // is not set.
        this.menu = new Menu(this::back, () -> field_22787 == null ? null : field_22787.field_1774.method_1460());
    }

    private void back() {
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
        // The backdrop from method_57728 is drawn only when field_1687 is null.
        if (field_22787.field_1687 == null) method_57728(graphics, delta);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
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
        // Uses the vertical amount and falls back to the horizontal one when the vertical is zero.
        return menu.scroll(x, y, sy != 0 ? sy : sx) || super.method_25401(x, y, sx, sy);
    }

    @Override
    public boolean method_25404(class_11908 e) {
        // The menu key closes the panel unless Menu reports that it is typing, so that key can
        // still be entered as text.
        if (FrTr.key != null && FrTr.key.method_1417(e) && !menu.typing()) {
            method_25419();
            return true;
        }
        // Maps keys to Menu action codes: 1 for backspace, 2 for Enter or keypad Enter (335), 3
        // for escape and 4 for tab. C and V give 6 and 5 only when e.method_74240() is true; any
        // other key gives 0, which Menu never sees.
        int action = switch (e.comp_4795()) {
            case GLFW.GLFW_KEY_ESCAPE -> 3;
            case GLFW.GLFW_KEY_BACKSPACE -> 1;
            case GLFW.GLFW_KEY_ENTER, 335 -> 2;
            case GLFW.GLFW_KEY_TAB -> 4;
            case GLFW.GLFW_KEY_C -> e.method_74240() ? 6 : 0;
            case GLFW.GLFW_KEY_V -> e.method_74240() ? 5 : 0;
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
        // Saves before leaving, so closing by key or by escape keeps the changes.
        menu.save();
        back();
    }

    @Override public void fill(float x, float y, float w, float h, float r, int top, int bottom) {
        quad(Gpu.ui(0), x, y, w, h, code(r, h), 0, top, bottom);
    }
    @Override public void ring(float x, float y, float w, float h, float r, float t, int top, int bottom) {
        quad(Gpu.ui(1), x, y, w, h, code(r, h), code(t, h), top, bottom);
    }
    @Override public void shadow(float x, float y, float w, float h, float r, float blur, int argb) {
        // The shadow quad grows by blur on every side, and the codes are taken against the larger
        // height. For example, h 8 and blur 5 give eh 18, so r 4 becomes round(4/18×500) = 111.
        float eh = h + blur * 2;
        quad(Gpu.ui(2), x - blur, y - blur, w + blur * 2, eh, code(r, eh), code(blur, eh), argb, argb);
    }
    @Override public void hue(float x, float y, float w, float h, float r, int argb) {
        quad(Gpu.ui(3), x, y, w, h, code(r, h), 0, argb, argb);
    }
    @Override public void sv(float x, float y, float w, float h, float r, int argb) {
        quad(Gpu.ui(4), x, y, w, h, code(r, h), 0, argb, argb);
    }

    @Override public void text(String s, float x, float y, int argb) {
        // Text with an alpha below 4 is skipped.
        if ((argb >>> 24) < 4) return;
        graphics.method_51448().pushMatrix();
        graphics.method_51448().translate(x, y);
        graphics.method_51439(field_22793, AzureFont.c(s), 0, 0, argb, false);
        graphics.method_51448().popMatrix();
    }

    @Override public int width(String s) { return AzureFont.fw(s); }

    @Override
    public void item(String id, float x, float y, float size) {
        // Only the id "anchor" picks field_23141; every other id draws field_8301.
        class_1792 item = id.equals("anchor") ? class_1802.field_23141 : class_1802.field_8301;
        graphics.method_51448().pushMatrix();
        graphics.method_51448().translate(x, y);
        // Scales from the 16-unit item size to the requested size.
        graphics.method_51448().scale(size / 16.0F, size / 16.0F);
        graphics.method_51427(new class_1799(item), 0, 0);
        graphics.method_51448().popMatrix();
    }

    @Override
    public boolean player(float x, float y, float w, float h) {
        // Returns false when there is no field_1724. Otherwise it draws it in the box, at a size
        // of 0.42 of the box height.
        if (field_22787.field_1724 == null) return false;
        class_490.method_2486(graphics, (int)x, (int)y, (int)(x + w), (int)(y + h),
                (int)(h * 0.42f), 0.0625f, x + w / 2f, y + h * 0.3f, field_22787.field_1724);
        return true;
    }

    @Override
    public void hurt() {
        if (field_22787.field_1724 != null) {
            // Both fields are set to 10 on the current field_1724, if there is one.
            field_22787.field_1724.field_6254 = 10;
            field_22787.field_1724.field_6235 = 10;
        }
    }

    private void quad(RenderPipeline pipeline, float x, float y, float w, float h,
                      int codeU, int codeV, int top, int bottom) {
        // Skips empty rectangles, and those where both colours have an alpha of 0.
        if (w <= 0 || h <= 0 || ((top | bottom) >>> 24) == 0) return;
        element(pipeline, class_11231.method_70899(),
                x, y, w, h, 4 * codeU + 1, 4 * codeU + 3, 4 * codeV + 1, 4 * codeV + 3, top, bottom);
    }

    private void element(RenderPipeline pipeline, class_11231 texture, float x, float y,
            float w, float h, float u0, float u1, float v0, float v1, int top, int bottom) {
        // Copies the current matrix, then translates and scales it, so the unit-square corners in
        // Quad land on the rectangle.
        Matrix3x2f pose = new Matrix3x2f(graphics.method_51448()).translate(x, y).scale(w, h);
        graphics.field_59826.method_70919(new Quad(pipeline, texture, pose,
                u0, u1, v0, v1, top, bottom, new class_8030(0, 0, 1, 1).method_71523(pose)));
    }

    private static int code(float value, float height) {
        // The value is taken relative to the height, scaled by 500, rounded and clamped to 0–4000.
        // The height is held at least at 0.001 to avoid dividing by zero. For example, r 8 on h 24
        // gives round(166.7) = 167.
        return Math.max(0, Math.min(4000, Math.round(value / Math.max(height, 0.001f) * 500f)));
    }

    private record Quad(
            RenderPipeline pipeline,
            class_11231 textureSetup,
            Matrix3x2f pose,
            float u0,
            float u1,
            float v0,
            float v1,
            int top,
            int bottom,
            class_8030 bounds
    ) implements class_11244 {
        @Override public void method_70917(class_4588 consumer) {
            // Vertices at y 0 take top and those at y 1 take bottom, which gives a vertical
            // gradient.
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
