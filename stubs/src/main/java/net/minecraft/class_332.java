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
		field_59826.ops.add(new class_11246.Fill(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y), color));
	}

	public void method_51427(class_1799 stack, int x, int y) {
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
}
