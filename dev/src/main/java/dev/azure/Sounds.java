/*
 * Plays a short interface sound in the selected style and lists the style names for a settings
 * menu.
 */
package dev.azure;

import java.util.Arrays;

import net.minecraft.class_1109;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;

public class Sounds {

	public static final String[] ST = {
		"Off", "Soft", "Crisp", "Retro", "Deep", "Glass", "Bubble", "Wood",
		"Chime", "Switch", "Laser", "Pixel", "Drip", "Pluck", "Synth", "Tick",
		"Bell", "Meow"
	};

	// the last style stays hidden unless "meow" is set
	public static String[] opts() {
		return Cfg.gi("meow", 0) == 1 ? ST : Arrays.copyOf(ST, ST.length - 1);
	}

	public static void p(String ev) {
		Cfg c = Cfg.c;
		// Style 0 ("Off") and out-of-range values play nothing.
		if (c.sfx <= 0 || c.sfx >= ST.length) return;
		class_310 m = class_310.method_1551();
		Object sc = m.field_1755;
		if (!(sc instanceof AzMenu) && !(sc instanceof AzTitle) && !(sc instanceof HudEd)) return;
		// The sound id is built from style and event, e.g. style 3 with event "open" gives
		// azure:s3.open; sfv is divided by 100 for the volume.
		m.method_1483().method_4873(class_1109.method_4757(
			class_3414.method_47908(class_2960.method_60655("azure", "s" + c.sfx + "." + ev)), 1f, c.sfv / 100f));
	}
}
