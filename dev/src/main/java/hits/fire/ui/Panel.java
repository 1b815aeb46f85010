/*
 * A class_437 screen that passes input to a Menu and serves as its Canvas. Drawing happens in
 * method_25394, which stores the frame's class_332 in g before calling Menu.draw, so every canvas
 * drawing method relies on that order. Shapes become Quad elements whose pipeline comes from
 * Gpu.ui and whose UVs carry radius and thickness codes. Text goes through the font, and flames
 * come from the block atlas. Closing saves the menu before returning to the parent.
 */
package hits.fire.ui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuTextureView;

import hits.fire.Frost;
import hits.fire.Gpu;
import hits.fire.Halo;
import hits.fire.Keys;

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
import org.lwjgl.glfw.GLFW;

/** The settings screen. Everything here is drawn by {@link Menu} through this canvas rather than
 * through widgets. */
public final class Panel extends class_437 implements Canvas {

	private static final class_2960 FIRE = class_2960.method_60656("block/fire_0");
	private static final class_2960 SOUL = class_2960.method_60656("block/soul_fire_0");

	private final class_437 parent;
	private final Menu menu;
	/**
	 * This is set each frame in method_25394 and read by the drawing methods, and it stays null
	 * until the first frame.
	 */
	private class_332 g;

	public Panel(class_437 parent) {
		super(class_2561.method_43470("Fire Glow"));
		this.parent = parent;
		// Menu receives back for leaving, plus a supplier that yields null while field_22787 is
		// unset.
		this.menu = new Menu(this::back, () -> field_22787 == null ? null : field_22787.field_1774.method_1460());
	}

	private void back() {
		field_22787.method_1507(parent);
	}

