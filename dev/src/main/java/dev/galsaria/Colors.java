/*
 * Helpers for colors packed in ints, with red, green and blue in the low 24 bits; argb, alpha and
 * mix also use the top byte as alpha. They split and rebuild channels, blend, convert to and from
 * HSV, and format or parse hex.
 */
package dev.galsaria;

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

    /**
     * Each float is clamped to 0..1, scaled by 255 and rounded, so 0.5 gives 128; the alpha byte
     * stays zero.
     */
    public static int rgb(float r, float g, float b) {
        return (Math.round(clamp(r, 0, 1) * 255) << 16)
                | (Math.round(clamp(g, 0, 1) * 255) << 8)
                | Math.round(clamp(b, 0, 1) * 255);
    }

    public static int argb(int alpha, int rgb) {
        return ((alpha & 0xFF) << 24) | (rgb & 0xFFFFFF);
    }

    public static int alpha(int argb, float k) {
        // The unsigned shift reads alpha as 0..255, so 0xFF with k 0.5 becomes 128.
        int a = Math.round((argb >>> 24) * clamp(k, 0, 1));
        return (a << 24) | (argb & 0xFFFFFF);
    }

    /**
     * Every channel, alpha included, is interpolated and rounded; halfway between red 0 and red
     * 255 gives 128.
     */
    public static int mix(int a, int b, float t) {
        t = clamp(t, 0, 1);
        int aa = a >>> 24;
        int ba = b >>> 24;
        return (Math.round(aa + (ba - aa) * t) << 24)
                | (Math.round(r(a) + (r(b) - r(a)) * t) << 16)
                | (Math.round(g(a) + (g(b) - g(a)) * t) << 8)
                | Math.round(b(a) + (b(b) - b(a)) * t);
    }

    /**
     * Pure red gives h 0, s 1, v 1. Magenta takes the red branch with h -1/6, which wraps to 5/6.
     * Grays keep h 0.
     */
    public static float[] hsv(int c) {
        float r = r(c) / 255f;
        float g = g(c) / 255f;
        float b = b(c) / 255f;
        float hi = Math.max(r, Math.max(g, b));
        float lo = Math.min(r, Math.min(g, b));
        float d = hi - lo;
        float h = 0f;
        if (d > 1e-6f) {
            if (hi == r) h = ((g - b) / d) % 6f;
            else if (hi == g) h = (b - r) / d + 2f;
            else h = (r - g) / d + 4f;
            h /= 6f;
            if (h < 0f) h += 1f;
        }
        return new float[] { h, hi <= 0f ? 0f : d / hi, hi };
    }

    public static int fromHsv(float h, float s, float v) {
        // Hue wraps to 0..1, so 1.25 acts as 0.25. At h 0, channel gives red 1 and green and blue
        // 0.
        h = h - (float) Math.floor(h);
        float r = channel(h, 0f);
        float g = channel(h, 4f);
        float b = channel(h, 2f);
        s = clamp(s, 0, 1);
        v = clamp(v, 0, 1);
        return rgb(v * (1f - s + s * r), v * (1f - s + s * g), v * (1f - s + s * b));
    }

    private static float channel(float h, float shift) {
        float k = (h * 6f + shift) % 6f;
        return clamp(Math.abs(k - 3f) - 1f, 0f, 1f);
    }

    /**
     * Rotates hue by the given fraction of a full turn; alpha is dropped.
     */
    public static int shift(int c, float turns) {
        float[] v = hsv(c);
        return fromHsv(v[0] + turns, v[1], v[2]);
    }

    public static String hex(int c) {
        return String.format("#%06X", c & 0xFFFFFF);
    }

    /**
     * '#f80' expands to ff8800; any other length, or text that parseInt rejects, returns fallback.
     */
    public static int parse(String s, int fallback) {
        if (s == null) return fallback;
        String t = s.trim();
        if (t.startsWith("#")) t = t.substring(1);
        if (t.length() == 3) {
            t = "" + t.charAt(0) + t.charAt(0) + t.charAt(1) + t.charAt(1) + t.charAt(2) + t.charAt(2);
        }
        if (t.length() != 6) return fallback;
        try {
            return Integer.parseInt(t, 16);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static float luma(int c) {
        return (0.2126f * r(c) + 0.7152f * g(c) + 0.0722f * b(c)) / 255f;
    }
}
