package net.minecraft;

/** Stand-in for Minecraft's Window: its size in pixels and its GUI scale. */
public class class_1041 {
	private final int width, height;
	private int scale;
	/** The title the window shows. */
	public String title = "";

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

	/** The GUI scale for the asked one (0: as large as fits), kept to what the window can show. */
	public int method_4476(int guiScale, boolean forceUnicodeFont) {
		int i = 1;
		while (i != guiScale && i < width && i < height && width / (i + 1) >= 320 && height / (i + 1) >= 240) i++;
		if (forceUnicodeFont && i % 2 != 0) i++;
		return i;
	}

	public void method_15997(int scale) {
		this.scale = scale;
	}

	/** The window's width; the stand-in's window is as large as its framebuffer. */
	public int method_4480() {
		return width;
	}

	public int method_4507() {
		return height;
	}

	/** The GLFW window handle: the stand-in opens no window, so 0. */
	public long method_4490() {
		return 0L;
	}

	/** The GUI scale applied. */
	public int method_75291() {
		return scale;
	}
}
