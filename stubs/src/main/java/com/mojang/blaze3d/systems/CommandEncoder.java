package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.nio.ByteBuffer;
import java.util.OptionalInt;
import java.util.function.Supplier;

import net.minecraft.class_1011;

/** Stand-in for blaze3d's command encoder. */
public class CommandEncoder {
	CommandEncoder() {}

	public RenderPass createRenderPass(Supplier<String> label, GpuTextureView target, OptionalInt clearColor) {
		return new RenderPass(target);
	}

	/** Fills the texture with one colour; there are no pixels to hold, so it checks the texture is open. */
	public void clearColorTexture(GpuTexture texture, int argb) {
		if (texture.isClosed()) throw new IllegalStateException("clear of a closed texture: " + texture.getLabel());
	}

	/** Writes the bytes into the buffer slice; they must fit. */
	public void writeToBuffer(GpuBufferSlice slice, ByteBuffer data) {
		int n = data.remaining();
		if (n > slice.length()) throw new IllegalArgumentException("data larger than the buffer slice: " + n + " > " + slice.length());
		data.get(slice.buffer().data(), slice.offset(), n);
	}

	/** Maps the buffer's bytes for reading or writing. */
	public GpuBuffer.MappedView mapBuffer(GpuBuffer buffer, boolean read, boolean write) {
		if (buffer.isClosed()) throw new IllegalStateException("map of a closed buffer: " + buffer.label());
		return new GpuBuffer.MappedView(ByteBuffer.wrap(buffer.data()));
	}

	/** Copies a region between textures; there are no pixels, so it checks both are open and the region fits. */
	public void copyTextureToTexture(GpuTexture from, GpuTexture to, int mip, int dx, int dy, int sx, int sy, int w, int h) {
		if (from.isClosed() || to.isClosed()) throw new IllegalStateException("copy with a closed texture: " + from.getLabel() + " -> " + to.getLabel());
		if (sx + w > from.getWidth(mip) || sy + h > from.getHeight(mip) || dx + w > to.getWidth(mip) || dy + h > to.getHeight(mip))
			throw new IllegalArgumentException("copy region out of bounds: " + from.getLabel() + " -> " + to.getLabel());
	}

	/** Writes the whole image into the texture's first level; it must fit. */
	public void writeToTexture(GpuTexture texture, class_1011 image) {
		writeToTexture(texture, image, 0, 0, 0, 0, image.method_4307(), image.method_4323(), 0, 0);
	}

	/** Writes a region of the image into a level of the texture; there are no pixels, so it checks the region fits. */
	public void writeToTexture(GpuTexture texture, class_1011 image, int mip, int depth, int x, int y, int w, int h, int skipX, int skipY) {
		if (texture.isClosed()) throw new IllegalStateException("write to a closed texture: " + texture.getLabel());
		if (x + w > texture.getWidth(mip) || y + h > texture.getHeight(mip) || skipX + w > image.method_4307() || skipY + h > image.method_4323())
			throw new IllegalArgumentException("write region out of bounds: " + texture.getLabel());
	}
}
