package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTextureView;

import net.minecraft.class_12137;

import org.joml.Matrix4fStack;

/** Stand-in for blaze3d's render system: the device, the sampler cache and the output override. */
public final class RenderSystem {
	private static final GpuDevice DEVICE = new GpuDevice();
	private static final SamplerCache SAMPLERS = new SamplerCache();
	public static GpuTextureView outputColorTextureOverride;

	private RenderSystem() {}

	/** The thread that started the render system: the game's. */
	private static final Thread RENDER_THREAD = Thread.currentThread();

	/** Fails when called off the render thread. */
	public static void assertOnRenderThread() {
		if (Thread.currentThread() != RENDER_THREAD) throw new IllegalStateException("Rendersystem called from wrong thread");
	}

	public static GpuDevice getDevice() {
		return DEVICE;
	}

	public static SamplerCache getSamplerCache() {
		return SAMPLERS;
	}

	private static final Matrix4fStack MODEL_VIEW = new Matrix4fStack(16);
	private static GpuBufferSlice shaderFog;

	/** The model-view matrices world draws are placed by. */
	public static Matrix4fStack getModelViewStack() {
		return MODEL_VIEW;
	}

	public static GpuBufferSlice getShaderFog() {
		return shaderFog;
	}

	public static void setShaderFog(GpuBufferSlice fog) {
		shaderFog = fog;
	}

	private static com.mojang.blaze3d.buffers.GpuBuffer globalSettings;

	/** The frame's global values, bound to every pass as "Globals". */
	public static void setGlobalSettingsUniform(com.mojang.blaze3d.buffers.GpuBuffer buffer) {
		globalSettings = buffer;
	}

	/** Binds the uniform blocks every pass gets: the fog, once set, and the global values. */
	public static void bindDefaultUniforms(RenderPass pass) {
		if (shaderFog != null) pass.setUniform("Fog", shaderFog.buffer());
		if (globalSettings != null) pass.setUniform("Globals", globalSettings);
	}

	/** Stand-in for the game's sampler cache: one sampler per filter mode. */
	public static final class SamplerCache {
		private final class_12137 linear = new class_12137(FilterMode.LINEAR), nearest = new class_12137(FilterMode.NEAREST);

		public class_12137 method_75294(FilterMode mode) {
			return mode == FilterMode.LINEAR ? linear : nearest;
		}

		/** The sampler that repeats the texture; the stand-in samples nothing, so it is the same one. */
		public class_12137 method_75297(FilterMode mode) {
			return method_75294(mode);
		}
	}
}
