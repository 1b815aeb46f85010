package net.minecraft;

/** Stand-in for Minecraft's GlobalSettings: the values every shader gets each frame (screen size, glint strength, time). */
public class class_11284 {
	public int width, height;
	public double glintStrength;
	public long time;
	public int menuBlurRadius;
	/** The Globals block every pass gets: screen size, glint strength, game time, menu blur radius. */
	private final com.mojang.blaze3d.buffers.GpuBuffer buffer = com.mojang.blaze3d.systems.RenderSystem.getDevice().createBuffer(() -> "Global Settings UBO", 128, 16);

	/** Writes the frame's global values. */
	public void method_71116(int width, int height, double glintStrength, long time, class_9779 tickCounter, int menuBlurRadius) {
		this.width = width;
		this.height = height;
		this.glintStrength = glintStrength;
		this.time = time;
		this.menuBlurRadius = menuBlurRadius;
		com.mojang.blaze3d.buffers.Std140Builder.intoBuffer(java.nio.ByteBuffer.wrap(buffer.data())).putVec4(width, height, (float) glintStrength, time % 24000L / 24000f);
		com.mojang.blaze3d.systems.RenderSystem.setGlobalSettingsUniform(buffer);
	}
}
