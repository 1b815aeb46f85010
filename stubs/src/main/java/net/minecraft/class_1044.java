package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

/** Stand-in for Minecraft's AbstractTexture: a GPU texture view and the sampler it is read with. */
public abstract class class_1044 {
	protected GpuTextureView view;
	/** The sampler it is read with. */
	protected class_12137 field_63613 = RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST);

	public GpuTextureView method_71659() {
		return view;
	}

	/** The GPU texture, or null before one is made. */
	public GpuTexture method_68004() {
		return view == null ? null : view.texture();
	}

	public class_12137 method_75484() {
		return field_63613;
	}

	/** Frees the GPU texture. */
	public void close() {
		if (view != null) {
			view.close();
			view.texture().close();
		}
	}
}
