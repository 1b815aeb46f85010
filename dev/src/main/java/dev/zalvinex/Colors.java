/*
 * Static helpers pack and unpack 0xAARRGGBB ints, blend them, convert to and from HSV, and format
 * or parse hex. The channel getters feed mix, hsv and luma. rgb and fromHsv clamp each component
 * to 0..1 before rounding it to 0..255.
 */
package dev.zalvinex;

/** ARGB color math. */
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
        return (Math.round(clamp(r, 0, 1) * 255) << 16)
                | (Math.round(clamp(g, 0, 1) * 255) << 8)
                | Math.round(clamp(b, 0, 1) * 255);
    }

    public static int argb(int alpha, int rgb) {
        return ((alpha & 0xFF) << 24) | (rgb & 0xFFFFFF);
    }

    public static int alpha(int argb, float k) {
        // The unsigned shift keeps alpha in 0..255 even when the top bit is set, so alpha 200 with
        // k 0.5 gives 100.
        int a = Math.round((argb >>> 24) * clamp(k, 0, 1));
        return (a << 24) | (argb & 0xFFFFFF);
    }

    public static int mix(int a, int b, float t) {
        t = clamp(t, 0, 1);
        int aa = a >>> 24;
        int ba = b >>> 24;
        // Each channel is interpolated linearly, so t 0.5 between alpha 0 and 255 rounds 127.5 up
        // to 128.
        return (Math.round(aa + (ba - aa) * t) << 24)
                | (Math.round(r(a) + (r(b) - r(a)) * t) << 16)
                | (Math.round(g(a) + (g(b) - g(a)) * t) << 8)
                | Math.round(b(a) + (b(b) - b(a)) * t);
    }

    public static float[] hsv(int c) {
        float r = r(c) / 255.0f;
        float g = g(c) / 255.0f;
        float b = b(c) / 255.0f;
        float hi = Math.max(r, Math.max(g, b));
        float lo = Math.min(r, Math.min(g, b));
        float d = hi - lo;
        float h = 0;
        if (d > 1.0E-6f) {
            // The hue is found in sixths of a turn. When red is largest and blue exceeds green,
            // the remainder is negative, and the later step adds 1 to correct it.
            if (hi == r) h = ((g - b) / d) % 6;
            else if (hi == g) h = (b - r) / d + 2;
            else h = (r - g) / d + 4;
            h /= 6;
            if (h < 0) h += 1;
        }
        // Returns {hue, saturation, value}, each in 0..1, and black gets saturation 0 instead of a
        // division by zero.
        return new float[]{h, hi <= 0 ? 0 : d / hi, hi};
    }

    public static int fromHsv(float h, float s, float v) {
        // Wraps the hue into 0..1, so 1.25 becomes 0.25 and -0.25 becomes 0.75.
        h -= Math.floor(h);
        float r = channel(h, 0);
        float g = channel(h, 4);
        float b = channel(h, 2);
        s = clamp(s, 0, 1);
        v = clamp(v, 0, 1);
        return rgb(v * (1 - s + s * r), v * (1 - s + s * g), v * (1 - s + s * b));
    }

    private static float channel(float h, float shift) {
        // Triangular ramp with shifts 0, 4 and 2 for r, g and b. At h 0, r gets |0-3|-1=2, clamped
        // to 1, while g and b get 0, which is pure red.
        float k = (h * 6 + shift) % 6;
        return clamp(Math.abs(k - 3) - 1, 0, 1);
    }

    public static int shift(int c, float turns) {
        float[] v = hsv(c);
        // turns counts whole revolutions of the colour wheel, so 0.5 gives the complementary hue.
        return fromHsv(v[0] + turns, v[1], v[2]);
    }

    /** "#5480FF" style, RGB only. */
    public static String hex(int c) {
        return String.format("#%06X", c & 0xFFFFFF);
    }

    /** Accepts #RGB, #RRGGBB (leading # optional). Returns the fallback on junk. */
    public static int parse(String s, int fallback) {
        if (s == null) return fallback;
        String t = s.trim();
        if (t.startsWith("#")) t = t.substring(1);
        if (t.length() == 3)
            t = "" + t.charAt(0) + t.charAt(0) + t.charAt(1) + t.charAt(1) + t.charAt(2) + t.charAt(2);
        if (t.length() != 6) return fallback;
        try {
            // The result carries only RGB, with alpha 0.
            return Integer.parseInt(t, 16);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Rec. 709 luma of the color (0..1). */
    public static float luma(int c) {
        return (0.2126f * r(c) + 0.7152f * g(c) + 0.0722f * b(c)) / 255.0f;
    }
}
