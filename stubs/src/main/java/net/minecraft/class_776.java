/*
 * Models are made lazily, one per state on first lookup and then kept, each passed through
 * standin.ModelPlugins.afterBakeBlock; Minecraft instead bakes every block model from resources
 * when they reload.
 */
package net.minecraft;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

/**
 * Stand-in for Minecraft's BlockRenderManager: the model of each block state. Every stand-in model
 * is a unit cube of one part, one quad per face culled by that face, textured with the block
 * atlas's missing sprite.
 */
public class class_776 {
	private static final float[][][] CORNERS = {
		{{0, 0, 1}, {0, 0, 0}, {1, 0, 0}, {1, 0, 1}},
		{{0, 1, 0}, {0, 1, 1}, {1, 1, 1}, {1, 1, 0}},
		{{1, 1, 0}, {1, 0, 0}, {0, 0, 0}, {0, 1, 0}},
		{{0, 1, 1}, {0, 0, 1}, {1, 0, 1}, {1, 1, 1}},
		{{0, 1, 0}, {0, 0, 0}, {0, 0, 1}, {0, 1, 1}},
		{{1, 1, 1}, {1, 0, 1}, {1, 0, 0}, {1, 1, 0}}
	};
	private final Map<class_2680, class_1087> models = new HashMap<>();

	public class_1087 method_3349(class_2680 state) {
		return models.computeIfAbsent(state, s -> standin.ModelPlugins.afterBakeBlock(cube(), s));
	}

	private static class_1087 cube() {
		class_1058 sprite = ((class_1059) class_310.method_1551().method_1531().method_4619(class_1059.field_5275)).method_4608(class_2960.method_60656("missingno"));
		Map<class_2350, List<class_777>> faces = new EnumMap<>(class_2350.class);
		for (class_2350 d : class_2350.values()) faces.put(d, List.of(quad(CORNERS[d.ordinal()], d, sprite)));
		class_10889 part = side -> side == null ? List.of() : faces.get(side);
		List<class_10889> parts = List.of(part);
		return random -> parts;
	}

	private static class_777 quad(float[][] c, class_2350 face, class_1058 s) {
		return new class_777(new Vector3f(c[0]), new Vector3f(c[1]), new Vector3f(c[2]), new Vector3f(c[3]),
			uv(s.method_4594(), s.method_4593()), uv(s.method_4594(), s.method_4575()), uv(s.method_4577(), s.method_4575()), uv(s.method_4577(), s.method_4593()),
			-1, face, s, true, 0);
	}

	private static long uv(float u, float v) {
		return (long) Float.floatToRawIntBits(u) << 32 | Float.floatToRawIntBits(v) & 0xFFFFFFFFL;
	}

	private final class_773 blockModels = new class_773();

	public class_773 method_3351() {
		return blockModels;
	}
}
