package net.minecraft;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.HashMap;
import java.util.Map;
import java.util.OptionalInt;

/**
 * Stand-in for Minecraft's SpriteContents: a sprite's id, size, pixels (frames stacked downwards)
 * and, with more than one frame, its animation. The stand-in's sprites are blank 16x16 images, one
 * per id, of one frame but for those the game animates (fire's, 32 frames each).
 */
public class class_7764 {
	private static final Map<class_2960, class_7764> BY_ID = new HashMap<>();
	/** The frames of the game's animated sprites the stand-in draws. */
	private static final Map<String, Integer> FRAMES = Map.of("minecraft:block/fire_0", 32, "minecraft:block/fire_1", 32);
	private final class_2960 id;
	private final int width, height, frames;
	private final class_1011 image;

	public class_7764(class_2960 id, int width, int height, int frames) {
		this.id = id;
		this.width = width;
		this.height = height;
		this.frames = frames;
		this.image = new class_1011(width, height * frames, false);
	}

	/** The contents of the sprite with the id. */
	static synchronized class_7764 of(class_2960 id) {
		return BY_ID.computeIfAbsent(id, k -> new class_7764(k, 16, 16, FRAMES.getOrDefault(k.toString(), 1)));
	}

	public class_2960 method_45816() {
		return id;
	}

	public int method_45807() {
		return width;
	}

	public int method_45815() {
		return height;
	}

	/** Whether the pixel of the frame has no alpha. */
	public boolean method_45810(int frame, int x, int y) {
		return (image.method_61940(x, frame * height + y) >>> 24) == 0;
	}

	/** The animation state for drawing it on an atlas (its place there in the uniforms), or null when it has a single frame. */
	public class_12298 method_45818(GpuBufferSlice uniforms, int mips) {
		return frames > 1 ? new class_12298(this, uniforms) : null;
	}

	/** Stand-in for the sprite's animation state: the frame shown, and the frames' texture views. */
	public static class class_12298 {
		private static final RenderPipeline ANIMATE = RenderPipeline.builder()
			.withLocation(class_2960.method_60656("pipeline/animate_sprite"))
			.withVertexShader(class_2960.method_60656("core/animate_sprite"))
			.withFragmentShader(class_2960.method_60656("core/animate_sprite"))
			.withSampler("Sprite").withUniform("SpriteAnimationInfo", class_10789.field_60031)
			.build();
		private final class_7764 contents;
		private final GpuBufferSlice uniforms;
		private final Int2ObjectMap<GpuTextureView> field_64239 = new Int2ObjectOpenHashMap<>();
		private int frame;

		class_12298(class_7764 contents, GpuBufferSlice uniforms) {
			this.contents = contents;
			this.uniforms = uniforms;
			for (int i = 0; i < contents.frames; i++)
				field_64239.put(i, RenderSystem.getDevice().createTextureView(RenderSystem.getDevice().createTexture(contents.id + " frame " + i, 5, TextureFormat.RGBA8, contents.width, contents.height, 1, 1)));
		}

		/** Moves on to the next frame. */
		public void method_76307() {
			frame = (frame + 1) % contents.frames;
		}

		/** Draws the frame shown into its place on the atlas. */
		void draw(GpuTextureView atlas) {
			try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(() -> "Animate " + contents.id, atlas, OptionalInt.empty())) {
				pass.setPipeline(ANIMATE);
				pass.setUniform("SpriteAnimationInfo", uniforms.buffer());
				pass.bindTexture("Sprite", field_64239.get(frame), RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST));
				pass.draw(0, 6);
			}
		}
	}
}
