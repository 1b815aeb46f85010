package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_12137;

/** Stand-in for blaze3d's render pass: it checks what it is given and records each draw. */
public class RenderPass implements AutoCloseable {
	private final GpuTextureView target;
	private RenderPipeline pipeline;
	private final Map<String, String> samplers = new LinkedHashMap<>();
	private final Map<String, GpuBuffer> uniforms = new LinkedHashMap<>();
	private java.util.List<standin.Draws.Vertex> vertices = java.util.List.of();
	private boolean closed;

	RenderPass(GpuTextureView target) {
		this.target = target;
	}

	public void setPipeline(RenderPipeline pipeline) {
		pipeline.load();
		this.pipeline = pipeline;
	}

	public void setUniform(String name, GpuBuffer buffer) {
		if (buffer.isClosed()) throw new IllegalStateException("closed buffer bound to " + name);
		uniforms.put(name, buffer);
	}

	/** The vertices the next draws read (the stand-in's vertex buffer: the vertices as given). */
	public void vertices(java.util.List<standin.Draws.Vertex> vertices) {
		this.vertices = java.util.List.copyOf(vertices);
	}

	public void bindTexture(String name, GpuTextureView view, class_12137 sampler) {
		if (view != null && (view.isClosed() || view.texture().isClosed())) throw new IllegalStateException("closed texture bound to " + name);
		samplers.put(name, view == null ? null : view.texture().getLabel());
	}

	/**
	 * The first argument is ignored in this stub, which records the count with every bound vertex
	 * instead of drawing from that offset as blaze3d does.
	 */
	public void draw(int first, int count) {
		if (closed) throw new IllegalStateException("render pass closed");
		if (pipeline == null) throw new IllegalStateException("draw without a pipeline");
		if (target.isClosed() || target.texture().isClosed()) throw new IllegalStateException("draw into a closed texture");
		Map<String, java.nio.ByteBuffer> bytes = new LinkedHashMap<>();
		for (Map.Entry<String, GpuBuffer> e : uniforms.entrySet()) bytes.put(e.getKey(), java.nio.ByteBuffer.wrap(e.getValue().data().clone()).asReadOnlyBuffer());
		standin.Draws.add(pipeline.getLocation().toString(), target.texture().getLabel(), Map.copyOf(samplers), bytes, count, vertices);
	}

	@Override public void close() {
		closed = true;
	}
}
