package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.TextureFormat;

import java.util.function.Supplier;

/** Stand-in for Minecraft's NativeImageBackedTexture: a texture made from an image held in memory. */
public class class_1043 extends class_1044 {
	private class_1011 image;

	public class_1043(Supplier<String> name, class_1011 image) {
		this.image = image;
		view = RenderSystem.getDevice().createTextureView(
			RenderSystem.getDevice().createTexture(name, 5, TextureFormat.RGBA8, image.method_4307(), image.method_4323(), 1, 1));
		method_4524();
	}

	/** Sends the image to the GPU texture. */
	public void method_4524() {
		if (image != null) RenderSystem.getDevice().createCommandEncoder().writeToTexture(method_68004(), image);
	}

	public class_1011 method_4525() {
		return image;
	}

	@Override public void close() {
		if (image != null) image.close();
		image = null;
		super.close();
	}
}
