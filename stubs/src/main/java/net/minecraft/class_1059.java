package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's SpriteAtlasTexture: sprites laid on a 16x16 grid of one texture. */
public class class_1059 {
	private final GpuTextureView view;
	private final Map<class_2960, class_1058> sprites = new HashMap<>();

	public class_1059(class_2960 id) {
		view = RenderSystem.getDevice().createTextureView(RenderSystem.getDevice().createTexture(id.toString(), 15, TextureFormat.RGBA8, 256, 256, 1, 1));
	}

	/** The sprite with this id; each new one takes the next cell of the grid. */
	public class_1058 method_4608(class_2960 id) {
		return sprites.computeIfAbsent(id, k -> {
			int n = sprites.size() % 256;
			float u = (n % 16) / 16f, v = (n / 16) / 16f;
			return new class_1058(k, u, u + 1 / 16f, v, v + 1 / 16f);
		});
	}

	public GpuTextureView method_71659() {
		return view;
	}

	public class_12137 method_75484() {
		return RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST);
	}
}
