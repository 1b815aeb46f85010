package net.minecraft;

/** Stand-in for Minecraft's GlobalSettings: the values every shader gets each frame (screen size, glint strength, time). */
public class class_11284 {
	public int width, height;
	public double glintStrength;
	public long time;
	public int menuBlurRadius;

	/** Writes the frame's global values. */
	public void method_71116(int width, int height, double glintStrength, long time, class_9779 tickCounter, int menuBlurRadius) {
		this.width = width;
		this.height = height;
		this.glintStrength = glintStrength;
		this.time = time;
		this.menuBlurRadius = menuBlurRadius;
	}
}
