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
	}

	public void bindTexture(String name, GpuTextureView view, class_12137 sampler) {
		if (view != null && (view.isClosed() || view.texture().isClosed())) throw new IllegalStateException("closed texture bound to " + name);
		samplers.put(name, view == null ? null : view.texture().getLabel());
	}

	public void draw(int first, int count) {
		if (closed) throw new IllegalStateException("render pass closed");
		if (pipeline == null) throw new IllegalStateException("draw without a pipeline");
		if (target.isClosed() || target.texture().isClosed()) throw new IllegalStateException("draw into a closed texture");
		standin.Draws.add(pipeline.getLocation().toString(), target.texture().getLabel(), Map.copyOf(samplers));
	}

	@Override public void close() {
		closed = true;
	}
}
