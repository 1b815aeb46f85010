/*
 * Keeps an image's ARGB pixels row by row in an int array; after close, pixel access throws.
 */
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** Stand-in for Minecraft's NativeImage: an image's ARGB pixels in memory. */
public class class_1011 implements AutoCloseable {
	private final int width, height;
	private int[] pixels;

	public class_1011(int width, int height, boolean useStb) {
		if (width <= 0 || height <= 0) throw new IllegalArgumentException("image size " + width + "x" + height);
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	/**
	 * Format and useStb are ignored here, unlike Minecraft, whose NativeImage sizes its native
	 * memory by the format's channels.
	 */
	public class_1011(class_1012 format, int width, int height, boolean useStb) {
		this(width, height, useStb);
	}

	public class_1012 method_4318() {
		return class_1012.field_4997;
	}

	/** Scales the region at x, y of the size into the whole of the target (nearest pixel). */
	public void method_4300(int x, int y, int width, int height, class_1011 target) {
		for (int ty = 0; ty < target.height; ty++)
			for (int tx = 0; tx < target.width; tx++)
				target.method_61941(tx, ty, method_61940(x + tx * width / target.width, y + ty * height / target.height));
	}

	/** Stand-in for NativeImage.Format: the stand-in holds RGBA. */
	public enum class_1012 {
		field_4997
	}

	/** Reads a PNG. */
	public static class_1011 method_4309(InputStream in) throws IOException {
		BufferedImage im = ImageIO.read(in);
		if (im == null) throw new IOException("not a PNG image");
		class_1011 n = new class_1011(im.getWidth(), im.getHeight(), false);
		im.getRGB(0, 0, n.width, n.height, n.pixels, 0, n.width);
		return n;
	}

	public int method_4307() {
		return width;
	}

	public int method_4323() {
		return height;
	}

	private int at(int x, int y) {
		if (pixels == null) throw new IllegalStateException("image is closed");
		if (x < 0 || y < 0 || x >= width || y >= height) throw new IllegalArgumentException("(" + x + ", " + y + ") outside " + width + "x" + height);
		return y * width + x;
	}

	public int method_61940(int x, int y) {
		return pixels[at(x, y)];
	}

	public void method_61941(int x, int y, int argb) {
		pixels[at(x, y)] = argb;
	}

	@Override public void close() {
		pixels = null;
	}
}
