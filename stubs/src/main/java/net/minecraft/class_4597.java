package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's VertexConsumerProvider: the vertex consumer for a render layer. */
public interface class_4597 {
	class_4588 method_73477(class_1921 layer);

	/** An Immediate whose vertices are built in the allocator. */
	static class_4598 method_22991(class_9799 allocator) {
		return new class_4598();
	}

	/**
	 * Stand-in for VertexConsumerProvider.Immediate: collects each layer's vertices and draws a
	 * layer (one render pass) when it is ended.
	 */
	class class_4598 implements class_4597 {
		private final Map<class_1921, Vertices> pending = new LinkedHashMap<>();

		public class_4598() {}

		@Override public class_4588 method_73477(class_1921 layer) {
			return pending.computeIfAbsent(layer, l -> new Vertices());
		}

		/** Draws what was collected for the layer. */
		public void method_22994(class_1921 layer) {
			Vertices v = pending.remove(layer);
			if (v != null) layer.draw(v.list);
		}

		/** Draws every layer, in the order first asked for. */
		public void method_22993() {
			for (class_1921 layer : pending.keySet().toArray(new class_1921[0])) method_22994(layer);
		}
	}

	/** A vertex buffer that keeps the vertices given to it: position, colour, overlay and light. */
	final class Vertices implements class_4588 {
		private final java.util.List<standin.Draws.Vertex> list = new java.util.ArrayList<>();

		private void last(java.util.function.UnaryOperator<standin.Draws.Vertex> f) {
			if (!list.isEmpty()) list.set(list.size() - 1, f.apply(list.get(list.size() - 1)));
		}

		@Override public class_4588 method_22912(float x, float y, float z) {
			list.add(new standin.Draws.Vertex(x, y, z, -1, 0, 0));
			return this;
		}

		@Override public class_4588 method_22913(float u, float v) {
			return this;
		}

		@Override public class_4588 method_39415(int argb) {
			last(v -> new standin.Draws.Vertex(v.x(), v.y(), v.z(), argb, v.overlay(), v.light()));
			return this;
		}

		@Override public class_4588 method_22922(int overlay) {
			last(v -> new standin.Draws.Vertex(v.x(), v.y(), v.z(), v.color(), overlay, v.light()));
			return this;
		}

		@Override public class_4588 method_60803(int light) {
			last(v -> new standin.Draws.Vertex(v.x(), v.y(), v.z(), v.color(), v.overlay(), light));
			return this;
		}
	}
}
