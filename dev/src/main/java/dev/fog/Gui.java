/*
 * Builds the fog settings screen with four tabs whose controls read and write Cfg.c through getter
 * and setter lambdas and save through Cfg::sv. drawPreview paints a small scene from the same
 * values, and the reset action copies defaults from a new Cfg into that instance.
 */
package dev.fog;

import dev.lorlenor.Wl;
import dev.lorlenor.ui.Canvas;
import dev.lorlenor.ui.Frame;

import net.minecraft.class_437;

public class Gui {
	static final String[] MODES = new String[] {"Pack sky", "Color"};

	static void drawPreview(Canvas s, Cfg c, float x, float y, float w, float h) {
		// Preview: a sky and ground with trees at growing distance, so the fade
		// distance is visible not just the color of one block
		s.text("Preview", x + 10, y + 9, 0x99FFFFFF);
		int sky = 0xFF6FA8F0;
		// Pack sky mode has no real sky color here, so a fixed light blue stands in; color mode
		// uses the configured color made opaque.
		int fogCol = c.mode == 0 ? 0xFFB8D4F8 : 0xFF000000 | c.col;
		s.fill(x + 6, y + 22, w - 12, h * 0.5f - 22, 6, sky, 0xFFB8D4F8);
		// ground
		s.fill(x + 6, y + h * 0.5f, w - 12, h * 0.5f - 6, 6, 0xFF3C7A2C, 0xFF1F4818);
		// trees at growing distance, each faded by the fog amount at its distance
		for (int i = 0; i < 7; i++) {
			float d = 8 + i * 12;
			// Distances are divided by four to fit the preview. With start 20, end 48 and strength
			// 100, the first tree at d 8 gets (8 - 5) / 7, about 0.43, and the second at d 20 is
			// clamped to 1.
			float fade = c.on ? Math.max(0, Math.min(1, (d - c.st / 4f) / Math.max(1, (c.en - c.st) / 4f))) * c.str / 100f : 0;
			float px = x + 12 + i * (w - 36) / 6;
			float pw = 10, ph = 56 - i * 5;
			float py = y + h * 0.5f - ph * 0.6f;
			// Fade is turned into an alpha from 0 to 255, which the overlay fills use with the fog
			// color.
			int base = 0xFF24401C, top = (int) (fade * 255);
			s.fill(px, py, pw, ph, 3, base, base);
			s.fill(px - 8, py - 14, pw + 16, 18, 4, 0xFF2E6B24, 0xFF2E6B24);
			if (top > 0) {
				s.fill(px, py, pw, ph, 3, (top << 24) | (fogCol & 0xFFFFFF), (top << 24) | (fogCol & 0xFFFFFF));
				s.fill(px - 8, py - 14, pw + 16, 18, 4, (top << 24) | (fogCol & 0xFFFFFF), (top << 24) | (fogCol & 0xFFFFFF));
			}
		}
	}

	public static class_437 open(class_437 parent) {
		Cfg c = Cfg.c;
		Frame f = Frame.of("OG Fog", Cfg::sv)
			.tab("Fog")
				.tgl("OG Fog on", () -> c.on, v -> c.on = v)
				.sld("Fog start", () -> c.st, v -> c.st = v, 0, 250, " blocks")
					.tip("How many blocks away the fog starts. Everything closer is clear.")
				.sld("Fog end", () -> c.en, v -> c.en = v, 2, 256, " blocks")
					.tip("Where you stop seeing blocks. Try 40 to 50.")
				.sld("Strength", () -> c.str, v -> c.str = v, 0, 100, "%")
					.tip("100% hides everything behind the end, lower keeps far blocks faintly visible.")
				.tgl("Soft fade", () -> c.soft, v -> c.soft = v)
					.tip("Fades the fog in smoothly. Off is the straight line fade of the old game.")
			.tab("Look")
				.sld("Rolling mist", () -> c.mist, v -> c.mist = v, 0, 100, "%")
					.tip("Moving clouds of mist that drift through the fog.")
				.sld("Low fog", () -> c.hgt, v -> c.hgt = v, 0, 100, "%")
					.tip("Thicker fog near the ground, thinner up high.")
				.sld("Sun glow", () -> c.sun, v -> c.sun = v, 0, 100, "%")
					.tip("The fog lights up warm when you look toward the sun.")
			.tab("Color")
				.cho("Fog color", MODES, () -> c.mode, v -> c.mode = v)
					.tip("Pack sky takes the colors of the sky behind it, so it blends with a custom sky.")
				.clr("Color", () -> c.col, v -> c.col = v & 0xFFFFFF)
			.tab("Worlds")
				.tgl("Nether and End", () -> c.dims, v -> c.dims = v)
					.tip("Also use the fog in the Nether and the End.")
				.note("Command: /ogfog (debug shows what it does)")
			.pre((s, m, x, y, w, h) -> drawPreview(s, c, x, y, w, h))
			.rst(() -> {
				// Fields are copied into c instead of replacing Cfg.c, because every control
				// lambda captured this same object.
				Cfg d = new Cfg();
				c.on = d.on;
				c.mode = d.mode;
				c.col = d.col;
				c.st = d.st;
				c.en = d.en;
				c.str = d.str;
				c.soft = d.soft;
				c.dims = d.dims;
				c.mist = d.mist;
				c.hgt = d.hgt;
				c.sun = d.sun;
			});
		return Wl.screen(parent, f, "OG Fog", OgFg.key);
	}
}
