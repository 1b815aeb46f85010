package dev.lorlenor;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.nio.ByteBuffer;
import java.util.OptionalInt;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10789;
import net.minecraft.class_10799;
import net.minecraft.class_12137;
import net.minecraft.class_290;
import net.minecraft.class_310;

import org.lwjgl.system.MemoryStack;

/**
 * The GPU, in handles instead of objects: a texture, a buffer, a pipeline. Close whatever
 * resources you made yourself.
 */
@Environment(EnvType.CLIENT)
public final class Gpu {
	/** No blending. */
	public static final int NONE = 0;
	/** Premultiplied-alpha blending, color channels only. */
	public static final int PRE = 1;


	/** One pipeline per UI mode, the mode passed to the shader as a define. */
	private static final RenderPipeline[] UI = new RenderPipeline[5];

	/**
	 * A texture: an image, or the slot you aim a pass at. Reference equality on the view is how the
	 * screen is found again each frame.
	 */
	@Environment(EnvType.CLIENT)
	public static final class Tex {
		/**
		 * Null for a borrowed view, which close() then leaves alone.
		 */
		private final GpuTexture texture;
		private final GpuTextureView view;

		Tex(GpuTexture texture, GpuTextureView view) {
			this.texture = texture;
			this.view = view;
		}

		/** Samples it and draws into it. */
		public GpuTextureView view() {
			return view;
		}

		public int width() {
			// Size of mip level 0.
			return view.texture().getWidth(0);
		}

		public int height() {
			return view.texture().getHeight(0);
		}

		/**
		 * Frees it, unless it is a window onto a texture someone else owns (such as the screen target).
		 */
		public void close() {
			// A borrowed view is not closed either. Its owner frees both.
			if (texture == null) return;
			view.close();
			texture.close();
		}
	}

	/** A uniform buffer. Rewrite what it holds with {@link #write} between draws. */
	@Environment(EnvType.CLIENT)
	public static final class Buf {
		private final GpuBuffer buffer;

		Buf(GpuBuffer buffer) {
			this.buffer = buffer;
		}
	}

	/** A pipeline: a shader and how to draw with it. */
	@Environment(EnvType.CLIENT)
	public static final class Pipe {
		private final RenderPipeline pipeline;

		Pipe(RenderPipeline pipeline) {
			this.pipeline = pipeline;
		}

		public RenderPipeline get() {
			return pipeline;
		}
	}

	/** The frame being drawn as a texture, never freed: it belongs to the renderer. */
	private static Tex screenTex;
	private static Tex wrapped;

	private Gpu() {}

	/** The main render target's color attachment. */
	public static Tex screen() {
		GpuTextureView v = class_310.method_1551().method_1522().method_71639();
		// Compared by reference. A new wrapper is made only when the target hands out a different
		// view object.
		if (screenTex == null || screenTex.view != v) screenTex = new Tex(null, v);
		return screenTex;
	}

	/** Wraps a texture view as a read source. */
	public static Tex wrap(GpuTextureView v) {
		// A single cached wrapper: wrapping another view replaces it, and a Tex returned earlier
		// keeps its old view.
		if (wrapped == null || wrapped.view != v) wrapped = new Tex(null, v);
		return wrapped;
	}

	/** Whether the output color texture is currently overridden. */
	public static boolean redirected() {
		return RenderSystem.outputColorTextureOverride != null;
	}

	/**
	 * A full-screen fragment pass sampling {@code InSampler}, with the uniform block {@code block}.
	 * {@code masked} adds a {@code MaskSampler}.
	 */
	public static Pipe post(String frag, String block, int blend, boolean masked) {
		// The blend mode is part of the location, so one shader used with two blend modes yields
		// two distinct pipelines.
		RenderPipeline.Builder b = RenderPipeline.builder(new RenderPipeline.Snippet[0])
			.withLocation(Glow.id("pipeline/" + frag + "_" + blend))
			.withVertexShader(Glow.id("core/quad"))
			.withFragmentShader(Glow.id("core/" + frag))
			.withSampler("InSampler")
			.withUniform(block, class_10789.field_60031)
			.withDepthWrite(false)
			.withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
			.withCull(false)
			.withVertexFormat(class_290.field_60033, VertexFormat.class_5596.field_27379);
		// A masked pipeline needs draw() to be given a non-null mask.
		if (masked) b.withSampler("MaskSampler");
		blend(b, blend);
		return new Pipe(b.build());
	}

