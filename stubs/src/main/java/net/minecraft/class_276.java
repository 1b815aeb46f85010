package net.minecraft;

import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

/**
 * Stand-in for Minecraft's Framebuffer: a render target's size, colour texture and (when it has
 * one) depth texture, made anew on resize. The main one is labelled minecraft:main.
 */
public class class_276 {
	public int field_1482;
	public int field_1481;
	protected final String field_56738;
	private final boolean useDepth;
	protected GpuTexture field_1475;
	protected GpuTextureView field_60567;
	private GpuTexture depth;
	private GpuTextureView depthView;

	protected class_276(String label, boolean useDepth) {
		this.field_56738 = label;
		this.useDepth = useDepth;
	}

	class_276(int width, int height) {
		this("minecraft:main", true);
		method_1231(width, height);
	}

	/** Makes the textures anew at the size. */
	public void method_1234(int width, int height) {
		RenderSystem.assertOnRenderThread();
		if (field_60567 != null) field_60567.close();
		if (field_1475 != null) field_1475.close();
		if (depthView != null) depthView.close();
		if (depth != null) depth.close();
		method_1231(width, height);
	}

	/** Allocates the colour texture (and depth, if it has one) at the size. */
	public void method_1231(int width, int height) {
		RenderSystem.assertOnRenderThread();
		GpuDevice device = RenderSystem.getDevice();
		field_1482 = width;
		field_1481 = height;
		field_1475 = device.createTexture(field_56738, 15, TextureFormat.RGBA8, width, height, 1, 1);
		field_60567 = device.createTextureView(field_1475);
		if (useDepth) {
			depth = device.createTexture(field_56738 + " / Depth", 15, TextureFormat.DEPTH32, width, height, 1, 1);
			depthView = device.createTextureView(depth);
		}
	}

	/** Frees the textures. */
	public void method_1238() {
		RenderSystem.assertOnRenderThread();
		if (field_60567 != null) field_60567.close();
		if (field_1475 != null) field_1475.close();
		if (depthView != null) depthView.close();
		if (depth != null) depth.close();
	}

	public GpuTexture method_30277() {
		return field_1475;
	}

	public GpuTextureView method_71639() {
		return field_60567;
	}

	public GpuTexture method_30278() {
		return depth;
	}

	public GpuTextureView method_71640() {
		return depthView;
	}
}
