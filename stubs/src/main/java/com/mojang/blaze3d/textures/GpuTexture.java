package com.mojang.blaze3d.textures;

/** Stand-in for blaze3d's texture: it holds its label, format and size. */
public class GpuTexture implements AutoCloseable {
	private final String label;
	private final TextureFormat format;
	private final int width, height, mips;
	private boolean closed;

	public GpuTexture(String label, TextureFormat format, int width, int height, int mips) {
		this.label = label;
		this.format = format;
		this.width = width;
		this.height = height;
		this.mips = mips;
	}

	public String getLabel() {
		return label;
	}

	public TextureFormat getFormat() {
		return format;
	}

	public int getWidth(int mip) {
		return Math.max(1, width >> mip);
	}

	public int getHeight(int mip) {
		return Math.max(1, height >> mip);
	}

	public int getMipLevels() {
		return mips;
	}

	public boolean isClosed() {
		return closed;
	}

	/**
	 * Closing only sets a flag here, whereas blaze3d's textures also free their GPU memory.
	 */
	@Override public void close() {
		closed = true;
	}
}
