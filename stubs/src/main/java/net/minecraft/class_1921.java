package net.minecraft;

import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Map;
import java.util.OptionalInt;

/**
 * Stand-in for Minecraft's RenderLayer: a named render setup (pipeline, textures, output target).
 * Drawing the vertices collected for it submits one render pass into the setup's output target.
 */
public class class_1921 {
	private final String name;
	private final class_12247 field_64013;

	class_1921(String name, class_12247 setup) {
		this.name = name;
		this.field_64013 = setup;
	}

	public static class_1921 method_75940(String name, class_12247 setup) {
		return new class_1921(name, setup);
	}

	/** Draws this many collected vertices: one render pass with the setup's pipeline and textures. */
	public void draw(int vertices) {
		draw(vertices, java.util.List.of());
	}

	/** Draws the collected vertices: one render pass with the setup's pipeline and textures. */
	public void draw(java.util.List<standin.Draws.Vertex> vertices) {
		draw(vertices.size(), vertices);
	}

	private void draw(int vertices, java.util.List<standin.Draws.Vertex> given) {
		if (vertices == 0) return;
		try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(() -> name, field_64013.target().method_71639(), OptionalInt.empty())) {
			pass.setPipeline(field_64013.pipeline());
			for (Map.Entry<String, class_12247.class_12337> e : field_64013.method_75926().entrySet())
				pass.bindTexture(e.getKey(), e.getValue().comp_5226(), e.getValue().sampler());
			RenderSystem.bindDefaultUniforms(pass);
			if (field_64013.transform() != null) pass.setUniform("DynamicTransforms", textureMatrix(field_64013.transform().matrix()));
			pass.vertices(given);
			pass.draw(0, vertices);
		}
	}

	/** The draw's transforms block: the stand-in's holds only the texture matrix. */
	private static com.mojang.blaze3d.buffers.GpuBuffer textureMatrix(org.joml.Matrix4f m) {
		com.mojang.blaze3d.buffers.GpuBuffer b = RenderSystem.getDevice().createBuffer(() -> "DynamicTransforms", 128, 64);
		com.mojang.blaze3d.buffers.Std140Builder.intoBuffer(java.nio.ByteBuffer.wrap(b.data())).putMat4f(m);
		return b;
	}

	@Override public String toString() {
		return "RenderLayer[" + name + ":" + field_64013 + "]";
	}
}
