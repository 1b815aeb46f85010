/*
 * Helpers for colors packed as 0xRRGGBB or 0xAARRGGBB ints: channel extraction and packing, alpha
 * scaling, four-channel interpolation, conversion to and from HSV with every component in 0..1,
 * hue rotation, and hex formatting and parsing. Float inputs are clamped to 0..1 before they are
 * scaled to 0..255.
 */
package dev.sylavo;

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
        return (Math.round(clamp(r, 0, 1) * 255f) << 16)
                | (Math.round(clamp(g, 0, 1) * 255f) << 8)
                | Math.round(clamp(b, 0, 1) * 255f);
    }

    public static int argb(int alpha, int rgb) {
        return ((alpha & 0xFF) << 24) | (rgb & 0xFFFFFF);
    }

    public static int alpha(int argb, float k) {
        // Alpha is read with >>> so that 0xFF stays 255 rather than going negative; 255 scaled by
        // 0.5 rounds 127.5 up to 128.
        int a = Math.round((argb >>> 24) * clamp(k, 0, 1));
        return (a << 24) | (argb & 0xFFFFFF);
    }

    public static int mix(int a, int b, float t) {
        t = clamp(t, 0, 1);
        // Each channel moves linearly from a to b; with t = 0.5 between alpha 0 and 255 the result
        // is 128.
        int aa = a >>> 24, ba = b >>> 24;
        return (Math.round(aa + (ba - aa) * t) << 24)
                | (Math.round(r(a) + (r(b) - r(a)) * t) << 16)
                | (Math.round(g(a) + (g(b) - g(a)) * t) << 8)
                | Math.round(b(a) + (b(b) - b(a)) * t);
    }

    public static float[] hsv(int c) {
        float r = r(c) / 255f, g = g(c) / 255f, b = b(c) / 255f;
        float hi = Math.max(r, Math.max(g, b)), lo = Math.min(r, Math.min(g, b));
        float d = hi - lo, h = 0;
        if (d > 1e-6f) {
            // When b > g this quotient is negative, and it is wrapped into 0..1 after the division
            // by 6.
            if (hi == r) h = ((g - b) / d) % 6;
            else if (hi == g) h = (b - r) / d + 2;
            else h = (r - g) / d + 4;
            h /= 6;
            if (h < 0) h += 1;
        }
        // Returns {hue, saturation, value}; for black, hi is 0 and saturation is forced to 0
        // instead of dividing by zero.
        return new float[]{h, hi <= 0 ? 0 : d / hi, hi};
    }

    public static int fromHsv(float h, float s, float v) {
        // Wraps any hue into 0..1, so 1.25 becomes 0.25 and -0.25 becomes 0.75, which lets shift()
        // add turns freely.
        h -= (float) Math.floor(h);
        float r = channel(h, 0), g = channel(h, 4), b = channel(h, 2);
        s = clamp(s, 0, 1);
        v = clamp(v, 0, 1);
        return rgb(v * (1 - s + s * r), v * (1 - s + s * g), v * (1 - s + s * b));
    }

    private static float channel(float h, float shift) {
        // Triangle wave per channel: at h = 0, red has k = 0, so |0-3|-1 = 2 clamps to 1, while
        // green has k = 4, so |4-3|-1 = 0.
        float k = (h * 6 + shift) % 6;
        return clamp(Math.abs(k - 3) - 1, 0, 1);
    }

    public static int shift(int c, float turns) {
        float[] v = hsv(c);
        return fromHsv(v[0] + turns, v[1], v[2]);
    }

    public static String hex(int c) {
        return String.format("#%06X", c & 0xFFFFFF);
    }

    public static int parse(String s, int fallback) {
        if (s == null) return fallback;
        String t = s.trim();
        if (t.startsWith("#")) t = t.substring(1);
        // A three-digit shorthand has each digit doubled, so "f0a" becomes "ff00aa"; any other
        // length than six returns fallback.
        if (t.length() == 3) t = "" + t.charAt(0) + t.charAt(0) + t.charAt(1) + t.charAt(1) + t.charAt(2) + t.charAt(2);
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
