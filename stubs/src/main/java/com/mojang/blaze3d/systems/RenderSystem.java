package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTextureView;

import net.minecraft.class_12137;

/** Stand-in for blaze3d's render system: the device, the sampler cache and the output override. */
public final class RenderSystem {
	private static final GpuDevice DEVICE = new GpuDevice();
	private static final SamplerCache SAMPLERS = new SamplerCache();
	public static GpuTextureView outputColorTextureOverride;

	private RenderSystem() {}

	public static GpuDevice getDevice() {
		return DEVICE;
	}

	public static SamplerCache getSamplerCache() {
		return SAMPLERS;
	}

	/** Stand-in for the game's sampler cache: one sampler per filter mode. */
	public static final class SamplerCache {
		private final class_12137 linear = new class_12137(FilterMode.LINEAR), nearest = new class_12137(FilterMode.NEAREST);

		public class_12137 method_75294(FilterMode mode) {
			return mode == FilterMode.LINEAR ? linear : nearest;
		}
	}
}
