package com.mojang.blaze3d.textures;

/** Stand-in for blaze3d's texture view: a window onto one texture. */
public class GpuTextureView implements AutoCloseable {
	private final GpuTexture texture;
	private boolean closed;

	public GpuTextureView(GpuTexture texture) {
		this.texture = texture;
	}

	public GpuTexture texture() {
		return texture;
	}

	public boolean isClosed() {
		return closed;
	}

	@Override public void close() {
		closed = true;
	}
}
