/*
 * Hosts a Menu as a class_437 screen and acts as that menu's Canvas, turning each paint call into
 * a custom GUI element. Every render first stores the frame's class_332 in g and then runs
 * menu.draw, so Canvas calls only take effect during that draw. Mouse, scroll, key and character
 * events reach the superclass only when the menu returns false. Shapes pick a Gpu.ui pipeline and
 * pass their rounding and thickness as codes packed into the texture coordinates.
 */
package hits.glow.ui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuTextureView;

import hits.glow.Frost;
import hits.glow.Gpu;
import hits.glow.Halo;

import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_10799;
import net.minecraft.class_11231;
import net.minecraft.class_11244;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4588;
import net.minecraft.class_8030;

import org.joml.Matrix3x2f;

/**
 * Settings screen; the {@link Menu} draws itself through this screen as a {@link Canvas}.
 */
public final class Panel extends class_437 implements Canvas {

    private static final class_2960 TOTEM =
            class_2960.method_60656("item/totem_of_undying");

    private final class_437 parent;
    private final Menu menu;

    /**
     * Graphics context of the current frame, replaced on each method_25394 call and read by every
     * drawing helper.
     */
    private class_332 g;

    public Panel(class_437 parent) {
        super(class_2561.method_43470("Totem Glow"));
        this.parent = parent;
        // The menu receives a callback that returns to the parent and a supplier that yields null
        // while field_22787 is unset.
        menu = new Menu(this::back, () -> field_22787 == null ? null : field_22787.field_1774.method_1460());
    }

    private void back() {
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
        // Without a world, draw the default screen background.
        if (field_22787.field_1687 == null) {
            method_57728(g, delta);
        }
        // Frost is requested on every background pass, whether or not a world is loaded.
        Frost.request();
        g.method_71278();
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
        return menu.dragged(e.comp_4798(), e.comp_4799()) || super.method_25403(e, dx, dy);
    }

    @Override
    public boolean method_25401(double x, double y, double sx, double sy) {
        // Vertical scroll wins, and the horizontal amount is used only when the vertical one is
        // exactly zero; e.g. sx 1, sy 0 scrolls by 1.
        return menu.scroll(x, y, sy != 0 ? sy : sx) || super.method_25401(x, y, sx, sy);
    }

    @Override
    public boolean method_25404(class_11908 e) {
        // Key codes become menu actions 1 to 6. C and V count only when method_74240 is true, and
        // otherwise map to 0 like unlisted keys.
        var action = switch (e.comp_4795()) {
            case 67 -> e.method_74240() ? 6 : 0;            // C
            case 86 -> e.method_74240() ? 5 : 0;            // V
            case 256 -> 3;                                  // Escape
            case 257, 335 -> 2;                             // Enter, keypad Enter
            case 258 -> 4;                                  // Tab
            case 259 -> 1;                                  // Backspace
            default -> 0;
        };
        // Action 0 and actions the menu rejects both fall through to the superclass.
        if (action != 0 && menu.key(action)) return true;
        return super.method_25404(e);
    }

    @Override
    public boolean method_25400(class_11905 e) {
        return menu.type(e.comp_4793()) || super.method_25400(e);
    }

    @Override
    public void method_25419() {
        // The menu is saved before leaving, and the superclass close is not called.
        menu.save();
        back();
    }

    @Override
    public void fill(float x, float y, float w, float h, float r, int top, int bottom) {
        quad(Gpu.ui(0), x, y, w, h, code(r, h), 0, top, bottom);
    }

    @Override
    public void ring(float x, float y, float w, float h, float r, float t, int top, int bottom) {
        quad(Gpu.ui(1), x, y, w, h, code(r, h), code(t, h), top, bottom);
    }

    @Override
    public void shadow(float x, float y, float w, float h, float r, float blur, int color) {
        // The shadow quad grows by blur on each side, and its codes are relative to that taller
        // box; e.g. h 20 and blur 5 give a 30-high quad starting 5 above y.
        float eh = h + blur * 2;
        quad(Gpu.ui(2), x - blur, y - blur, w + blur * 2, eh, code(r, eh), code(blur, eh), color, color);
    }

    @Override
    public void hue(float x, float y, float w, float h, float r, int color) {
        quad(Gpu.ui(3), x, y, w, h, code(r, h), 0, color, color);
    }

    @Override
    public void sv(float x, float y, float w, float h, float r, int color) {
        quad(Gpu.ui(4), x, y, w, h, code(r, h), 0, color, color);
    }

