package dev.azure;

import java.awt.Color;
import java.util.Random;

import net.minecraft.class_10799;
import net.minecraft.class_11719;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class Visuals {
	// puts an alpha (clamped to 0..1) on an RGB colour
	static int col(int rgb, float a) { return (int) (Math.max(0f, Math.min(1f, a)) * 255f) << 24 | (rgb & 0xFFFFFF); }
	/**
	 * Inputs are treated as plain RGB and any alpha byte is dropped. For example, mix(0x000000,
	 * 0xFFFFFF, 0.5f) truncates each channel to 127, giving 0x7F7F7F.
	 */
	public static int mix(int a, int b, float t) { // blend two RGB colours
		t = Math.max(0, Math.min(1, t));
		int r = (int) (((a >> 16) & 0xFF) * (1 - t) + ((b >> 16) & 0xFF) * t);
		int g = (int) (((a >> 8) & 0xFF) * (1 - t) + ((b >> 8) & 0xFF) * t);
		int bl = (int) ((a & 0xFF) * (1 - t) + (b & 0xFF) * t);
		return (r << 16) | (g << 8) | bl;
	}

	static final class_2960 glowTexture = class_2960.method_60655("azure", "textures/gui/glow.png");
	public static long t0 = System.currentTimeMillis();

	// each star: x, y, size, length/speed, phase
	static final float[][] starData = new float[48][];
	static {
		// The fixed seed gives the same layout on every run. q[2] falls in 0.5..1.5 and q[3] in
		// 12..34, and every style reads these same entries.
		Random r = new Random(7);
		for (int i = 0; i < starData.length; i++) {
			starData[i] = new float[] {
					r.nextFloat(), r.nextFloat(), 0.5f + r.nextFloat(), 12 + r.nextFloat() * 22,
					r.nextFloat()
			};
		}
	}

	public static int lmode = 0; // logo animation: 0 floating wave with sheen, anything else a pulsing shimmer

	public static int sel() {
		// An out-of-range "bg" setting falls back to the nearest valid style instead of failing on
		// BGN.
		return Math.max(0, Math.min(BGN.length - 1, Cfg.gi("bg", 0)));
	}

	static float parallaxX = 0, parallaxY = 0;
	static long parallaxTime = 0;

	// follow the cursor with a soft lag; layers are shifted against it,
	// nearer layers more than far ones
	static void updateParallax() {
		class_310 m = class_310.method_1551();
		long n = class_156.method_658();
		// A repeated millisecond would give dt of zero, so the update is skipped.
		if (n == parallaxTime) return;
		// dt is capped at 0.1s, so the first call or a stall cannot snap the view straight to the
		// cursor.
		float dt = Math.min(0.1f, (n - parallaxTime) / 1000f);
		parallaxTime = n;
		float sw = Math.max(1, m.method_22683().method_4480());
		float sh = Math.max(1, m.method_22683().method_4507());
		// cursor position mapped to -1..1 and clamped to that range
		float tx = Math.max(-1f, Math.min(1f, (float) (m.field_1729.method_1603() / sw * 2 - 1)));
		float ty = Math.max(-1f, Math.min(1f, (float) (m.field_1729.method_1604() / sh * 2 - 1)));
		// This is exponential easing. At 60 fps dt is about 0.0167, so each frame closes 5% of the
		// remaining gap.
		parallaxX += (tx - parallaxX) * Math.min(1f, dt * 3f);
		parallaxY += (ty - parallaxY) * Math.min(1f, dt * 3f);
	}

	public static void bg(class_332 g, float t, float al) {
		bgx(g, t, al); // parallax always moves with the cursor
	}

	public static void bgx(class_332 g, float t, float al) {
		draw(g, sel(), t, al, g.method_51421(), g.method_51443(), true);
	}

	// the background's colour: an override colour, cycling with time, or the hud accent
	static int backgroundAccent(float t) {
		int cm = Cfg.gi("tbg.cm", 0);
		if (cm == 1) return Cfg.gi("tbg.cc", 0x4aa8ff) & 0xFFFFFF;
		if (cm == 2) return Color.HSBtoRGB(t * 0.05f % 1, 0.6f, 1f) & 0xFFFFFF;
		return Hud.ac() & 0xFFFFFF;
	}

	// background style names, indexed by the "bg" setting
	public static final String[] BGN = { "Night", "Waves", "Rain", "Aurora", "Fireflies", "Snow" };

	// shifts a layer against the cursor; d is its depth, bigger = nearer
	static void pushLayer(class_332 g, float d) {
		g.method_51448().pushMatrix();
		g.method_51448().translate(-parallaxX * d, -parallaxY * d);
	}
	static void end(class_332 g) { g.method_51448().popMatrix(); }

	public static void draw(class_332 g, int st, float t, float al, int w, int h, boolean live) {
		if (live) updateParallax();
		g.method_25296(0, 0, w, h, col(Ui.tn(0x0B0718), al), col(Ui.tn(0x040309), al));
		if (Cfg.c.lite) {
			// reduced visuals: no animated backdrops, just the accent tint and a
			// gentle fixed vignette so text stays readable
			g.method_25296(0, 0, w, h, col(mix(0x000000, Hud.ac() & 0xFFFFFF, 0.16f), al * 0.35f), col(0x000000, al * 0.5f));
			return;
		}
		// Speed scales t before the accent is chosen, so the cycling colour mode also speeds up
		// with it.
		t = t * Cfg.gi("tbg.sp", 100) / 100f; // scroll speed
		float br = Cfg.gi("tbg.br", 100) / 100f; // brightness
		int ac = backgroundAccent(t); // colour from the background's own settings
		// Capped so that brightness above 100 cannot push alpha past fully opaque.
		float a2 = Math.min(1, al * br);
		// For example, h=540 gives k=2, which doubles every parallax depth and drift.
		float k = h / 270f; // scale layer offsets relative to a 270-tall screen
		float ga = Ui.GA; // saved and restored around the backdrop
		if (st == 1) drawWaves(g, t, a2, w, h, ac, k);
		else if (st == 2) rain(g, t, a2, w, h, ac, k, 1f);
		else if (st == 3) drawAurora(g, t, a2, w, h, ac, k);
		else if (st == 4) drawFireflies(g, t, a2, w, h, ac, k);
		else if (st == 5) snow(g, t, a2, w, h, ac, k);
		else night(g, t, a2, w, h, ac, k);
		Ui.GA = ga;
		// readability pass: a soft full-screen wash plus a darker bottom so UI text always has contrast
		g.method_25296(0, 0, w, h, col(0x000000, al * 0.08f), col(0x000000, al * Math.max(0.05f, 0.40f - 0.3f * (br - 1f))));
	}

	static final class_2960 ribTexture = class_2960.method_60655("azure", "textures/gui/rib.png");

	// one large soft glow in the animated backdrops, drawn a bit larger than asked
	static void blob(class_332 g, int cx, int cy, int bw, int bh, int c, float a) {
		glow(g, cx, cy, Math.round(bw * 1.6f), Math.round(bh * 1.4f), c, a);
	}

	static void night(class_332 g, float t, float a, int w, int h, int ac, float k) {
		// accent-tinted colour for the glow blobs
		int cl = mix(Ui.tn(0x2A1066), ac, 0.35f);
		// slow drifting glow blobs for the wide ambient lighting
		for (int i = 0; i < 6; i++) {
			// Only entries 0, 5, ..., 25 are used, so each blob gets a distinct entry.
			float[] q = starData[i * 5];
			float d = (i % 2 == 0 ? 6f : 12f) * k; // depth scale, bigger = nearer
			pushLayer(g, d);
			int cx = Math.round(w * (q[0] * 1.1f - 0.05f) + w * 0.05f * (float) Math.sin(t * 0.05f + i * 1.7f));
			int cy = Math.round(h * (0.25f + q[1] * 0.75f) + h * 0.04f * (float) Math.cos(t * 0.04f + i));
			// every third blob is slightly lighter
			blob(g, cx, cy, Math.round(w * (0.45f + 0.25f * q[2] / 1.5f)), Math.round(h * (0.35f + 0.2f * q[1])),
					i % 3 == 0 ? mix(cl, 0xFFFFFF, 0.08f) : cl, a * 0.5f);
			end(g);
		}
		// one larger glow whose brightness pulses every 3 seconds
		float m = 0.5f + 0.5f * (float) Math.sin(t * 2.0943952f);
		pushLayer(g, 4f * k);
		blob(g, Math.round(w * 0.68f), Math.round(h * 0.45f), Math.round(w * 0.3f), Math.round(h * 0.6f),
				mix(ac, 0xFFFFFF, 0.45f * m), a * 0.2f);
		end(g);
		// static stars
		pushLayer(g, 3f * k);
		stars(g, t, a, w, h, false);
		end(g);
		// shooting star: a head with a fading trail, for 0.8s of every 11s
		float ph = (t % 11f);
		if (ph < 0.8f) {
			float p = ph / 0.8f;
			pushLayer(g, 5f * k);
			float hx = w * (0.78f - 0.4f * p), hy = h * (0.06f + 0.26f * p);
			for (int i = 0; i < 30; i++) {
				// The trail steps right and up from the head, opposite its left-down motion, so it
				// reads as the path already travelled.
				int x = Math.round(hx + i * 2.2f * k), y = Math.round(hy - i * 0.8f * k);
				g.method_25294(x, y, x + 1, y + 1, col(0xFFFFFF, a * (1f - i / 30f) * (1f - p * 0.6f)));
			}
			end(g);
		}
	}

	/**
	 * Per row: v[0] base height, v[1] amplitude, v[2] spatial frequency, v[3] and v[4] the speeds
	 * of the two sine terms, v[6] accent share, v[7] alpha, v[8] white lift.
	 */
	static final float[][] waveParams = {
			{ 0.50f, 0.075f, 0.011f, 0.55f, 0.020f, 0.9f, 0.50f, 0.34f, 0f },
			{ 0.60f, 0.060f, 0.015f, -0.42f, 0.017f, 0.8f, 0.60f, 0.26f, 0.5f },
			{ 0.42f, 0.050f, 0.019f, 0.35f, 0.013f, 0.7f, 0.40f, 0.20f, 1f }
	};
	static void drawWaves(class_332 g, float t, float a, int w, int h, int ac, float k) {
		int rh = Math.round(h * 0.62f);
		// the whole wave field reads as one deep layer
		pushLayer(g, 8f * k);
		// When Ffp.real is not positive, the engine's own frame rate is used.
		int fp = Ffp.real > 0 ? Ffp.real : class_310.method_1551().method_47599();
		// stp is both the step and the column width, so columns always butt together without gaps.
		int stp = fp < 40 ? 6 : fp < 100 ? 3 : 2; // coarser columns on slow machines
		for (float[] v : waveParams) {
			int c = mix(mix(Ui.tn(0x2A1066), ac, v[6]), 0xFFFFFF, v[8] * 0.12f);
			int cl = col(c, a * v[7]);
			float yb = h * v[0] - rh * 0.3f;
			float am = h * v[1];
			var pp = g.method_51448();
			// The 20 px margin on each side keeps the parallax shift from exposing an empty edge.
			for (int x = -20; x < w + 20; x += stp) {
				float y = yb + am * (float) Math.sin(x * v[2] + t * v[3] * 1.4f)
						+ am * 0.45f * (float) Math.sin(x * v[2] * 2.3f - t * v[4] * 30f);
				pp.pushMatrix();
				pp.translate(x, y);
				// one textured column per step
				g.method_25293(class_10799.field_56883, ribTexture, 0, 0, 0, 0, stp, rh, 8, 256, 8, 256, cl);
				pp.popMatrix();
			}
		}
		end(g);
		// a dusting of stars high in the sky over the waves
		pushLayer(g, 3f * k);
		stars(g, t, a, w, h);
		end(g);
	}

	// rain: n scales the number of drops; at full density a ground glow and
	// faint stars are added
	static void rain(class_332 g, float t, float a, int w, int h, int ac, float k, float n) {
		// n must stay at most 1, because each drop reads its own starData entry.
		int cnt = Math.round(starData.length * n);
		// larger drops count as near: they fall faster, are longer and
		// shift more with the cursor
		for (int i = 0; i < cnt; i++) {
			float[] q = starData[i];
			// With q[2] uniform in 0.5..1.5, about 40% of the drops are near.
			boolean nr = q[2] > 1.1f;
			float dp = nr ? 14f : 6f;
			float sp = (120 + q[3] * 9) * (nr ? 1.3f : 0.8f);
			int len = Math.round((30 + q[2] * 40) * (nr ? 1f : 0.6f));
			// Wrapping over h+120 makes each drop enter 60 px above the screen and leave 60 px
			// below it.
			float y = (t * sp + q[4] * (h + 120)) % (h + 120) - 60;
			// Parallax is applied per drop here rather than through pushLayer, because depth
			// differs from drop to drop.
			int x = Math.round(q[0] * (w + 40) - 20 - parallaxX * dp * k);
			int yy = Math.round(y - parallaxY * dp * k);
			g.method_25296(x, yy, x + 1, yy + len, col(ac, 0f), col(mix(ac, 0xFFFFFF, 0.4f), a * (nr ? 0.55f : 0.3f)));
		}
		if (n >= 1f) {
			// a glow along the bottom
			g.method_25296(0, Math.round(h * 0.7f), w, h, col(ac, 0f), col(ac, a * 0.16f));
			pushLayer(g, 2f * k);
			stars(g, t, a * 0.4f, w, h, false);
			end(g);
		}
	}

	static void drawAurora(class_332 g, float t, float a, int w, int h, int ac, float k) {
		// faint stars behind the curtains
		pushLayer(g, 3f * k);
		stars(g, t, a * 0.8f, w, h, false);
		end(g);
		// two curtains, each a row of overlapping bitmap glows,
		// blending toward the accent
		int c1 = mix(ac, 0xFFFFFF, 0.25f), c2 = mix(Ui.tn(0x2A1066), ac, 0.6f);
		for (int b = 0; b < 2; b++) {
			pushLayer(g, (b == 0 ? 7f : 12f) * k);
			int n = 26;
			for (int i = 0; i < n; i++) {
				// u runs 0..1 across the 26 glows, so x spans from 0.1w left of the screen to 0.1w
				// past its right edge.
				float u = i / (float) (n - 1);
				float x = -0.1f * w + u * 1.2f * w;
				float y = h * (0.20f + 0.08f * b + 0.07f * (float) Math.sin(u * 5.5f + t * 0.22f + b * 2) + 0.025f * (float) Math.sin(u * 13 - t * 0.35f));
				float s = 0.5f + 0.5f * (float) Math.sin(u * 7 - t * 0.6f + b * 1.3f);
				int c = mix(b == 0 ? c1 : c2, ac, s * 0.5f);
				glow(g, Math.round(x), Math.round(y), Math.round(w * 0.11f), Math.round(h * (0.42f + 0.12f * s)), c, a * (0.16f + 0.14f * s));
			}
			end(g);
		}
		// a faint ground haze
		g.method_25296(0, Math.round(h * 0.6f), w, h, col(ac, 0f), col(ac, a * 0.10f));
	}

	static void drawFireflies(class_332 g, float t, float a, int w, int h, int ac, float k) {
		// dim forest floor at the bottom
		pushLayer(g, 3f * k);
		blob(g, w / 2, Math.round(h * 0.95f), w, Math.round(h * 0.5f), mix(Ui.tn(0x2A1066), ac, 0.4f), a * 0.45f);
		end(g);
		int fc = mix(ac, 0xFFFFFF, 0.3f);
		// each firefly wanders its own slow curve and pulses on its own beat
		for (int i = 0; i < 40; i++) {
			// 40 is below starData.length, so no two fireflies share an entry. The i offsets
			// spread them further.
			float[] q = starData[i % starData.length];
			// fireflies hang at different distances, so the swarm parallaxes
			float dp = 4f + q[2] * 7f;
			float x = ((q[0] + i * 0.137f) % 1f) * w + 26 * k * (float) Math.sin(t * 0.25f * q[2] + i) - parallaxX * dp * k;
			float y = (0.18f + 0.80f * ((q[1] + i * 0.071f) % 1f)) * h + 16 * k * (float) Math.cos(t * 0.20f * q[2] + i * 1.3f) - parallaxY * dp * k;
			float p = 0.5f + 0.5f * (float) Math.sin(t * (0.7f + 0.5f * q[2]) + i * 2.1f);
			int xi = Math.round(x), yi = Math.round(y);
			int gs = Math.round((10 + 8 * q[2]) * k);
			// soft lantern glow, then the bright speck at its heart
			glow(g, xi, yi, gs * 2, gs, ac, a * 0.35f * p);
			int sz = q[2] > 1.1f ? 2 : 1;
			g.method_25294(xi, yi, xi + sz, yi + sz, col(fc, a * (0.35f + 0.65f * p)));
		}
	}

	static void snow(class_332 g, float t, float a, int w, int h, int ac, float k) {
		// faint glow near the top
		pushLayer(g, 3f * k);
		blob(g, w / 2, Math.round(h * 0.1f), w, Math.round(h * 0.5f), mix(Ui.tn(0x2A1066), ac, 0.4f), a * 0.4f);
		end(g);
		int fc = mix(ac, 0xFFFFFF, 0.55f);
		// two depth layers, near flakes falling faster and parallaxing hard,
		// far flakes slower and nearly still
		for (int i = 0; i < 120; i++) {
			// 120 flakes share 48 entries. The i*0.618 and i*37 offsets keep repeats from landing
			// together.
			float[] q = starData[i % starData.length];
			boolean nr = (i % 3 == 0);
			float dp = nr ? 12f : 5f;
			float sp = (nr ? 22f : 12f) * (0.8f + 0.2f * q[2]) * k;
			float bx = ((q[0] * 7.3f + i * 0.618f) % 1f) * (w + 40) - 20;
			// y wraps over h+20, so flakes run from 10 px above to 10 px below the screen.
			float y = (t * sp + q[4] * (h + 20) + i * 37) % (h + 20) - 10;
			// gentle horizontal drift, scaled so it reads the same at any size
			float x = bx + 9 * k * (float) Math.sin(t * 0.5f + i * 0.7f);
			int xi = Math.round(x - parallaxX * dp * k), yi = Math.round(y - parallaxY * dp * k);
			int sz = nr ? 2 : 1;
			g.method_25294(xi, yi, xi + sz, yi + sz, col(fc, a * (nr ? 1f : 0.7f)));
		}
		// snow settling on the ground
		g.method_25296(0, Math.round(h * 0.75f), w, h, col(ac, 0f), col(ac, a * 0.10f));
	}

	static void stars(class_332 g, float t, float al, int w, int h) {
		stars(g, t, al, w, h, true);
	}
	static void stars(class_332 g, float t, float al, int w, int h, boolean fl) {
		// 36 twinkling half-size stars over the upper sky
		for (int i = 0; i < 36; i++) {
			// q[2] of 0.5..1.5 gives twinkle rates of 1.3..2.3 rad/s. tw stays within 0.35..1, so
			// no star goes fully dark.
			float tw = 0.35f + 0.65f * (0.5f + 0.5f * (float) Math.sin(t * (0.8f + starData[i][2]) + i * 1.7f));
			var sp = g.method_51448();
			sp.pushMatrix();
			// The 0.9 factor keeps the stars out of the bottom tenth of the screen.
			sp.translate(starData[i][0] * w, starData[i][1] * h * 0.9f);
			sp.scale(0.5f, 0.5f);
			g.method_25294(0, 0, 1, 1, col(0xFFFFFF, al * 0.5f * tw));
			sp.popMatrix();
		}
		if (!fl) return;
		// falling streaks: each on its own loop, tilted by sn radians, with a fading tail
		float sn = 0.34f;
		var p = g.method_51448();
		// Entries 0..35 are the twinkling stars, so only the last 12 entries become streaks.
		for (int i = 36; i < starData.length; i++) {
			float len = starData[i][3];
			// The span covers the screen, the tail and 60 px more, so a streak leaves completely
			// before it wraps.
			float span = h + len + 60;
			float s = (t * (38 + starData[i][2] * 46) + starData[i][4] * span) % span - len;
			float x = starData[i][0] * (w + h * 0.4f) - s * (float) Math.sin(sn);
			float y = s * (float) Math.cos(sn);
			float a = al * (0.55f + 0.45f * starData[i][2] / 1.5f);
			p.pushMatrix();
			p.translate(x, y);
			p.rotate(sn);
			p.scale(0.5f, 0.5f);
			// Under the 0.5 scale, len*2 units draw a tail len pixels long.
			g.method_25296(0, -(int) (len * 2), 1, 0, col(0xFFFFFF, 0f), col(0xFFFFFF, a));
			g.method_25294(0, 0, 1, 1, col(0xFFFFFF, a));
			p.popMatrix();
		}
	}

	public static void glow(class_332 g, int cx, int cy, int w, int h, int c, float a) {
		// The whole 512x128 glow texture is stretched to w by h around the centre, with alpha
		// clamped as in col.
		g.method_25293(class_10799.field_56883, glowTexture, cx - w / 2, cy - h / 2, 0, 0, w, h, 512, 128, 512, 128,
				((int) (Math.max(0f, Math.min(1f, a)) * 255f)) << 24 | (c & 0xFFFFFF));
	}

	// wrap a plain string so it renders in the given azure font
	public static class_2561 pf(String s, String f) {
		return class_2561.method_43470(s).method_27694(st -> st.method_27704(new class_11719.class_11721(class_2960.method_60655("azure", f))));
	}

	/**
	 * rv of 99 puts every letter far past the end of its reveal window.
	 */
	public static void logo(class_332 g, float t, float al, int cy) { logo(g, t, al, cy, 99f); }

	// same as logo but smaller, with the word starting at lx instead of being centered
	public static void logoAt(class_332 g, float t, float al, int lx, int cy, float rv) { drawLogoText(g, t, al, lx, cy, rv, false, 34f); }

	// centered logo with its own reveal clock
	public static void logo(class_332 g, float t, float al, int cy, float rv) { drawLogoText(g, t, al, g.method_51421() / 2, cy, rv, true, 44f); }

	static void drawLogoText(class_332 g, float t, float al, int xm, int cy, float rv, boolean center, float z) {
		int ac = Hud.ac() & 0xFFFFFF;
		// each letter settles in a moment after the one before it, all riding
		// the same reveal clock: stagger 0.09s, fall of 0.5s. the kerning
		// array is spaced to the design size and gets scaled with the text
		float period = 8f; // sheen loop length
		String s = "Azure";
		float sp = 1.5f; // letter spacing
		float[] ke = { 0, 0, 0, 0, 0 }; // per-letter kerning
		// swp runs 0..8.9 over each 8s loop. The sheen only shows while swp is below 1.3, which is
		// the first 1.17s.
		float x, swp = (t % period) / 0.9f;
		// Starting at -sp leaves no trailing gap after the last letter. Kerning is scaled by z/44,
		// so it holds at 34 and 44.
		float tot = -sp;
		for (int i = 0; i < s.length(); i++) tot += AzureFont.wf(String.valueOf(s.charAt(i)), z) + sp + (AzureFont.on() ? ke[i] * z / 44f : 0f);
		x = center ? xm - tot / 2 : xm; // center the measured word
		// π/2 rad/s gives the glow a 4s pulse.
		glow(g, Math.round(x + tot / 2), cy, (int) (tot) + 200, 120, ac, al * (0.34f + 0.16f * (float) Math.sin(t * 1.5707964f)));

		for (int i = 0; i < s.length(); i++) {
			float k = Ui.ez((rv - i * 0.09f) / 0.5f);
			String ch = String.valueOf(s.charAt(i));
			float y = cy - z * 0.5f + (1 - k) * 7;
			if (lmode == 0) { // floating wave + shared sheen
				y += (float) Math.sin(t * 2.2f + i * 0.9f) * 1.6f;
				float sw2 = (0.5f + 0.5f * (float) Math.sin(t * 2.6f - i * 0.85f));
				// The sheen peaks on letter i at swp = (i+1)/6.5 and fades out 1.3 away from that
				// point.
				float fl = swp < 1.3f ? Math.max(0, 1f - Math.abs(swp * 6.5f - 1f - i) / 1.3f) : 0;
				int c = mix(mix(0xFFFFFF, mix(ac, 0xFFFFFF, 0.35f), sw2 * (1 - fl)), 0xFFFFFF, fl);
				AzureFont.dr(g, ch, x, y, z, col(c, al * k));
			} else { // other modes: white letters with a pulsing alpha
				float pl = 0.5f + 0.5f * (float) Math.sin(t * 3.2f - i * 0.7f);
				AzureFont.dr(g, ch, x, y, z, col(0xFFFFFF, al * k * (0.45f + 0.55f * pl)));
			}
			x += AzureFont.wf(ch, z) + sp + (AzureFont.on() ? ke[i] * z / 44f : 0f);
		}

	}

	// progress bar: thin track, a fill with a soft glow, percentage label below.
	// pr is clamped to 0..1
	public static void bar(class_332 g, float t, float al, int y, float pr) {
		int w = g.method_51421();
		int ac = Hud.ac() & 0xFFFFFF;
		int bw = 120, bx = (w - bw) / 2;
		pr = Math.max(0, Math.min(1, pr));
		// The width is truncated. Fills of 1 px or less draw only the track.
		int fw = (int) (bw * pr);
		// track, a glow behind the fill, the fill itself
		Ui.rr(g, bx, y, bw, 2, 1, col(0xFFFFFF, al * 0.14f));
		if (fw > 1) {
			Ui.rr(g, bx - 1, y - 1, fw + 2, 4, 2, col(ac, al * 0.18f));
			Ui.rr(g, bx, y, fw, 2, 1, col(mix(ac, 0xFFFFFF, 0.55f), al));
		}

		// Truncated, so 0.999 shows as 99% and only a full bar reads 100%.
		String pc = (int) (pr * 100) + "%";
		AzureFont.dr(g, pc, (w - AzureFont.w(pc, 8f)) / 2f, y + 8, 8f, col(0xFFFFFF, al * 0.4f));
	}

	// tips shown one at a time, 3 seconds each
	static final String[] tips = {
		"Right Shift opens the Azure menu",
		"Drag your hud in Edit HUD",
		"Share your setup with a profile code",
		"Turn modules on one at a time",
		"Drag your skin on the title screen"
	};
	// fades each tip in and out
	public static void tip(class_332 g, float t, float al, int y) {
		int w = g.method_51421();
		// Each tip holds for 3s, and the list repeats after 15s.
		int i = (int) (t / 3f) % tips.length;
		float ph = t % 3f / 3f;
		// Fades in over the first sixth of the window and out over the last sixth, 0.5s each. For
		// example, ph=0.05 gives 0.3.
		float a = Math.min(1f, Math.min(ph * 6, (1 - ph) * 6));
		AzureFont.dr(g, tips[i], (w - AzureFont.w(tips[i], 9f)) / 2f, y, 9f, col(0xFFFFFF, al * a * 0.55f));
	}
}
