package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

/** Stand-in for Minecraft's Framebuffer: the main render target's colour texture. */
public class class_276 {
	private final GpuTexture color;
	private final GpuTextureView view;

	class_276(int width, int height) {
		color = RenderSystem.getDevice().createTexture("minecraft:main", 15, TextureFormat.RGBA8, width, height, 1, 1);
		view = RenderSystem.getDevice().createTextureView(color);
	}

	public GpuTextureView method_71639() {
		return view;
	}
}
