/*
 * Builds the three-tab Tuff Glint settings screen, binding each control directly to fields of the
 * shared Cfg.c, with Cfg::sv as the frame's save action. The slider ranges repeat the clamps in
 * Cfg.fx, and the tint setter masks off the top byte. The Apply tab draws three item previews, and
 * the reset action copies the defaults into the existing instance.
 */
package dev.fennenex;

import dev.lorlenor.Wl;
import dev.lorlenor.ui.Frame;

import net.minecraft.class_437;

public class Gui {
	/**
	 * Indexed by Cfg.pre. The order must match TfGl.PRESETS and GlintTextures.TEXTURE_SUFFIXES.
	 */
	static final String[] PRESETS = {"Normal", "Aqua", "Kitty", "Cry4me", "Own"};

	public static class_437 open(class_437 p) {
		Cfg c = Cfg.c;
		Frame f = Frame.of("Tuff Glint", Cfg::sv)
			.tab("Glint")
				.tgl("Tuff Glint on", () -> c.on, v -> c.on = v)
				.cho("Look", PRESETS, () -> c.pre, v -> c.pre = v)
					.tip("Normal uses the glint of the game or your pack. Aqua, Kitty and Cry4me are the glints of the HitsOnly packs. Own uses item.png and armor.png from config/tuffglint.")
				.sld("Strength", () -> c.str, v -> c.str = v, 0, 1000, "%").tip("100% is the normal game, 1000% is 10 times stronger.")
				.sld("Speed", () -> c.spd, v -> c.spd = v, 10, 1000, "%")
				.sld("Size", () -> c.siz, v -> c.siz = v, 25, 400, "%")
				.sld("Angle", () -> c.ang, v -> c.ang = v, -180, 180, " deg")
			.tab("Color")
				.clr("Tint", () -> c.col, v -> c.col = v & 0xFFFFFF).tip("White keeps the colors of the glint image.")
			.tab("Apply")
				.tgl("Items", () -> c.itm, v -> c.itm = v)
				.tgl("Armor", () -> c.arm, v -> c.arm = v)
				.note("Own image: config/tuffglint/item.png")
				.pre((g, fm, x, y, w, h) -> {
					// The icon size is 32 unless the panel is narrow. At w = 40 it is 16, which
					// leaves 12 pixels on each side.
					float s = Math.min(32f, w - 24f);
					g.text("Preview", x + 10f, y + 9f, 0x99FFFFFF);
					g.itm("minecraft:diamond_sword", x + (w - s) / 2f, y + 24f, s, true);
					g.itm("minecraft:diamond_chestplate", x + (w - s) / 2f, y + 24f + s + 14f, s, true);
					g.itm("minecraft:diamond_pickaxe", x + (w - s) / 2f, y + 24f + (s + 14f) * 2f, s, true);
				})
			.rst(() -> {
				// Defaults are copied field by field rather than by replacing Cfg.c, because every
				// lambda above captured c and would keep editing the old object.
				Cfg d = new Cfg();
				c.on = d.on;
				c.pre = d.pre;
				c.str = d.str;
				c.spd = d.spd;
				c.siz = d.siz;
				c.ang = d.ang;
				c.col = d.col;
				c.itm = d.itm;
				c.arm = d.arm;
			});
		return Wl.screen(p, f, "Tuff Glint", TfGl.key);
	}
}
