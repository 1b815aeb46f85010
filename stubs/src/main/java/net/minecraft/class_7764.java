package net.minecraft;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.textures.GpuTextureView;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's SpriteContents: a sprite's id, size, pixels (frames stacked downwards)
 * and, with more than one frame, its animation. The stand-in's sprites are blank 16x16 images of
 * one frame, one per id.
 */
public class class_7764 {
	private static final Map<class_2960, class_7764> BY_ID = new HashMap<>();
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
		return BY_ID.computeIfAbsent(id, k -> new class_7764(k, 16, 16, 1));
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

	/** The animation state for drawing it, or null when it has a single frame. */
	public class_12298 method_45818(GpuBufferSlice uniforms, int mips) {
		return frames > 1 ? new class_12298(this) : null;
	}

	/** Stand-in for the sprite's animation state: the frame shown, and the frames' texture views. */
	public static class class_12298 {
		private final class_7764 contents;
		private final Int2ObjectMap<GpuTextureView> field_64239 = new Int2ObjectOpenHashMap<>();
		private int frame;

		class_12298(class_7764 contents) {
			this.contents = contents;
		}

		/** Moves on to the next frame. */
		public void method_76307() {
			frame = (frame + 1) % contents.frames;
		}
	}
}
