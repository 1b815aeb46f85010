package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's PotionContentsComponent: the effects a potion holds (none for water). */
public record class_1844(List<class_6880<class_1291>> effects) {
	public boolean method_57405() {
		return !effects.isEmpty();
	}

	/** The potion's colour: its effects' colours mixed, or water's blue without any. */
	public int method_8064() {
		if (effects.isEmpty()) return 0xFF385DC6;
		int r = 0, g = 0, b = 0;
		for (class_6880<class_1291> e : effects) {
			int c = e.comp_349().method_5556();
			r += c >> 16 & 255;
			g += c >> 8 & 255;
			b += c & 255;
		}
		int n = effects.size();
		return 0xFF000000 | r / n << 16 | g / n << 8 | b / n;
	}
}
