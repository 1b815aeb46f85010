package net.minecraft;

/** Stand-in for Minecraft's Window: its size in pixels and its GUI scale. */
public class class_1041 {
	private final int width, height, scale;

	class_1041(int width, int height, int scale) {
		this.width = width;
		this.height = height;
		this.scale = scale;
	}

	public int method_4495() {
		return scale;
	}

	public int method_4489() {
		return width;
	}

	public int method_4506() {
		return height;
	}

	public int method_4486() {
		return width / scale;
	}

	public int method_4502() {
		return height / scale;
	}
}
