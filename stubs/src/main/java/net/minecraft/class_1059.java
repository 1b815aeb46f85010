package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's SpriteAtlasTexture: sprites laid on a 16x16 grid of one texture; the animated ones move on each tick. */
public class class_1059 extends class_1044 {
	/** The block atlas. */
	public static final class_2960 field_5275 = class_2960.method_60656("textures/atlas/blocks.png");
	/** The item atlas. */
	public static final class_2960 field_64467 = class_2960.method_60656("textures/atlas/items.png");
	private final class_2960 id;
	private final GpuTextureView view;
	private final Map<class_2960, class_1058> sprites = new HashMap<>();
	/** The animations of its animated sprites. */
	private final java.util.List<class_7764.class_12298> animations = new java.util.ArrayList<>();

	public class_1059(class_2960 id) {
		this.id = id;
		view = RenderSystem.getDevice().createTextureView(RenderSystem.getDevice().createTexture(id.toString(), 15, TextureFormat.RGBA8, 256, 256, 1, 1));
	}

	/** The sprite with this id; each new one takes the next cell of the grid. */
	public class_1058 method_4608(class_2960 id) {
		return sprites.computeIfAbsent(id, k -> {
			int n = sprites.size() % 256;
			float u = (n % 16) / 16f, v = (n / 16) / 16f;
			class_1058 sprite = new class_1058(k, u, u + 1 / 16f, v, v + 1 / 16f, this.id);
			// An animated sprite gets its animation, given its place on the atlas.
			com.mojang.blaze3d.buffers.GpuBuffer place = RenderSystem.getDevice().createBuffer(() -> k + " animation", 130, 16);
			com.mojang.blaze3d.buffers.Std140Builder.intoBuffer(java.nio.ByteBuffer.wrap(place.data())).putVec4(u, v, u + 1 / 16f, v + 1 / 16f);
			class_7764.class_12298 animation = sprite.method_45851().method_45818(place.slice(), 1);
			if (animation != null) animations.add(animation);
			return sprite;
		});
	}

	/** A tick: each animated sprite moves on to its next frame. */
	public void tick() {
		for (class_7764.class_12298 a : animations) a.method_76307();
	}

	/** Draws each animated sprite's frame shown into its place. */
	public void drawAnimations() {
		for (class_7764.class_12298 a : animations) a.draw(view);
	}

	public GpuTextureView method_71659() {
		return view;
	}

	public class_12137 method_75484() {
		return RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST);
	}

	@Override public com.mojang.blaze3d.textures.GpuTexture method_68004() {
		return view.texture();
	}

	private final class_1058 missing = new class_1058(class_2960.method_60656("missingno"), 0, 1 / 16f, 0, 1 / 16f);

	/** The sprite shown for ids the atlas lacks. */
	public class_1058 method_73023() {
		return missing;
	}
}
