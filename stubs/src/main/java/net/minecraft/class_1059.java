package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's SpriteAtlasTexture: sprites laid on a 16x16 grid of one texture. */
public class class_1059 extends class_1044 {
	/** The block atlas. */
	public static final class_2960 field_5275 = class_2960.method_60656("textures/atlas/blocks.png");
	/** The item atlas. */
	public static final class_2960 field_64467 = class_2960.method_60656("textures/atlas/items.png");
	private final class_2960 id;
	private final GpuTextureView view;
	private final Map<class_2960, class_1058> sprites = new HashMap<>();

	public class_1059(class_2960 id) {
		this.id = id;
		view = RenderSystem.getDevice().createTextureView(RenderSystem.getDevice().createTexture(id.toString(), 15, TextureFormat.RGBA8, 256, 256, 1, 1));
	}

	/** The sprite with this id; each new one takes the next cell of the grid. */
	public class_1058 method_4608(class_2960 id) {
		return sprites.computeIfAbsent(id, k -> {
			int n = sprites.size() % 256;
			float u = (n % 16) / 16f, v = (n / 16) / 16f;
			return new class_1058(k, u, u + 1 / 16f, v, v + 1 / 16f, this.id);
		});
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
