package dev.glow;

public final class Colors {

    private Colors() {}

    public static float clamp(float v, float lo, float hi) {
        return v < lo ? lo : Math.min(v, hi);
    }

    private static int r(int c) { return (c >> 16) & 0xFF; }

    private static int g(int c) { return (c >> 8) & 0xFF; }

    private static int b(int c) { return c & 0xFF; }

    private static int rgb(float r, float g, float b) {
        // Each channel is clamped and rounded. For example, 0.5 becomes 128. The alpha byte of the
        // result is zero.
        return Math.round(clamp(r, 0f, 1f) * 255f) << 16
                | Math.round(clamp(g, 0f, 1f) * 255f) << 8
                | Math.round(clamp(b, 0f, 1f) * 255f);
    }

    // scales an existing colour's alpha, keeping its rgb
    public static int alpha(int argb, float k) {
        // The unsigned shift reads alpha 0xFF as 255, not -1. For example, alpha 255 with k = 0.5
        // becomes round(127.5) = 128.
        int a = Math.round((argb >>> 24) * clamp(k, 0f, 1f));
        return a << 24 | (argb & 0xFFFFFF);
    }

    public static int mix(int a, int b, float t) {
        // Alpha is blended too. For example, black to white at t = 0.5 gives 127.5, which rounds
        // to 128 per channel.
        t = clamp(t, 0f, 1f);
        int aa = a >>> 24, ba = b >>> 24;
        return Math.round(aa + (ba - aa) * t) << 24
                | Math.round(r(a) + (r(b) - r(a)) * t) << 16
                | Math.round(g(a) + (g(b) - g(a)) * t) << 8
                | Math.round(b(a) + (b(b) - b(a)) * t);
    }

    // hue, saturation and value, each in 0..1
    public static float[] hsv(int c) {
        float r = r(c) / 255f, g = g(c) / 255f, b = b(c) / 255f;
        float hi = Math.max(r, Math.max(g, b)), lo = Math.min(r, Math.min(g, b));
        float d = hi - lo;
        float h = 0;
        // Grey, where max equals min, gets hue 0 instead of dividing by zero.
        if (d > 1e-6f) {
            if (hi == r) h = ((g - b) / d) % 6;
            else if (hi == g) h = (b - r) / d + 2;
            else h = (r - g) / d + 4;
            h /= 6;
            // A red-dominant colour with blue above green gives a negative hue. For example,
            // 0xFF00FF gives -1/6 and wraps to 5/6.
            if (h < 0) h += 1;
        }
        // Black gets saturation 0 so there is no division by zero.
        return new float[] { h, hi <= 0 ? 0 : d / hi, hi };
    }

    public static int fromHsv(float h, float s, float v) {
        // Wraps any hue into 0..1. For example, 1.25 becomes 0.25 and -0.25 becomes 0.75.
        h -= (float) Math.floor(h);
        float r = channel(h, 0f), g = channel(h, 4f), b = channel(h, 2f);
        s = clamp(s, 0f, 1f);
        v = clamp(v, 0f, 1f);
        return rgb(v * (1 - s + s * r), v * (1 - s + s * g), v * (1 - s + s * b));
    }

    // the classic 6-hue wheel, offset so h=0 is pure red
    private static float channel(float h, float shift) {
        // For h = 0: red has k = 0, giving 1; green has k = 4, giving 0; blue has k = 2, giving 0.
        float k = (h * 6 + shift) % 6;
        return clamp(Math.abs(k - 3) - 1, 0f, 1f);
    }

    // a copy of colour `c` hue-rotated by `turns`
    public static int shift(int c, float turns) {
        // Alpha is dropped, and channels may shift by one step through rounding.
        float[] v = hsv(c);
        return fromHsv(v[0] + turns, v[1], v[2]);
    }

    public static String hex(int c) {
        return String.format("#%06X", c & 0xFFFFFF);
    }

    // accepts RGB or RRGGBB, with or without a leading #
    public static int parse(String s, int fallback) {
        // Null, a length other than 3 or 6, or non-hex text gives the fallback. For example, "F0A"
        // becomes "FF00AA". Alpha is zero.
        if (s == null) return fallback;
        String t = s.trim();
        if (t.startsWith("#")) t = t.substring(1);
        if (t.length() == 3)
            t = "" + t.charAt(0) + t.charAt(0) + t.charAt(1)
                    + t.charAt(1) + t.charAt(2) + t.charAt(2);
        if (t.length() != 6) return fallback;
        try {
            return Integer.parseInt(t, 16);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // Rec. 709 luma in 0..1
    public static float luma(int c) {
        // The weights sum to 1, so white gives 1.
        return (0.2126f * r(c) + 0.7152f * g(c) + 0.0722f * b(c)) / 255f;
    }
}
