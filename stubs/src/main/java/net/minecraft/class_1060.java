package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.TextureFormat;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's TextureManager: the textures by id. The block and item atlases are
 * registered at start; any other id gets a texture made on first use and kept.
 */
public class class_1060 {
	private final Map<class_2960, class_1044> textures = new HashMap<>();

	public class_1060() {
		textures.put(class_1059.field_5275, new class_1059(class_1059.field_5275));
		textures.put(class_1059.field_64467, new class_1059(class_1059.field_64467));
	}

	public class_1044 method_4619(class_2960 id) {
		return textures.computeIfAbsent(id, Loaded::new);
	}

	/** Registers a texture under the id; one registered before is freed. */
	public void method_4616(class_2960 id, class_1044 texture) {
		class_1044 was = textures.put(id, texture);
		if (was != null && was != texture) was.close();
	}

	/** Frees the texture under the id and forgets it. */
	public void method_4615(class_2960 id) {
		class_1044 was = textures.remove(id);
		if (was != null) was.close();
	}

	/** A tick: the atlases' animated sprites move on. */
	public void tick() {
		for (class_1044 t : textures.values()) if (t instanceof class_1059 atlas) atlas.tick();
	}

	/** The atlases draw the frames their animated sprites show. */
	public void drawAnimations() {
		for (class_1044 t : textures.values()) if (t instanceof class_1059 atlas) atlas.drawAnimations();
	}

	/** A texture made for an id nothing registered. */
	private static final class Loaded extends class_1044 {
		Loaded(class_2960 id) {
			view = RenderSystem.getDevice().createTextureView(RenderSystem.getDevice().createTexture(id.toString(), 5, TextureFormat.RGBA8, 16, 16, 1, 1));
		}
	}
}
