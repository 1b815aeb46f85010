package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's RenderSetup: the pipeline a render layer draws with, the textures it
 * binds by sampler name (looked up in the texture manager when asked) and its output target.
 */
public class class_12247 {
	private final RenderPipeline pipeline;
	private final Map<String, class_2960> textures;
	private final class_12246 target;
	/** How the texture coordinates move, or null. */
	private class_12250 transform;

	class_12247(RenderPipeline pipeline, Map<String, class_2960> textures, class_12246 target) {
		this.pipeline = pipeline;
		this.textures = Map.copyOf(textures);
		this.target = target;
	}

	public static Builder method_75927(RenderPipeline pipeline) {
		return new Builder(pipeline);
	}

	/** The textures bound, by sampler name, as the texture manager holds them now. */
	public Map<String, class_12337> method_75926() {
		class_1060 textures = class_310.method_1551().method_1531();
		Map<String, class_12337> bound = new LinkedHashMap<>();
		for (Map.Entry<String, class_2960> e : this.textures.entrySet()) {
			class_1044 texture = textures.method_4619(e.getValue());
			bound.put(e.getKey(), new class_12337(texture.method_71659(), texture.method_75484()));
		}
		return bound;
	}

	public class_12250 transform() {
		return transform;
	}

	public RenderPipeline pipeline() {
		return pipeline;
	}

	/** The framebuffer drawn into: the set output target, else the main one. */
	public class_276 target() {
		return target != null ? target.target() : class_310.method_1551().method_1522();
	}

	@Override public String toString() {
		return pipeline + " " + textures;
	}

	/** Stand-in for RenderSetup.TextureBinding: a texture view and its sampler. */
	public record class_12337(GpuTextureView comp_5226, class_12137 sampler) {}

	/** Stand-in for RenderSetup's builder. */
	public static final class Builder {
		private final RenderPipeline pipeline;
		private final Map<String, class_2960> textures = new LinkedHashMap<>();
		private class_12246 target;
		private class_12250 transform;

		Builder(RenderPipeline pipeline) {
			this.pipeline = pipeline;
		}

		public Builder method_75934(String sampler, class_2960 texture) {
			textures.put(sampler, texture);
			return this;
		}

		public Builder method_75931(class_12246 target) {
			this.target = target;
			return this;
		}

		/** Moves the texture coordinates by the transform at each draw. */
		public Builder transform(class_12250 transform) {
			this.transform = transform;
			return this;
		}

		public class_12247 method_75938() {
			class_12247 s = new class_12247(pipeline, textures, target);
			s.transform = transform;
			return s;
		}
	}
}
