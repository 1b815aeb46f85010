package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import org.joml.Matrix3x2fStack;
import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector3f;

/**
 * Stand-in for Minecraft's DrawContext: each draw goes into the frame's GUI render state, placed by
 * the current pose.
 */
public class class_332 {
	public final class_11246 field_59826;
	private final class_310 client;
	private final Matrix3x2fStack matrices = new Matrix3x2fStack(32);
	/** The clip rectangles in screen coordinates, innermost on top. */
	private final java.util.ArrayDeque<float[]> scissors = new java.util.ArrayDeque<>();

	public class_332(class_310 client, class_11246 state) {
		this.client = client;
		this.field_59826 = state;
	}

	public Matrix3x2fStack method_51448() {
		return matrices;
	}

	private Vector2f at(float x, float y) {
		return matrices.transformPosition(x, y, new Vector2f());
	}

	public void method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
		if (color >>> 24 == 0 || text == null) return;
		Vector2f p = at(x, y);
		float[] sc = scissors.peek();
		if (sc != null && (p.x < sc[0] || p.y < sc[1] || p.x >= sc[2] || p.y >= sc[3])) return;
		field_59826.ops.add(new class_11246.Text(text, p.x, p.y, color));
	}

	public void method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
		method_51433(renderer, text.getString(), x, y, color, shadow);
	}

	public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
		method_51439(renderer, text, x, y, color, true);
	}

	public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
		method_51439(renderer, text, centerX - renderer.method_27525(text) / 2, y, color, true);
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		Vector2f a = at(x1, y1), b = at(x2, y2);
		float[] sc = scissors.peek();
		float l = Math.min(a.x, b.x), t = Math.min(a.y, b.y), r = Math.max(a.x, b.x), d = Math.max(a.y, b.y);
		if (sc != null) {
			l = Math.max(l, sc[0]);
			t = Math.max(t, sc[1]);
			r = Math.min(r, sc[2]);
			d = Math.min(d, sc[3]);
			if (l >= r || t >= d) return;
		}
		field_59826.ops.add(new class_11246.Fill(l, t, r, d, color));
	}

	public void method_51427(class_1799 stack, int x, int y) {
		method_51425(client.field_1724, client.field_1687, stack, x, y, 0);
	}

	/** A stack drawn into its 16x16 slot, as held by the entity in the world. */
	public void method_51425(class_1309 entity, class_1937 world, class_1799 stack, int x, int y, int seed) {
		if (stack.method_7960()) return;
		Vector2f a = at(x, y), b = at(x + 16, y + 16);
		field_59826.ops.add(new class_11246.Item(stack, a.x, a.y, b.x - a.x));
	}

	public void method_25290(RenderPipeline pipeline, class_2960 texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
		Vector2f a = at(x, y), b = at(x + w, y + h);
		field_59826.ops.add(new class_11246.Texture(texture, a.x, a.y, b.x - a.x, b.y - a.y));
	}

	/** An entity drawn into a box of the GUI: shown as its box. */
	public void method_70856(class_10017 state, float scale, Vector3f translation, Quaternionf rotation, Quaternionf camera, int x1, int y1, int x2, int y2) {
		Vector2f a = at(x1, y1), b = at(x2, y2);
		field_59826.ops.add(new class_11246.Fill(a.x, a.y, b.x, b.y, 0x40FFFFFF));
	}

	/** Asks for the background blur under what is drawn next. */
	public void method_71278() {
		field_59826.blur = true;
	}

	/** Clips what is drawn next to the rectangle, within any clip already set. */
	public void method_44379(int x1, int y1, int x2, int y2) {
		Vector2f a = at(x1, y1), b = at(x2, y2);
		float[] r = {Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y)};
		float[] o = scissors.peek();
		if (o != null) r = new float[] {Math.max(r[0], o[0]), Math.max(r[1], o[1]), Math.min(r[2], o[2]), Math.min(r[3], o[3])};
		scissors.push(r);
	}

	/** Drops the innermost clip. */
	public void method_44380() {
		scissors.pop();
	}

	public int method_51421() {
		return client.method_22683().method_4486();
	}

	public int method_51443() {
		return client.method_22683().method_4502();
	}

	/** A vertical gradient from the top colour to the bottom one, drawn row by row. */
	public void method_25296(int x1, int y1, int x2, int y2, int top, int bottom) {
		int h = y2 - y1;
		for (int i = 0; i < h; i++) {
			float t = h <= 1 ? 0 : (float) i / (h - 1);
			int c = 0;
			for (int sh = 0; sh < 32; sh += 8)
				c |= Math.round(((top >>> sh) & 0xFF) + (((bottom >>> sh) & 0xFF) - ((top >>> sh) & 0xFF)) * t) << sh;
			method_25294(x1, y1 + i, x2, y1 + i + 1, c);
		}
	}

	/** A region of a texture drawn into a rectangle, tinted with a colour. */
	public void method_25293(RenderPipeline pipeline, class_2960 texture, int x, int y, float u, float v, int w, int h, int regionW, int regionH, int texW, int texH, int color) {
		if (color >>> 24 == 0) return;
		Vector2f a = at(x, y), b = at(x + w, y + h);
		field_59826.ops.add(new class_11246.Texture(texture, a.x, a.y, b.x - a.x, b.y - a.y));
	}

	/** A region of a texture drawn into a rectangle. */
	public void method_25302(RenderPipeline pipeline, class_2960 texture, int x, int y, float u, float v, int w, int h, int regionW, int regionH, int texW, int texH) {
		method_25293(pipeline, texture, x, y, u, v, w, h, regionW, regionH, texW, texH, 0xFFFFFFFF);
	}

	/** A GUI sprite drawn into a rectangle, tinted with a colour. */
	public void method_52707(RenderPipeline pipeline, class_2960 sprite, int x, int y, int w, int h, int color) {
		if (color >>> 24 == 0) return;
		Vector2f a = at(x, y), b = at(x + w, y + h);
		field_59826.ops.add(new class_11246.Texture(sprite, a.x, a.y, b.x - a.x, b.y - a.y));
	}

	/** A GUI sprite drawn into a rectangle. */
	public void method_52706(RenderPipeline pipeline, class_2960 sprite, int x, int y, int w, int h) {
		method_52707(pipeline, sprite, x, y, w, h, 0xFFFFFFFF);
	}

	/** A GUI sprite drawn into a rectangle at an opacity. */
	public void method_71501(RenderPipeline pipeline, class_2960 sprite, int x, int y, int w, int h, float alpha) {
		method_52707(pipeline, sprite, x, y, w, h, Math.round(alpha * 255) << 24 | 0xFFFFFF);
	}

	/** A region (u, v, w, h) of a GUI sprite of the given size drawn at x, y. */
	public void method_70846(RenderPipeline pipeline, class_2960 sprite, int spriteW, int spriteH, int u, int v, int x, int y, int w, int h) {
		method_52708(pipeline, sprite, spriteW, spriteH, u, v, x, y, w, h, 0xFFFFFFFF);
	}

	/** A region (u, v, w, h) of a GUI sprite of the given size drawn at x, y, tinted with a colour. */
	public void method_52708(RenderPipeline pipeline, class_2960 sprite, int spriteW, int spriteH, int u, int v, int x, int y, int w, int h, int color) {
		if (w == 0 || h == 0 || color >>> 24 == 0) return;
		Vector2f a = at(x, y), b = at(x + w, y + h);
		field_59826.ops.add(new class_11246.Texture(sprite, a.x, a.y, b.x - a.x, b.y - a.y));
	}

	/** A player model with its skin texture drawn into a box of the GUI: shown as the texture in the box. */
	public void method_70854(class_591 model, class_2960 texture, float scale, float xRotation, float yRotation, float pivotY, int x1, int y1, int x2, int y2) {
		Vector2f a = at(x1, y1), b = at(x2, y2);
		field_59826.ops.add(new class_11246.Texture(texture, a.x, a.y, b.x - a.x, b.y - a.y));
	}

	/** The count of a stack over its slot, when it holds more than one. */
	public void method_51431(class_327 renderer, class_1799 stack, int x, int y) {
		if (stack.method_7960()) return;
		method_64859(renderer, stack, x, y, null);
	}

	/** The count (or the given text) in the slot's corner, when the stack holds more than one. */
	private void method_64859(class_327 renderer, class_1799 stack, int x, int y, String text) {
		if (stack.method_7947() == 1 && text == null) return;
		String s = text == null ? String.valueOf(stack.method_7947()) : text;
		method_51433(renderer, s, x + 19 - 2 - renderer.method_1727(s), y + 6 + 3, 0xFFFFFFFF, true);
	}

	/** A whole texture, or the part between the u and v bounds, drawn into the rectangle. */
	public void method_70845(class_2960 texture, int x1, int y1, int x2, int y2, float u1, float u2, float v1, float v2) {
		Vector2f a = at(x1, y1), b = at(x2, y2);
		field_59826.ops.add(new class_11246.Texture(texture, a.x, a.y, b.x - a.x, b.y - a.y));
	}

	public void method_51430(class_327 renderer, class_5481 text, int x, int y, int color, boolean shadow) {
		method_51433(renderer, text.string(), x, y, color, shadow);
	}
}