	/** The vanilla GUI pipeline with the library's own shaders swapped in. */
	public static RenderPipeline ui(int mode) {
		// Built on first use and cached per mode. The mode must be 0..4 or the array index throws.
		if (UI[mode] == null) {
			UI[mode] = RenderPipeline.builder(new RenderPipeline.Snippet[] {class_10799.field_60125})
				.withLocation(Glow.id("pipeline/ui_" + mode))
				.withVertexShader(Glow.id("core/ui"))
				.withFragmentShader(Glow.id("core/ui"))
				.withShaderDefine("MODE", mode)
				.withBlend(BlendFunction.TRANSLUCENT)
				.withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
				.withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
				.build();
		}
		return UI[mode];
	}

	private static void blend(RenderPipeline.Builder b, int blend) {
		// Any value other than NONE counts as PRE. Alpha writes are off, so the destination keeps
		// its alpha.
		if (blend == NONE) b.withoutBlend();
		else b.withBlend(BlendFunction.TRANSLUCENT_PREMULTIPLIED_ALPHA).withColorWrite(true, false);
	}

	/** An RGBA8 texture that can be drawn into and also sampled. */
	public static Tex texture(String label, int w, int h) {
		GpuDevice device = RenderSystem.getDevice();
		// 15: copy source/destination, texture binding and render attachment usage
		GpuTexture t = device.createTexture(label, 15, TextureFormat.RGBA8, w, h, 1, 1);
		return new Tex(t, device.createTextureView(t));
	}

	/** Draws a full-screen triangle from {@code in} into {@code out}, binding uniforms and samplers by name. */
	public static void draw(Pipe p, Tex out, String block, Buf ubo, Tex in, Tex mask) {
		// Try-with-resources closes the pass before returning, so the next draw can read this
		// output as its input.
		try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
			() -> "wysslib", out.view, OptionalInt.empty())) {
			pass.setPipeline(p.pipeline);
			pass.setUniform(block, ubo.buffer);
			// The input is always sampled linearly and the mask with nearest filtering.
			pass.bindTexture("InSampler", in.view, linear());
			if (mask != null) pass.bindTexture("MaskSampler", mask.view, nearest());
			// Three vertices with no vertex buffer: the full-screen triangle.
			pass.draw(0, 3);
		}
	}

	/**
	 * A uniform buffer of {@code size} bytes. Fill it with {@link #write}.
	 */
	public static Buf ubo(String label, int size) {
		// 136: uniform and copy-destination usage
		return new Buf(RenderSystem.getDevice().createBuffer(() -> label, 136, size));
	}

	/** Rewrites a uniform buffer with the given floats, in order. */
	public static void write(Buf ubo, float... values) {
		try (MemoryStack stack = MemoryStack.stackPush()) {
			// Four bytes per float. Frost's eight floats fill the 32-byte buffers it creates.
			ByteBuffer data = stack.malloc(values.length * 4);
			for (float v : values) data.putFloat(v);
			// Resets the position to 0 and the limit to the bytes written, so exactly those bytes
			// are sent.
			data.flip();
			// Written from the start of the buffer, so the floats must fit its size.
			RenderSystem.getDevice().createCommandEncoder().writeToBuffer(ubo.buffer.slice(), data);
		}
	}

	/** The window's GUI scale factor. */
	public static int guiScale() {
		return class_310.method_1551().method_22683().method_4495();
	}

	/** Linear filtering, from the shared sampler cache. */
	public static class_12137 linear() {
		return RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR);
	}

	/** Nearest filtering, see {@link #linear}. */
	public static class_12137 nearest() {
		return RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST);
	}
}
