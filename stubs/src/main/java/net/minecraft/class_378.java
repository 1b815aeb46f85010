package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's FontStorage: a font's glyphs, known by the font's id. */
public class class_378 {
	private final class_2960 id;

	public class_378(class_2960 id) {
		this.id = id;
	}

	public class_2960 id() {
		return id;
	}

	/** Stand-in for the font manager's glyph provider: the font storage for a font description, made once per font. */
	public static class class_11638 {
		private final Map<class_2960, class_378> fonts = new HashMap<>();

		public class_378 method_73149(class_11719 font) {
			class_2960 id = font instanceof class_11719.class_11721 r ? r.id() : class_2960.method_60656("default");
			return fonts.computeIfAbsent(id, class_378::new);
		}
	}
}
