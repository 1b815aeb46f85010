package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

import java.util.function.Supplier;

/** Stand-in for blaze3d's device: it makes textures, views, buffers and encoders that hold their sizes. */
public class GpuDevice {
	GpuDevice() {}

	public GpuTexture createTexture(String label, int usage, TextureFormat format, int width, int height, int depth, int mips) {
		// The usage flags and depth are dropped in this stub, unlike blaze3d, whose texture keeps
		// both.
		if (width <= 0 || height <= 0) throw new IllegalArgumentException("texture size " + width + "x" + height);
		return new GpuTexture(label, format, width, height, mips);
	}

	public GpuTexture createTexture(Supplier<String> label, int usage, TextureFormat format, int width, int height, int depth, int mips) {
		return createTexture(label.get(), usage, format, width, height, depth, mips);
	}

	/** Loads and checks the pipeline's shaders ahead of its first use. */
	public void precompilePipeline(RenderPipeline pipeline) {
		pipeline.load();
	}

	public GpuTextureView createTextureView(GpuTexture texture) {
		return new GpuTextureView(texture);
	}

	public GpuBuffer createBuffer(Supplier<String> label, int usage, int size) {
		return new GpuBuffer(label.get(), usage, size);
	}

	public CommandEncoder createCommandEncoder() {
		return new CommandEncoder();
	}
}
