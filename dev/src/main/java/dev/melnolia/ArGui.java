/*
 * Builds the settings screen for the "armorop" module. A toggle switches the module on or off
 * through Mod.get, doing nothing if the module is not found. Each ROWS entry gets a 0..100 slider
 * that reads and writes armorop.<key> with that row's default, and reset writes every default
 * back. Cfg::sv is passed to the frame as its callback.
 */
package dev.melnolia;

import dev.azure.AzureMod;
import dev.azure.Cfg;
import dev.azure.Mod;
import dev.lorlenor.Wl;
import dev.lorlenor.ui.Canvas;
import dev.lorlenor.ui.Frame;

import net.minecraft.class_437;

/**
 * Armor Opacity settings (module "armorop"), with a preview of you. The values are the module's
 * armorop.* keys in Azure's config.
 */
public class ArGui {
	/**
	 * Each row holds key, label and default percent, and the default string is parsed whenever a
	 * slider or reset needs it.
	 */
	static final String[][] ROWS = {
		{"so", "Your armor", "50"},
		{"oo", "Other players' armor", "100"},
		{"io", "Your armor in menus", "100"},
		{"es", "Your elytra", "100"},
		{"eo", "Other players' elytra", "100"},
	};

	static int get(String k, int d) {
		return Cfg.gi("armorop." + k, d);
	}

	static void drawPreview(Canvas g, float x, float y, float w, float h) {
		g.text("Preview", x + 10, y + 9, 0x99FFFFFF);
		if (!g.player(x + 10, y + 22, w - 20, h - 30)) {
			g.text("join a world", x + 10, y + 40, 0x99FFFFFF);
		}
	}

	public static class_437 open(class_437 parent) {
		Frame f = Frame.of("Armor Opacity", Cfg::sv)
			.tab("Armor")
				.tgl("Armor Opacity on", () -> Mod.live("armorop"), v -> { Mod m = Mod.get("armorop"); if (m != null) m.put(v); });
		for (String[] r : ROWS) {
			int d = Integer.parseInt(r[2]);
			// Each lambda captures its own row, so a slider's key and default stay paired.
			f.sld(r[1], () -> get(r[0], d), v -> Cfg.si("armorop." + r[0], v), 0, 100, "%");
		}
		f.note("100% is the normal look, 0% hides it.")
			.pre((s, u, x, y, w, h) -> drawPreview(s, x, y, w, h))
			.rst(() -> {
				for (String[] r : ROWS) Cfg.si("armorop." + r[0], Integer.parseInt(r[2]));
			});
		return Wl.screen(parent, f, "Armor Opacity", AzureMod.key);
	}
}
