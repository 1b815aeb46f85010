package net.minecraft;

import java.util.List;

import org.joml.Vector3f;

/**
 * Stand-in for Minecraft's ItemModelManager: fills an item render state for a stack. Every stand-in
 * item model is its item-atlas sprite (item/&lt;id path&gt;) on a flat square, front and back, drawn
 * with the translucent item layer.
 */
public class class_10442 {
	public void method_65598(class_10444 state, class_1799 stack, class_811 context, class_1937 world, class_11566 owner, int seed) {
		state.method_65605();
		if (stack.method_7960()) return;
		state.field_55337 = context;
		class_2960 id = stack.method_7909().id();
		class_1058 s = ((class_1059) class_310.method_1551().method_1531().method_4619(class_1059.field_64467))
			.method_4608(class_2960.method_60655(id.method_12836(), "item/" + id.method_12832()));
		class_10444.class_10446 layer = state.newLayer();
		layer.renderLayer(class_4722.method_29382());
		if (stack.method_7958()) layer.glint(class_10444.class_10445.field_55342);
		// A potion (or a tipped arrow) is tinted by its contents' colour.
		class_1844 contents = stack.method_58694(class_9334.field_49651);
		int tint = contents == null ? -1 : 0;
		if (contents != null) layer.tints(new int[] {contents.method_8064()});
		List<class_777> quads = layer.method_67997();
		quads.add(quad(new float[][] {{0, 1, .5f}, {0, 0, .5f}, {1, 0, .5f}, {1, 1, .5f}}, class_2350.field_11035, s, false, tint));
		quads.add(quad(new float[][] {{1, 1, .5f}, {1, 0, .5f}, {0, 0, .5f}, {0, 1, .5f}}, class_2350.field_11043, s, true, tint));
	}

	private static class_777 quad(float[][] c, class_2350 face, class_1058 s, boolean back, int tint) {
		float u0 = back ? s.method_4577() : s.method_4594(), u1 = back ? s.method_4594() : s.method_4577();
		return new class_777(new Vector3f(c[0]), new Vector3f(c[1]), new Vector3f(c[2]), new Vector3f(c[3]),
			uv(u0, s.method_4593()), uv(u0, s.method_4575()), uv(u1, s.method_4575()), uv(u1, s.method_4593()),
			tint, face, s, false, 0);
	}

	private static long uv(float u, float v) {
		return (long) Float.floatToRawIntBits(u) << 32 | Float.floatToRawIntBits(v) & 0xFFFFFFFFL;
	}
}
