/*
 * Static helpers for packed 0xAARRGGBB ints: channel access, blending, alpha fading, HSV
 * conversion and hue rotation, hex formatting and parsing, and luma.
 */
package dev.renrevia;

/** sRGB colour helpers. */
public final class Colors {

    private Colors() {}

    public static float clamp(float v, float lo, float hi) {
        return v < lo ? lo : Math.min(v, hi);
    }

    public static int r(int c) {
        return (c >> 16) & 0xFF;
    }

    public static int g(int c) {
        return (c >> 8) & 0xFF;
    }

    public static int b(int c) {
        return c & 0xFF;
    }

    public static int rgb(float r, float g, float b) {
        // Each channel is clamped to 0..1 before scaling, and the result carries zero alpha.
        return (Math.round(clamp(r, 0, 1) * 255) << 16)
                | (Math.round(clamp(g, 0, 1) * 255) << 8)
                | Math.round(clamp(b, 0, 1) * 255);
    }

    public static int argb(int alpha, int rgb) {
        return ((alpha & 0xFF) << 24) | (rgb & 0xFFFFFF);
    }

    /** k in 0..1 fades the alpha. */
    public static int alpha(int argb, float k) {
        // Example: alpha 200 with k 0.5 gives 100; the colour bits are kept.
        int a = Math.round((argb >>> 24) * clamp(k, 0, 1));
        return (a << 24) | (argb & 0xFFFFFF);
    }

    public static int mix(int a, int b, float t) {
        t = clamp(t, 0, 1);
        // Alpha is read with an unsigned shift so values above 127 don't go negative; t 0.5
        // between alpha 0 and 255 rounds 127.5 up to 128.
        int aa = a >>> 24, ba = b >>> 24;
        return (Math.round(aa + (ba - aa) * t) << 24)
                | (Math.round(r(a) + (r(b) - r(a)) * t) << 16)
                | (Math.round(g(a) + (g(b) - g(a)) * t) << 8)
                | Math.round(b(a) + (b(b) - b(a)) * t);
    }

    /** hue is 0..1, s & v 0..1. */
    public static float[] hsv(int c) {
        float r = r(c) / 255f, g = g(c) / 255f, b = b(c) / 255f;
        float hi = Math.max(r, Math.max(g, b)), lo = Math.min(r, Math.min(g, b));
        float d = hi - lo, h = 0;
        if (d > 1e-6f) {
            // With red as maximum the value can be negative, down to -1/6 after the division,
            // which the wrap below moves into 0..1.
            if (hi == r) h = ((g - b) / d) % 6;
            else if (hi == g) h = (b - r) / d + 2;
            else h = (r - g) / d + 4;
            h /= 6;
            if (h < 0) h += 1;
        }
        // Saturation is the spread over the maximum, and 0 for black where the maximum is 0.
        return new float[]{h, hi <= 0 ? 0 : d / hi, hi};
    }

    public static int fromHsv(float h, float s, float v) {
        // Example: h -0.25 becomes 0.75 and 1.25 becomes 0.25.
        h -= (float) Math.floor(h);  // wrap negatives too, not just > 1
        float r = channel(h, 0), g = channel(h, 4), b = channel(h, 2);
        s = clamp(s, 0, 1);
        v = clamp(v, 0, 1);
        return rgb(v * (1 - s + s * r), v * (1 - s + s * g), v * (1 - s + s * b));
    }

    private static float channel(float h, float shift) {
        // Example: h 0 gives r = 1 (k 0), g = 0 (k 4) and b = 0 (k 2), which is pure red.
        float k = (h * 6 + shift) % 6;
        return clamp(Math.abs(k - 3) - 1, 0, 1);
    }

    /** Rotate hue by a fraction of a turn, keeping s and v as they are. */
    public static int shift(int c, float turns) {
        float[] hsv = hsv(c);
        return fromHsv(hsv[0] + turns, hsv[1], hsv[2]);
    }

    public static String hex(int c) {
        return String.format("#%06X", c & 0xFFFFFF);
    }

    public static int parse(String s, int fallback) {
        if (s == null) return fallback;
        s = s.trim();
        if (s.startsWith("#")) s = s.substring(1);
        // A three-digit form such as abc expands to aabbcc.
        if (s.length() == 3) s = "" + s.charAt(0) + s.charAt(0) + s.charAt(1) + s.charAt(1)
                + s.charAt(2) + s.charAt(2);
        if (s.length() != 6) return fallback;
        try {
            return Integer.parseInt(s, 16);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Perceived brightness 0..1. */
    public static float luma(int c) {
        // The weights add up to 1, so white gives 1 and black 0.
        return (0.2126f * r(c) + 0.7152f * g(c) + 0.0722f * b(c)) / 255f;
    }
}
