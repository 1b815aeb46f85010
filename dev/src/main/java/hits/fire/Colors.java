/*
 * helpers for packed ARGB ints: channel reads, packing from floats, alpha scaling, mixing, HSV
 * conversion and hue rotation, hex text and luma. rgb clamps through clamp, fromHsv builds
 * channels and packs with rgb, and shift goes out through hsv and back through fromHsv.
 */
package hits.fire;

/**
 * colour helpers. pixels are packed ARGB in one int
 */
public final class Colors {
    private Colors() {
    }

    public static float clamp(float v, float lo, float hi) {
        // NaN fails the first test and Math.min returns NaN, so NaN comes back as is.
        return v < lo ? lo : Math.min(v, hi);
    }

    public static int r(int c) {
        // the shift runs before the mask, and the mask drops the alpha and sign bits.
        return c >> 16 & 0xFF;
    }

    public static int g(int c) {
        return c >> 8 & 0xFF;
    }

    public static int b(int c) {
        return c & 0xFF;
    }

    /**
     * pack three 0..1 floats into RGB, clamped first so out of range doesnt wrap around
     */
    public static int rgb(float r, float g, float b) {
        // the result has no alpha byte. rgb(1.2, 0.5, -1) gives 255, 128, 0, that is 0xFF8000.
        return Math.round(clamp(r, 0f, 1f) * 255f) << 16 | Math.round(clamp(g, 0f, 1f) * 255f) << 8 | Math.round(clamp(b, 0f, 1f) * 255f);
    }

    public static int argb(int alpha, int rgb) {
        return (alpha & 255) << 24 | rgb & 0xFFFFFF;
    }

    public static int alpha(int argb, float k) {
        // the unsigned shift keeps alpha 255 as 255, and half of it rounds to 128.
        int a = Math.round((argb >>> 24) * clamp(k, 0f, 1f));
        return a << 24 | argb & 0xFFFFFF;
    }

    /**
     * mix two ARGB colors
     */
    public static int mix(int a, int b, float t) {
        t = clamp(t, 0f, 1f);
        // each of the four channels is blended and rounded on its own. 0xFF000000 to 0x00FFFFFF at
        // 0.5 gives 0x80808080.
        int aa = a >>> 24;
        int ba = b >>> 24;
        return Math.round(aa + (ba - aa) * t) << 24
                | Math.round(r(a) + (r(b) - r(a)) * t) << 16
                | Math.round(g(a) + (g(b) - g(a)) * t) << 8
                | Math.round(b(a) + (b(b) - b(a)) * t);
    }

    /**
     * rgb to hsv, all 0..1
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
            // for magenta this gives -1, which becomes -1/6 and then 5/6 after the wrap below.
            if (hi == r) h = (g - b) / d % 6f;
            else if (hi == g) h = (b - r) / d + 2f;
            else h = (r - g) / d + 4f;
            h /= 6f;
            if (h < 0f) h += 1f;
        }
        // black has no saturation, so it never divides by zero.
        return new float[]{h, hi <= 0f ? 0f : d / hi, hi};
    }

    /**
     * hsv to rgb, takes any hue
     */
    public static int fromHsv(float h, float s, float v) {
        // wraps any hue into 0..1, so -0.25 becomes 0.75.
        h -= (float) Math.floor(h);
        float r = channel(h, 0f);
        float g = channel(h, 4f);
        float b = channel(h, 2f);
        s = clamp(s, 0f, 1f);
        v = clamp(v, 0f, 1f);
        return rgb(v * (1f - s + s * r), v * (1f - s + s * g), v * (1f - s + s * b));
    }

    private static float channel(float h, float shift) {
        // at hue 0 red gets k 0 and clamps to 1, green gets k 4 and blue k 2, both giving 0: pure
        // red.
        float k = (h * 6f + shift) % 6f;
        return clamp(Math.abs(k - 3f) - 1f, 0f, 1f);
    }

    /**
     * rotate the hue, in turns of a full wheel, keeps sat and brightness
     */
    public static int shift(int c, float turns) {
        float[] v = hsv(c);
        return fromHsv(v[0] + turns, v[1], v[2]);
    }

    public static String hex(int c) {
        // the alpha is dropped, always six uppercase digits.
        return String.format("#%06X", c & 0xFFFFFF);
    }

    /**
     * reads #rgb or #rrggbb, the # is optional, anything else gives the fallback
     */
    public static int parse(String s, int fallback) {
        if (s == null) return fallback;
        String t = s.trim();
        if (t.startsWith("#")) t = t.substring(1);
        // each short digit is doubled, f80 becomes ff8800.
        if (t.length() == 3) t = "" + t.charAt(0) + t.charAt(0) + t.charAt(1) + t.charAt(1) + t.charAt(2) + t.charAt(2);
        if (t.length() != 6) return fallback;
        try {
            return Integer.parseInt(t, 16);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static float luma(int c) {
        // the weights add to 1, so white gives 1.0 and black 0.
        return (0.2126f * r(c) + 0.7152f * g(c) + 0.0722f * b(c)) / 255f;
    }
}
