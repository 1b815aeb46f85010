package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.nio.ByteBuffer;
import java.util.OptionalInt;
import java.util.function.Supplier;

/** Stand-in for blaze3d's command encoder. */
public class CommandEncoder {
	CommandEncoder() {}

	public RenderPass createRenderPass(Supplier<String> label, GpuTextureView target, OptionalInt clearColor) {
		return new RenderPass(target);
	}

	/** Writes the bytes into the buffer slice; they must fit. */
	public void writeToBuffer(GpuBufferSlice slice, ByteBuffer data) {
		int n = data.remaining();
		if (n > slice.length()) throw new IllegalArgumentException("data larger than the buffer slice: " + n + " > " + slice.length());
		data.get(slice.buffer().data(), slice.offset(), n);
	}
}
