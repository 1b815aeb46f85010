/*
 * Adapts a Ui menu to the host screen so the menu can draw itself and receive input. The
 * constructor hands the menu a back action and a clipboard reader. Each render first stores the
 * graphics context and then calls menu.draw, so the Canvas calls the menu makes during that draw
 * reach the current frame's context. Input events go to the menu first and reach the superclass
 * only when the menu returns false. Flat shapes become one Quad for a Gpu.ui pipeline, with size
 * codes carried in the UVs; sprites, block cubes, items and entities go through the context's own
 * drawing calls.
 */
package dev.lorlenor.ui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.lorlenor.Frost;
import dev.lorlenor.Gpu;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_11231;
import net.minecraft.class_11244;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4588;
import net.minecraft.class_490;
import net.minecraft.class_7923;
import net.minecraft.class_8030;
import net.minecraft.class_9334;

import org.joml.Matrix3x2f;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class Panel extends class_437 implements Canvas {
	/**
	 * Screen shown again by back(), both when the panel closes and when the menu calls its back
	 * action.
	 */
	private final class_437 parent;
	private final Ui menu;
	/**
	 * Optional; when null, no key closes the panel directly.
	 */
	private final class_304 closeKey;
	/**
	 * Null until the first method_25394 call; every drawing method reads it through g().
	 */
	private class_332 graphics;

	public Panel(class_437 parent, Ui menu, String title, class_304 closeKey) {
		super(class_2561.method_43470(title));
		this.parent = parent;
		this.menu = menu;
		this.closeKey = closeKey;
		// The clipboard supplier returns null while field_22787 is null, so the menu has to accept
		// a null clipboard.
		menu.init(this::back, () -> field_22787 == null ? null : field_22787.field_1774.method_1460());
	}
	/**
	 * Returns without saving; only method_25419 calls menu.save() before coming here.
	 */
	private void back() { field_22787.method_1507(parent); }

	private class_332 g() { return graphics; }

	@Override public void method_25420(class_332 g, int mx, int my, float dt) {
		// The fallback from method_57728 runs only when field_22787.field_1687 is null; the two
		// calls below run on every pass.
		if (field_22787.field_1687 == null) method_57728(g, dt);
		Frost.request();
		g.method_71278();
	}
	@Override public void method_25394(class_332 g, int mx, int my, float dt) {
		// Must be stored before menu.draw, because every Canvas call the menu makes during the
		// draw reads this field.
		this.graphics = g;
		menu.draw(this, field_22789, field_22790, mx, my);
	}

	/**
	 * Each handler stops at the menu's true result; otherwise the superclass gets the same event.
	 */
	@Override public boolean method_25402(class_11909 e, boolean b) { return menu.click(e.comp_4798(), e.comp_4799(), e.method_74245()) || super.method_25402(e, b); }
	@Override public boolean method_25406(class_11909 e) { return menu.release(e.comp_4798(), e.comp_4799(), e.method_74245()) || super.method_25406(e); }
	@Override public boolean method_25403(class_11909 e, double dx, double dy) { return menu.dragged(e.comp_4798(), e.comp_4799()) || super.method_25403(e, dx, dy); }
	// Vertical scroll wins; horizontal is used only when there is no vertical amount.
	@Override public boolean method_25401(double mx, double my, double dx, double dy) { return menu.scroll(mx, my, dy != 0 ? dy : dx) || super.method_25401(mx, my, dx, dy); }
	@Override public boolean method_25404(class_11908 e) {
		// The close key is checked before any mapping, but not while the menu is typing, so the
		// same key can still be entered into a text field.
		if (closeKey != null && closeKey.method_1417(e) && !menu.typing()) { method_25419(); return true; }
		// V and C become PASTE and COPY only when method_74240 is true; otherwise they give 0, and
		// 0 never reaches menu.key, so such keys and unmapped keys go straight to the superclass.
		int ch = switch (e.comp_4795()) { case GLFW.GLFW_KEY_ESCAPE -> Ui.ESCAPE; case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> Ui.ENTER;
			case GLFW.GLFW_KEY_BACKSPACE -> Ui.BACK; case GLFW.GLFW_KEY_TAB -> Ui.TAB;
			case GLFW.GLFW_KEY_V -> e.method_74240() ? Ui.PASTE : 0; case GLFW.GLFW_KEY_C -> e.method_74240() ? Ui.COPY : 0; default -> 0; };
		if (ch != 0 && menu.key(ch)) return true;
		return super.method_25404(e);
	}
	@Override public boolean method_25400(class_11905 e) { return menu.type(e.comp_4793()) || super.method_25400(e); }

	@Override public void method_25419() { menu.save(); back(); }

	@Override public void fill(float x, float y, float w, float h, float r, int c1, int c2) {
		quad(Gpu.ui(0), x, y, w, h, code(r, h), 0, c1, c2);
	}
	@Override public void ring(float x, float y, float w, float h, float r, float ring, int c1, int c2) {
		quad(Gpu.ui(1), x, y, w, h, code(r, h), code(ring, h), c1, c2);
	}
	@Override public void shadow(float x, float y, float w, float h, float r, float spread, int color) {
		// The rectangle grows by spread on every side, and both codes are taken against the grown
		// height: h=20, spread=5, r=6 gives eh=30, radius code round(6/30*500)=100, spread code
		// 83.
		float eh = h + spread * 2;
		quad(Gpu.ui(2), x - spread, y - spread, w + spread * 2, eh, code(r, eh), code(spread, eh), color, color);
	}
	/**
	 * One colour is passed as both top and bottom, so neither hue nor sv gets a gradient from the
	 * colours.
	 */
	@Override public void hue(float x, float y, float w, float h, float r, int rgb) { quad(Gpu.ui(3), x, y, w, h, code(r, h), 0, rgb, rgb); }
	@Override public void sv(float x, float y, float w, float h, float r, int hueRgb) { quad(Gpu.ui(4), x, y, w, h, code(r, h), 0, hueRgb, hueRgb); }

	@Override public void text(String s, float x, float y, int argb) {
		// Text with alpha below 4 is skipped, so 0x03FFFFFF draws nothing.
		if (argb >>> 24 < 4) return;
		g().method_51448().pushMatrix(); g().method_51448().translate(x, y);
		g().method_51433(field_22793, s, 0, 0, argb, false); g().method_51448().popMatrix();
	}
	@Override public int width(String s) { return field_22793.method_1727(s); }

	private static final net.minecraft.class_2960 HEAD = net.minecraft.class_2960.method_60655("wysslib", "textures/gui/head.png");
	// Preview entities, cached per kind and count for the lifetime of this Panel.
	private final Map<String, net.minecraft.class_1297> ents = new HashMap<>();

	@Override public void item(String id, float x, float y, float size) {
		// Any id other than "anchor" or "glowstone" falls through to the third item.
		var item = id.equals("anchor") ? net.minecraft.class_1802.field_23141
			: id.equals("glowstone") ? net.minecraft.class_1802.field_8801 : net.minecraft.class_1802.field_8301;
		g().method_51448().pushMatrix(); g().method_51448().translate(x, y);
		// Scaling by size/16 makes the 16-unit item fill size; size 32 gives a scale of 2.
		g().method_51448().scale(size / 16f, size / 16f);
		g().method_51427(new net.minecraft.class_1799(item), 0, 0);
		g().method_51448().popMatrix();
	}

	@Override public boolean player(float x, float y, float w, float h) {
		// Returns false without a field_1724 so the caller knows nothing was drawn.
		if (field_22787.field_1724 == null) return false;
		// The look target sways from side to side over time.
		float yaw = (float) Math.sin(System.nanoTime() / 1.1e9) * 90f;
		// The sway adds up to ±90 px to the horizontal look target; sin(t/1.1e9) repeats about
		// every 6.9 s.
		class_490.method_2486(g(), (int) x, (int) y, (int) (x + w), (int) (y + h), (int) (h * 0.42f), 0.0625f,
			x + w / 2f + yaw, y + h * 0.3f, field_22787.field_1724);
		return true;
	}
	@Override public void hurt() {
		// Sets both fields of field_1724 to 10, and does nothing while it is null.
		if (field_22787.field_1724 == null) return;
		field_22787.field_1724.field_6254 = 10;
		field_22787.field_1724.field_6235 = 10;
	}

	private net.minecraft.class_1297 mkEnt(String kind, int n) {
		var lvl = field_22787.field_1687;
		// Only "crystal" and "xp" build an entity, and n is used only as the amount for xp.
		if (kind.equals("crystal")) { var c = new net.minecraft.class_1511(lvl, 0, 0, 0); c.method_6839(true); return c; }
		if (kind.equals("xp")) return new net.minecraft.class_1303(lvl, 0, 0, 0, n);
		return null;
	}
	@Override public boolean ent(String kind, int n, float x, float y, float w, float h, float yaw, float age) {
		if (field_22787.field_1687 == null) return false;
		// Any Throwable while building or drawing makes this return false instead of propagating.
		try {
			var e = ents.computeIfAbsent(kind + n, k -> mkEnt(kind, n));
			if (e == null) return false;
			var disp = field_22787.method_1561().method_3953(e);
			var st = disp.method_62425(e, 1f);
			st.field_61820 = 0xF000F0; // full brightness
			st.field_61823.clear(); st.field_61821 = 0;
			st.field_53328 = age;
			// For h=40 the scale is 168 for xp and 12 for any other kind.
			float s = h * (kind.equals("xp") ? 4.2f : 0.3f);
			// The model is turned by π about Z, then by yaw about Y, and then tilted by the cam
			// rotation, which is also passed on separately.
			var rot = new org.joml.Quaternionf().rotateZ((float) Math.PI).rotateY(yaw);
			var cam = new org.joml.Quaternionf().rotateX(kind.equals("xp") ? 0.35f : 0.12f);
			rot.mul(cam);
			// Pivot around half the model's height.
			g().method_70856(st, s, new Vector3f(0, st.field_53330 / 2 + (kind.equals("xp") ? 0f : 0.15f), 0), rot, cam, (int) x, (int) y, (int) (x + w), (int) (y + h));
			return true;
		} catch (Throwable t) { return false; }
	}

	/** Draws one projected block face: the eight floats are the four corners, mapped from the sprite's UV rect. */
	private void face(String atlas, String sprite, float[] g, int argb) {
		// Both atlas and sprite are looked up by id, so a wrong name fails here; blk catches that
		// failure.
		var tex = field_22787.method_72703().method_73025(net.minecraft.class_2960.method_60656(atlas));
		var s = tex.method_4608(net.minecraft.class_2960.method_60656(sprite));
		// The matrix sends the unit square to the face's quadrilateral.
		Matrix3x2f m = new Matrix3x2f(g().method_51448()).mul(new Matrix3x2f(g[2] - g[0], g[3] - g[1], g[6] - g[0], g[7] - g[1], g[0], g[1]));
		// Corner 0 maps to (0,0), corner 1 to (1,0) and corner 3 to (0,1), so corner 2 is only
		// implied; this holds because blk's linear projection turns each cube face into a
		// parallelogram.
		g().field_59826.method_70919(new Quad(class_10799.field_56883, class_11231.method_70900(tex.method_71659(), tex.method_75484()), m,
			s.method_4594(), s.method_4577(), s.method_4593(), s.method_4575(), argb, argb, new class_8030(0, 0, 1, 1).method_71523(m)));
	}

	/** The respawn anchor as a cube turned by the given azimuth and tilted towards the viewer. */
	@Override public boolean blk(String kind, int n, float cx, float cy, float s, float azim) {
		// Any other kind returns false and draws nothing.
		if (!kind.equals("anchor")) return false;
		try {
			float ca = (float) Math.cos(azim), sa = (float) Math.sin(azim);
			// Cosine and sine of the fixed tilt.
			float tx = 0.8191f, sx = 0.5736f;
			float[][] cor = new float[8][];
			// Bits 0, 1 and 2 of i choose ±0.5 on x, y and z; at azim 0, corner 0 lands at
			// (cx-0.5s, cy+0.1228s), since screen y is subtracted so that up is negative.
			for (int i = 0; i < 8; i++) {
				float x = (i & 1) == 0 ? -0.5f : 0.5f, y = (i & 2) == 0 ? -0.5f : 0.5f, z = (i & 4) == 0 ? -0.5f : 0.5f;
				float rx = x * ca + z * sa, rz = -x * sa + z * ca;
				cor[i] = new float[]{cx + rx * s, cy - (y * tx - rz * sx) * s};
			}
			// Top, -z, +z, -x and +x faces, each going around its four corners; nr holds the
			// matching outward normals, and the bottom face is never drawn.
			int[][] f = {{2, 3, 7, 6}, {3, 2, 0, 1}, {6, 7, 5, 4}, {2, 6, 4, 0}, {7, 3, 1, 5}};
			float[][] nr = {{0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};
			String side = "block/respawn_anchor_side" + n;
			// The count picks the side sprite, so n=2 uses "block/respawn_anchor_side2", and the
			// top uses the _off sprite when n is 0 or less.
			String[] sp = {n > 0 ? "block/respawn_anchor_top" : "block/respawn_anchor_top_off", side, side, side, side};
			for (int i = 0; i < 5; i++) {
				// The top normal always gives nd=0.5736, so the top is drawn at every azimuth; at
				// most two side faces pass the test.
				float nz = -nr[i][0] * sa + nr[i][2] * ca, nd = nr[i][1] * sx + nz * tx; // the normal, turned by the same two
				if (nd <= 0.01f) continue; // it faces away

				// The top is drawn unshaded, x faces darkest and z faces lighter, so the cube's
				// sides read apart.
				int[] fc = f[i]; int shade = i == 0 ? 0xFFFFFFFF : Math.abs(nr[i][0]) > 0 ? 0xFFA8A8A8 : 0xFFD2D2D2;
				face("blocks", sp[i], new float[]{cor[fc[0]][0], cor[fc[0]][1], cor[fc[1]][0], cor[fc[1]][1], cor[fc[2]][0], cor[fc[2]][1], cor[fc[3]][0], cor[fc[3]][1]}, shade);
			}
			return true;
		} catch (Throwable t) { return false; }
	}

	@Override public void spr(String path, float x, float y, float size, int argb) {
		try {
			// Sprites always come from the "particles" atlas, drawn as a size-by-size square at
			// x,y.
			var tex = field_22787.method_72703().method_73025(net.minecraft.class_2960.method_60656("particles"));
			var s = tex.method_4608(net.minecraft.class_2960.method_60656(path));
			Matrix3x2f m = new Matrix3x2f(g().method_51448()).translate(x, y).scale(size, size);
			g().field_59826.method_70919(new Quad(class_10799.field_56883,
				class_11231.method_70900(tex.method_71659(), tex.method_75484()), m,
				s.method_4594(), s.method_4577(), s.method_4593(), s.method_4575(), argb, argb, new class_8030(0, 0, 1, 1).method_71523(m)));
		} catch (Throwable ignored) {} // a missing sprite just isn't drawn
	}

	@Override public void img(float x, float y, float size) {
		// The 64×64 HEAD texture is scaled by size/64 so that it fills size.
		g().method_51448().pushMatrix(); g().method_51448().translate(x, y); g().method_51448().scale(size / 64f, size / 64f);
		g().method_25290(class_10799.field_56883, HEAD, 0, 0, 0, 0, 64, 64, 64, 64);
		g().method_51448().popMatrix();
	}

	@Override public void itm(String id, float x, float y, float size, boolean glint) {
		var item = class_7923.field_41178.method_63535(class_2960.method_60654(id));
		var stack = new class_1799(item);
		// Only a true glint adds field_49641; a false glint leaves the stack as built.
		if (glint) stack.method_57379(class_9334.field_49641, true);
		g().method_51448().pushMatrix(); g().method_51448().translate(x, y); g().method_51448().scale(size / 16f, size / 16f);
		g().method_51427(stack, 0, 0);
		g().method_51448().popMatrix();
	}

	/** One quad at x,y; the size codes are passed to the pipeline through the UVs. */
	private void quad(RenderPipeline pl, float x, float y, float w, float h, int sc, int tex, int c1, int c2) {
		// Skips empty rectangles, and also skips when both colours have alpha 0, for example
		// 0x00FFFFFF with 0x00000000.
		if (w <= 0 || h <= 0 || (c1 | c2) >>> 24 == 0) return;
		// Each code takes the span 4*code+1 to 4*code+3: code 100 gives u from 401 to 403, and
		// code 101 starts at 405, so neighbouring spans never touch.
		element(pl, class_11231.method_70899(), x, y, w, h, 4 * sc + 1, 4 * sc + 3, 4 * tex + 1, 4 * tex + 3, c1, c2);
	}

	private void element(RenderPipeline pl, class_11231 texture, float x, float y, float w, float h,
			float u0, float u1, float v0, float v1, int c1, int c2) {
		// The current pose is moved to x,y and scaled by w,h so that the unit quad covers the
		// rectangle; the bounds use the same matrix.
		Matrix3x2f m = new Matrix3x2f(g().method_51448()).translate(x, y).scale(w, h);
		g().field_59826.method_70919(new Quad(pl, texture, m, u0, u1, v0, v1, c1, c2, new class_8030(0, 0, 1, 1).method_71523(m)));
	}

	// A size relative to the height, scaled by 500 and clamped to 0..4000.
	private static int code(float size, float h) { return Math.max(0, Math.min(4000, Math.round(size / Math.max(h, 0.001f) * 500))); }

	/** A unit quad placed by its pose, with the top colour on the upper edge and the bottom colour on the lower. */
	@Environment(EnvType.CLIENT)
	private record Quad(RenderPipeline pipeline, class_11231 textureSetup, Matrix3x2f pose, float u0, float u1,
			float v0, float v1, int top, int bottom, class_8030 bounds) implements class_11244 {
		public void method_70917(class_4588 c) {
			// Corners go (0,0), (0,1), (1,1), (1,0); the y=0 pair takes u0/v0 rows and top, and
			// the y=1 pair takes v1 and bottom.
			c.method_70815(pose, 0f, 0f).method_22913(u0, v0).method_39415(top);
			c.method_70815(pose, 0f, 1f).method_22913(u0, v1).method_39415(bottom);
			c.method_70815(pose, 1f, 1f).method_22913(u1, v1).method_39415(bottom);
			c.method_70815(pose, 1f, 0f).method_22913(u1, v0).method_39415(top);
		}
		public class_8030 comp_4069() { return null; }
		public RenderPipeline comp_4055() { return pipeline; }
		public class_11231 comp_4056() { return textureSetup; }
		public class_8030 comp_4274() { return bounds; }
	}
}
