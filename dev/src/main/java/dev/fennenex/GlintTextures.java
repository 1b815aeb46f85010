package dev.fennenex;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1044;
import net.minecraft.class_1060;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_918;

public class GlintTextures {
	/** glint preset 1 to 3 are the hitsonly packs shipped with the mod */
	static final String[] TEXTURE_SUFFIXES = {"", "aqua", "kitty", "cry"};

	static class_1043 itemTexture;
	static class_1043 armorTexture;
	static class_1043 emptyTexture;
	/**
	 * Holds the state the cached textures were built for. Empty, so the first glint draw builds
	 * them.
	 */
	static String key = "";
	/**
	 * Counts the draws that get a substituted texture. Nothing here resets it.
	 */
	public static int swaps;

	/** texture from an image, sampled with linear filtering */
	static class GlintTexture extends class_1043 {
		GlintTexture(String n, class_1011 i) {
			super(() -> n, i);
			field_63613 = RenderSystem.getSamplerCache().method_75297(FilterMode.LINEAR);
		}
	}

	/**
	 * Returns null when the resource is missing or cannot be read.
	 */
	static class_1011 read(class_2960 id) {
		try {
			Optional<class_3298> r = class_310.method_1551().method_1478().method_14486(id);
			if (r.isEmpty()) {
				return null;
			}
			try (InputStream s = r.get().method_14482()) {
				return class_1011.method_4309(s);
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** the glint image for items or armor, tinted with the config color */
	static class_1011 src(boolean item) {
		Cfg c = Cfg.c;
		class_1011 im = null;
		if (c.pre >= 1 && c.pre <= 3) {
			String n = TEXTURE_SUFFIXES[c.pre];
			// prefer the _armor image for armor, fall back to the _item one
			im = read(class_2960.method_60655("tuffglint", "textures/" + n + (item ? "_item" : "_armor") + ".png"));
			if (im == null) {
				im = read(class_2960.method_60655("tuffglint", "textures/" + n + "_item.png"));
			}
		} else if (c.pre == 4) {
			try {
				Path p = Cfg.FOLDER.resolve(item ? "item.png" : "armor.png");
				if (!Files.exists(p)) {
					// item.png serves both when there is no armor.png
					p = Cfg.FOLDER.resolve("item.png");
				}
				if (Files.exists(p)) {
					try (InputStream s = Files.newInputStream(p)) {
						im = class_1011.method_4309(s);
					}
				}
			} catch (Exception e) {
				im = null;
			}
		}
		// Falls back to the game's glint, then to a 1x1 image, so src never returns null.
		if (im == null) {
			im = read(item ? class_918.field_43087 : class_918.field_43086);
		}
		if (im == null) {
			im = new class_1011(1, 1, true);
		}

		if (c.col != 0xFFFFFF) {
			int tr = c.col >> 16 & 255;
			int tg = c.col >> 8 & 255;
			int tb = c.col & 255;
			for (int y = 0; y < im.method_4323(); y++) {
				for (int x = 0; x < im.method_4307(); x++) {
					int p = im.method_61940(x, y);
					int a = p >>> 24;
					int r = p >> 16 & 255;
					int g = p >> 8 & 255;
					int b = p & 255;
					// the brightest channel scales the tint
					int m = Math.max(r, Math.max(g, b));
					// With tint 0xFF8000 and pixel rgb (200,100,50), m is 200, giving (200,100,0).
					// Alpha is kept.
					im.method_61941(x, y, a << 24 | m * tr / 255 << 16 | m * tg / 255 << 8 | m * tb / 255);
				}
			}
		}
		return im;
	}

	static void kill(class_1043 t) {
		if (t != null) t.close();
	}

	/** the glint texture to put on this glint draw, or untouched */
	public static class_1044 tex(class_2960 id, class_1060 tm) {
		boolean item = id.equals(class_918.field_43087);
		boolean arm = id.equals(class_918.field_43086);
		// Draws that are not glints pass through unchanged.
		if (!item && !arm) return tm.method_4619(id);
		Cfg c = Cfg.c;

		if (!c.on) return tm.method_4619(id);
		// rebuild when the game loads new textures too, the resource pack image can change
		String k = c.pre + "|" + c.col + "|" + System.identityHashCode(class_310.method_1551().method_1478());
		// Strength, speed and size are left out of the key because they do not change the image.
		// Both textures close here and rebuild lazily.
		if (!k.equals(key)) {
			key = k;
			kill(itemTexture);
			kill(armorTexture);
			itemTexture = armorTexture = null;
		}
		// A disabled kind gets a shared 1x1 texture instead of the glint image.
		if (item ? !c.itm : !c.arm) {
			if (emptyTexture == null) {
				emptyTexture = new GlintTexture("tuff glint none", new class_1011(1, 1, true));
			}
			swaps++;
			return emptyTexture;
		}
		// normal look without tint uses the game's own texture
		if (c.pre == 0 && c.col == 0xFFFFFF) return tm.method_4619(id);

		swaps++;
		if (item) {
			if (itemTexture == null) {
				itemTexture = new GlintTexture("tuff glint item", src(true));
			}
			return itemTexture;
		}
		if (armorTexture == null) {
			armorTexture = new GlintTexture("tuff glint armor", src(false));
		}
		return armorTexture;
	}
}
