package dev.lorlenor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Color maths for the library. A color is a packed ARGB int, so everything here moves between
 * {@code int}, {@code float[]} HSV and {@code #RRGGBB} text.
 */
@Environment(EnvType.CLIENT)
public final class Colors {
	private Colors() {}

	public static float clamp(float v, float lo, float hi) {
		// A NaN input is neither below lo nor changed by Math.min, so it comes back as NaN.
		return v < lo ? lo : Math.min(v, hi);
	}

	/**
	 * The mask drops the alpha byte and the sign bits the arithmetic shift copies in, so each
	 * result is 0..255.
	 */
	public static int r(int c) { return (c >> 16) & 0xFF; }
	public static int g(int c) { return (c >> 8) & 0xFF; }
	public static int b(int c) { return c & 0xFF; }

	/** Packs 0..1 floats into a normal color (no alpha). */
	public static int rgb(float r, float g, float b) {
		// Alpha bits stay zero. Example: (1, 0.5, 0) gives 255, 128 (127.5 rounds up), 0, which is
		// 0xFF8000.
		return (Math.round(clamp(r, 0, 1) * 255f) << 16)
			| (Math.round(clamp(g, 0, 1) * 255f) << 8)
			| Math.round(clamp(b, 0, 1) * 255f);
	}

	public static int argb(int alpha, int rgb) {
		return ((alpha & 0xFF) << 24) | (rgb & 0xFFFFFF);
	}

	/** Scales a color's own alpha. */
	public static int alpha(int argb, float k) {
		// Unsigned shift, so an alpha of 0x80 or more reads as 128..255, not a negative. Example:
		// alpha 0x80 with k 0.5 gives 0x40.
		int a = Math.round((argb >>> 24) * clamp(k, 0, 1));
		return (a << 24) | (argb & 0xFFFFFF);
	}

	/** Linear mix of two colors, alpha included. */
	public static int mix(int a, int b, float t) {
		t = clamp(t, 0, 1);
		// Unsigned shifts, so opaque colors give 255 instead of -1.
		int aa = a >>> 24, ba = b >>> 24;
		// << binds tighter than |. Because t is clamped, each rounded channel stays in 0..255 and
		// the shifted fields never overlap.
		return Math.round(aa + (ba - aa) * t) << 24
			| Math.round(r(a) + (r(b) - r(a)) * t) << 16
			| Math.round(g(a) + (g(b) - g(a)) * t) << 8
			| Math.round(b(a) + (b(b) - b(a)) * t);
	}

	/** RGB → HSV, each in 0..1. */
	public static float[] hsv(int c) {
		float r = r(c) / 255f, g = g(c) / 255f, b = b(c) / 255f;
		float hi = Math.max(r, Math.max(g, b)), lo = Math.min(r, Math.min(g, b));
		float d = hi - lo, h = 0;
		// Grays have no hue, so it stays 0, which also avoids dividing by d = 0.
		if (d > 1e-6f) {
			if (hi == r) h = ((g - b) / d) % 6;
			else if (hi == g) h = (b - r) / d + 2;
			else h = (r - g) / d + 4;
			h /= 6;
			// A red-dominant color with blue above green gives a negative sector, e.g. -1/6, which
			// wraps to 5/6.
			if (h < 0) h += 1;
		}
		// Black gets saturation 0 to avoid dividing by hi = 0.
		return new float[] {h, hi <= 0 ? 0 : d / hi, hi};
	}

	/** HSV → RGB (no alpha). */
	public static int fromHsv(float h, float s, float v) {
		// Wraps any hue into [0, 1): 1.25 becomes 0.25 and -0.25 becomes 0.75. This lets shift()
		// pass an unbounded sum.
		h -= (float) Math.floor(h);
		float r = channel(h, 0), g = channel(h, 4), b = channel(h, 2);
		s = clamp(s, 0, 1); v = clamp(v, 0, 1);
		return rgb(v * (1 - s + s * r), v * (1 - s + s * g), v * (1 - s + s * b));
	}

	/**
	 * Shift 0, 4 and 2 select red, green and blue. Example: at h = 0, red gets |0-3|-1 = 2,
	 * clamped to 1, and green gets |4-3|-1 = 0.
	 */
	private static float channel(float h, float shift) {
		float k = (h * 6 + shift) % 6;
		return clamp(Math.abs(k - 3) - 1, 0, 1);
	}

	/** Shifts a color's hue by a fraction of a turn (0..1). */
	public static int shift(int c, float turns) {
		float[] v = hsv(c);
		return fromHsv(v[0] + turns, v[1], v[2]);
	}

	/** Packed color → {@code #RRGGBB}. */
	public static String hex(int c) {
		// Alpha is dropped. The hex is always six uppercase digits, zero-padded, so 0xFF is
		// "#0000FF".
		return String.format("#%06X", c & 0xFFFFFF);
	}

	/** Parses {@code #RGB}, {@code #RRGGBB} or {@code RRGGBB}; returns the fallback on bad input. */
	public static int parse(String s, int fallback) {
		if (s == null) return fallback;
		String t = s.trim();
		if (t.startsWith("#")) t = t.substring(1);
		// Three-digit form doubles each digit, so "abc" becomes "aabbcc".
		if (t.length() == 3) t = "" + t.charAt(0) + t.charAt(0) + t.charAt(1) + t.charAt(1) + t.charAt(2) + t.charAt(2);
		if (t.length() != 6) return fallback;
		try {
			// The result has zero alpha. Use argb() for an opaque color.
			return Integer.parseInt(t, 16);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** Perceptual luminance 0..1 (Rec. 709), ignoring alpha. Used to pick readable text on a fill. */
	public static float luma(int c) {
		// The weights sum to 1, so white gives 1.0 and black gives 0.
		return (0.2126f * r(c) + 0.7152f * g(c) + 0.0722f * b(c)) / 255f;
	}
}