	@Override
	public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
		// only outside a world gets a backdrop; in a world the level stays visible behind the menu
		if (field_22787.field_1687 == null) method_57728(g, delta);
		// Frost.request() is called on every background draw, in a world or not, before
		// method_71278 on g.
		Frost.request();
		g.method_71278();
	}

	@Override
	public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
		Halo.tick();
		this.g = g;
		menu.draw(this, field_22789, field_22790, mouseX, mouseY);
	}

	@Override
	public boolean method_25402(class_11909 e, boolean twice) {
		// Menu sees each event first, and the base screen handles it only when Menu returns false.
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
		// Vertical scroll is used unless it is zero; for example, sx=1 and sy=0 passes 1.
		return menu.scroll(x, y, sy != 0 ? sy : sx) || super.method_25401(x, y, sx, sy);
	}

	@Override
	public boolean method_25404(class_11908 e) {
		// the open key closes the screen only while no field is taking text
		if (Keys.matches(e) && !menu.typing()) {
			method_25419();
			return true;
		}
		// Keys become small action codes for Menu.key. V and C map to 5 and 6 only when
		// method_74240 holds, and 0 means no action.
		int action = switch (e.comp_4795()) {
			case GLFW.GLFW_KEY_ESCAPE -> 3;
			case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> 2;
			case GLFW.GLFW_KEY_BACKSPACE -> 1;
			case GLFW.GLFW_KEY_TAB -> 4;
			case GLFW.GLFW_KEY_V -> e.method_74240() ? 5 : 0;
			case GLFW.GLFW_KEY_C -> e.method_74240() ? 6 : 0;
			default -> 0;
		};
		// A code Menu rejects falls through to the base screen, as does every unmapped key.
		if (action != 0 && menu.key(action)) return true;
		return super.method_25404(e);
	}

	@Override
	public boolean method_25400(class_11905 e) {
		return menu.type(e.comp_4793()) || super.method_25400(e);
	}

	@Override
	public void method_25419() {
		// The open key also reaches this method, so it saves just like any other close.
		menu.save();
		back();
	}

	@Override
	public void fill(float x, float y, float w, float h, float r, int top, int bottom) {
		// The radius is sent as a code relative to the height, and fill uses pipeline 0 with a
		// zero second code.
		quad(Gpu.ui(0), x, y, w, h, code(r, h), 0, top, bottom);
	}

	@Override
	public void ring(float x, float y, float w, float h, float r, float t, int top, int bottom) {
		quad(Gpu.ui(1), x, y, w, h, code(r, h), code(t, h), top, bottom);
	}

	@Override
	public void shadow(float x, float y, float w, float h, float r, float blur, int argb) {
		// The box grows by blur on every side, and both codes are taken against the grown height;
		// for example, h=20 and blur=5 give eh=30.
		float eh = h + blur * 2f;
		quad(Gpu.ui(2), x - blur, y - blur, w + blur * 2f, eh, code(r, eh), code(blur, eh), argb, argb);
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
		// Text with alpha below 4 is skipped, so 0x03FFFFFF draws nothing.
		if (argb >>> 24 < 4) return;
		g.method_51448().pushMatrix();
		g.method_51448().translate(x, y);
		g.method_51433(field_22793, s, 0, 0, argb, false);
		g.method_51448().popMatrix();
	}

	@Override
	public int width(String s) {
		return field_22793.method_1727(s);
	}

	@Override
	public void flame(float x, float y, float size, boolean soul) {
		class_1059 atlas = (class_1059) (Object) field_22787.method_1531().method_4619(class_1059.field_5275);
		class_1058 sprite = atlas.method_4608(soul ? SOUL : FIRE);
		GpuTextureView view = atlas.method_71659();
		element(class_10799.field_56883, class_11231.method_70900(view, Gpu.nearest()), x, y, size, size,
			sprite.method_4594(), sprite.method_4577(), sprite.method_4593(), sprite.method_4575(), -1, -1);
		if (!Halo.want()) return;
		// The halo scale is size/16 rounded; for example, size 32 gives 2.
		Halo.Result r = Halo.bake(Gpu.wrap(view), sprite.method_4594(), sprite.method_4575(), sprite.method_4577(),
			sprite.method_4593(), sprite, Math.round(size / 16f));
		// A null result draws no halo, leaving only the sprite.
		if (r == null) return;
		// The pad is scaled by size/16 and added on each side; for example, pad 2 at size 32 gives
		// p=4, which makes a 40-wide quad starting at x-4.
		float p = r.pad() * size / 16f;
		// The halo's v runs from 1 at the top to 0 at the bottom, flipped from the sprite's order.
		element(Halo.pipeline().get(), class_11231.method_70900(r.view().view(), Gpu.nearest()), x - p, y - p,
			size + 2 * p, size + 2 * p, 0, 1, 1, 0, -1, -1);
	}

	private void quad(RenderPipeline p, float x, float y, float w, float h, int cu, int cv, int top, int bottom) {
		// Empty or negative sizes, and colours where both alphas are zero, queue nothing.
		if (w <= 0 || h <= 0 || ((top | bottom) >>> 24) == 0) return;
		// Each code c becomes the UV pair 4c+1 and 4c+3; for example, code 50 gives u from 201 to
		// 203, both strictly between multiples of 4.
		element(p, class_11231.method_70899(), x, y, w, h,
			4 * cu + 1, 4 * cu + 3, 4 * cv + 1, 4 * cv + 3, top, bottom);
	}

	/** Queues a quad with separate top and bottom colors and no scissor area. */
	private void element(RenderPipeline p, class_11231 t, float x, float y, float w, float h,
			float u0, float u1, float v0, float v1, int top, int bottom) {
		// The pose copies the current matrix, then translates and scales, so the unit corners land
		// at x..x+w and y..y+h. The bounds are the unit rectangle under that same pose.
		Matrix3x2f pose = new Matrix3x2f(g.method_51448()).translate(x, y).scale(w, h);
		g.field_59826.method_70919(new Quad(p, t, pose, u0, u1, v0, v1, top, bottom,
			new class_8030(0, 0, 1, 1).method_71523(pose)));
	}

	private static int code(float v, float h) {
		// The value is scaled per unit of height times 500, rounded and clamped to 0..4000, and a
		// height under 1e-3 counts as 1e-3. For example, r=5 and h=20 give 125.
		return Math.max(0, Math.min(4000, Math.round(v / Math.max(h, 1e-3f) * 500f)));
	}

	private record Quad(RenderPipeline pipeline, class_11231 textureSetup, Matrix3x2f pose,
		float u0, float u1, float v0, float v1, int top, int bottom, class_8030 bounds) implements class_11244 {

		public void method_70917(class_4588 c) {
			// The corners run top-left, bottom-left, bottom-right, top-right, with the top colour
			// on the y=0 edge and the bottom colour on y=1, which makes the vertical gradient.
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

		/**
		 * These bounds were computed once in element.
		 */
		public class_8030 comp_4274() {
			return bounds;
		}
	}
}
