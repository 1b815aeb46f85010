package net.minecraft;

import org.joml.Matrix3x2f;
import org.joml.Vector2f;

/** Stand-in for Minecraft's ScreenRect: a rectangle on screen. */
public record class_8030(int x, int y, int width, int height) {
	/** The rectangle that holds this one's corners after the transform. */
	public class_8030 method_71523(Matrix3x2f m) {
		float x0 = Float.MAX_VALUE, y0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			Vector2f p = m.transformPosition(i % 2 == 0 ? x : x + width, i < 2 ? y : y + height, new Vector2f());
			x0 = Math.min(x0, p.x);
			y0 = Math.min(y0, p.y);
			x1 = Math.max(x1, p.x);
			y1 = Math.max(y1, p.y);
		}
		return new class_8030((int) Math.floor(x0), (int) Math.floor(y0), (int) Math.ceil(x1 - Math.floor(x0)), (int) Math.ceil(y1 - Math.floor(y0)));
	}
}
