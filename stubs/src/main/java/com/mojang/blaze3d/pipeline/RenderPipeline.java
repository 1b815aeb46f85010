package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_10789;
import net.minecraft.class_2960;

/**
 * Stand-in for blaze3d's render pipeline: its shaders, samplers, uniforms and states. On first use
 * it loads the shader sources it names from the class path, and fails when one is missing or does
 * not declare a sampler or uniform block the pipeline binds. The game's own shaders (namespace
 * minecraft) are not shipped with the stand-in and are not loaded.
 */
public class RenderPipeline {
	private final class_2960 location, vertexShader, fragmentShader;
	private final List<String> samplers;
	private final Map<String, class_10789> uniforms;
	private final Map<String, Integer> defines;
	private final BlendFunction blend;
	private boolean loaded;

	RenderPipeline(Builder b) {
		this.location = b.location;
		this.vertexShader = b.vertexShader;
		this.fragmentShader = b.fragmentShader;
		this.samplers = List.copyOf(b.samplers);
		this.uniforms = Map.copyOf(b.uniforms);
		this.defines = Map.copyOf(b.defines);
		this.blend = b.blend;
	}

	public static Builder builder(Snippet... snippets) {
		Builder b = new Builder();
		for (Snippet s : snippets) s.apply(b);
		return b;
	}

	public class_2960 getLocation() {
		return location;
	}

	public class_2960 getVertexShader() {
		return vertexShader;
	}

	public class_2960 getFragmentShader() {
		return fragmentShader;
	}

	public List<String> getSamplers() {
		return samplers;
	}

	public Map<String, Integer> defines() {
		return defines;
	}

	public BlendFunction blend() {
		return blend;
	}

	/** Loads and checks the shader sources once. */
	public synchronized void load() {
		if (loaded) return;
		String src = source(vertexShader, ".vsh") + source(fragmentShader, ".fsh");
		if (!src.isEmpty()) {
			for (String s : samplers) if (!src.contains(s)) throw new IllegalStateException(location + ": no sampler " + s + " in its shaders");
			for (String u : uniforms.keySet()) if (!src.matches("(?s).*uniform\\s+" + u + "\\b.*")) throw new IllegalStateException(location + ": no uniform block " + u + " in its shaders");
		}
		loaded = true;
	}

	private String source(class_2960 id, String ext) {
		if (id == null) throw new IllegalStateException(location + ": no shader set");
		if (id.method_12836().equals("minecraft")) return "";
		String path = "assets/" + id.method_12836() + "/shaders/" + id.method_12832() + ext;
		try (InputStream in = ClassLoader.getSystemResourceAsStream(path)) {
			if (in == null) throw new IllegalStateException(location + ": missing shader " + path);
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(location + ": cannot read " + path, e);
		}
	}

	@Override public String toString() {
		return String.valueOf(location);
	}

	/** Stand-in for RenderPipeline.Snippet: settings shared by pipelines. */
	public static final class Snippet {
		private final List<String> samplers;
		private final Map<String, class_10789> uniforms;
		private final class_2960 vertexShader, fragmentShader;

		public Snippet(class_2960 vertexShader, class_2960 fragmentShader, List<String> samplers, Map<String, class_10789> uniforms) {
			this.vertexShader = vertexShader;
			this.fragmentShader = fragmentShader;
			this.samplers = samplers;
			this.uniforms = uniforms;
		}

		void apply(Builder b) {
			if (vertexShader != null) b.vertexShader = vertexShader;
			if (fragmentShader != null) b.fragmentShader = fragmentShader;
			b.samplers.addAll(samplers);
			b.uniforms.putAll(uniforms);
		}
	}

	/** Stand-in for RenderPipeline.Builder. */
	public static final class Builder {
		private class_2960 location, vertexShader, fragmentShader;
		private final List<String> samplers = new ArrayList<>();
		private final Map<String, class_10789> uniforms = new LinkedHashMap<>();
		private final Map<String, Integer> defines = new LinkedHashMap<>();
		private BlendFunction blend;

		Builder() {}

		public Builder withLocation(class_2960 location) {
			this.location = location;
			return this;
		}

		public Builder withVertexShader(class_2960 id) {
			this.vertexShader = id;
			return this;
		}

		public Builder withFragmentShader(class_2960 id) {
			this.fragmentShader = id;
			return this;
		}

		public Builder withSampler(String name) {
			samplers.add(name);
			return this;
		}

		public Builder withUniform(String name, class_10789 type) {
			uniforms.put(name, type);
			return this;
		}

		public Builder withShaderDefine(String name, int value) {
			defines.put(name, value);
			return this;
		}

		public Builder withBlend(BlendFunction blend) {
			this.blend = blend;
			return this;
		}

		public Builder withoutBlend() {
			this.blend = null;
			return this;
		}

		/**
		 * This setter and the four below it ignore their arguments and only return the builder, so
		 * colour and depth writes, the depth test, culling and the vertex format are not kept; the
		 * real blaze3d builder records each of them.
		 */
		public Builder withColorWrite(boolean color, boolean alpha) {
			return this;
		}

		public Builder withDepthWrite(boolean write) {
			return this;
		}

		public Builder withDepthTestFunction(DepthTestFunction f) {
			return this;
		}

		public Builder withCull(boolean cull) {
			return this;
		}

		public Builder withVertexFormat(VertexFormat format, VertexFormat.class_5596 mode) {
			return this;
		}

		public RenderPipeline build() {
			// Only a missing location fails here; the real build also throws when a shader or the
			// vertex format was never set.
			if (location == null) throw new IllegalStateException("pipeline without location");
			return new RenderPipeline(this);
		}
	}
}