    @Override
    public void text(String s, float x, float y, int color) {
        // Skip text that is nearly fully transparent.
        if (color >>> 24 < 4) {
            return;
        }
        // The push and pop confine the translation to this one string.
        g.method_51448().pushMatrix();
        g.method_51448().translate(x, y);
        g.method_51433(field_22793, s, 0, 0, color, false);
        g.method_51448().popMatrix();
    }

    @Override
    public int width(String s) {
        return field_22793.method_1727(s);
    }

    @Override
    public void totem(float x, float y, float size) {
        // The icon is drawn from the atlas registered at class_1059.field_64467 with nearest
        // filtering and an opaque white tint.
        var atlas = (class_1059) field_22787.method_1531()
                .method_4619(class_1059.field_64467);
        var sprite = atlas.method_4608(TOTEM);
        var view = atlas.method_71659();

        element(class_10799.field_56883, class_11231.method_70900(view, Gpu.nearest()), x, y, size, size,
                sprite.method_4594(), sprite.method_4577(), sprite.method_4593(), sprite.method_4575(),
                0xFFFFFFFF, 0xFFFFFFFF);

        // Halo baked from the sprite's region of the atlas, drawn around the icon.
        if (!Halo.want()) {
            return;
        }

        // The bake region is given as u0, v1, u1, v0 of the icon draw above, the same order GuiMix
        // uses with v - d and v.
        Halo.Result r = Halo.bake(Gpu.wrap(view), sprite.method_4594(), sprite.method_4575(),
                sprite.method_4577(), sprite.method_4593(), sprite);
        if (r == null) {
            return;
        }

        // The pad is in 16-pixel item units scaled to the icon size; e.g. pad 4 at size 32 gives p
        // 8, so the halo is 48 wide.
        float p = r.pad() * size / 16f;

        element(Halo.pipeline().get(), class_11231.method_70900(r.view().view(), Gpu.linear()),
                x - p, y - p, size + 2 * p, size + 2 * p, 0f, 1f, 1f, 0f, 0xFFFFFFFF, 0xFFFFFFFF);
    }

    /**
     * Each code c becomes the uv span 4c + 1 to 4c + 3; e.g. code 150 gives 601 to 603.
     */
    private void quad(RenderPipeline p, float x, float y, float w, float h, int cu, int cv,
                      int top, int bottom) {
        // An empty box, or one where both colors have zero alpha, adds no element; one visible end
        // is enough to draw.
        if (w <= 0 || h <= 0 || (top | bottom) >>> 24 == 0) {
            return;
        }

        // The shape codes reach the shader through the uvs.
        element(p, class_11231.method_70899(), x, y, w, h,
                4 * cu + 1, 4 * cu + 3, 4 * cv + 1, 4 * cv + 3, top, bottom);
    }

    private void element(RenderPipeline p, class_11231 t, float x, float y, float w, float h,
                         float u0, float u1, float v0, float v1, int top, int bottom) {
        // The pose maps the unit square onto the box: current GUI matrix, then translate to x, y,
        // then scale by w, h.
        Matrix3x2f pose = new Matrix3x2f(g.method_51448()).translate(x, y).scale(w, h);
        // Bounds are the unit square mapped through the pose.
        g.field_59826.method_70919(new Quad(p, t, pose, u0, u1, v0, v1, top, bottom,
                new class_8030(0, 0, 1, 1).method_71523(pose)));
    }

    /**
     * Expresses a length as a fraction of the height times 500, clamped to 0 to 4000; e.g. radius
     * 6 on height 20 gives 150. The 1e-3 floor prevents division by zero on flat boxes.
     */
    private static int code(float v, float h) {
        return Math.max(0, Math.min(4000, Math.round(v / Math.max(h, 1e-3f) * 500)));
    }

    private record Quad(RenderPipeline pipeline, class_11231 textureSetup, Matrix3x2f pose,
                        float u0, float u1, float v0, float v1, int top, int bottom, class_8030 bounds)
            implements class_11244 {

        @Override
        public void method_70917(class_4588 c) {
            // The corners run top-left, bottom-left, bottom-right, top-right, so the top color
            // sits on the y 0 edge and the bottom color on the y 1 edge.
            c.method_70815(pose, 0, 0).method_22913(u0, v0).method_39415(top);
            c.method_70815(pose, 0, 1).method_22913(u0, v1).method_39415(bottom);
            c.method_70815(pose, 1, 1).method_22913(u1, v1).method_39415(bottom);
            c.method_70815(pose, 1, 0).method_22913(u1, v0).method_39415(top);
        }

        @Override
        public class_8030 comp_4069() {
            return null;
        }

        @Override
        public RenderPipeline comp_4055() {
            return pipeline;
        }

        @Override
        public class_11231 comp_4056() {
            return textureSetup;
        }

        @Override
        public class_8030 comp_4274() {
            return bounds;
        }
    }
}
