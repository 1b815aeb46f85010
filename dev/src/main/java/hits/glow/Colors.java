package hits.glow;

/**
 * RGB and HSV helpers. Colours are {@code 0xRRGGBB} ints; where alpha is used
 * it sits in the top byte.
 */
public final class Colors {
    private Colors() {
    }

    public static float clamp(float v, float lo, float hi) {
        // A NaN input is not clamped and comes back as NaN.
        return v < lo ? lo : Math.min(v, hi);
    }

    public static int r(int c) {
        return (c >> 16) & 0xff;
    }

    public static int g(int c) {
        return (c >> 8) & 0xff;
    }

    public static int b(int c) {
        return c & 0xff;
    }

    /** Pack 0..1 floats into {@code 0xRRGGBB}. */
    public static int rgb(float r, float g, float b) {
        return (Math.round(clamp(r, 0, 1) * 255f) << 16)
                | (Math.round(clamp(g, 0, 1) * 255f) << 8)
                | Math.round(clamp(b, 0, 1) * 255f);
    }

    public static int argb(int alpha, int rgb) {
        return ((alpha & 0xff) << 24) | (rgb & 0xffffff);
    }

    /** Scale the alpha of an {@code 0xAARRGGBB} int. */
    public static int alpha(int argb, float k) {
        // The unsigned shift reads alpha as 0..255, and the clamped k means alpha can only shrink.
        int a = Math.round((argb >>> 24) * clamp(k, 0, 1));
        return (a << 24) | (argb & 0xffffff);
    }

    /** Linear blend of the four byte channels (alpha included). */
    public static int mix(int a, int b, float t) {
        t = clamp(t, 0, 1);
        // Alpha is read unsigned so colours with the top bit set blend correctly.
        int aa = a >>> 24, ba = b >>> 24;
        return (Math.round(aa + (ba - aa) * t) << 24)
                | (Math.round(r(a) + (r(b) - r(a)) * t) << 16)
                | (Math.round(g(a) + (g(b) - g(a)) * t) << 8)
                | Math.round(b(a) + (b(b) - b(a)) * t);
    }

    /** RGB to HSV: hue 0..1 (one full turn, so an animation just adds), sat and val 0..1. */
    public static float[] hsv(int c) {
        float r = r(c) / 255f, g = g(c) / 255f, b = b(c) / 255f;
        float hi = Math.max(r, Math.max(g, b)), lo = Math.min(r, Math.min(g, b));
        float d = hi - lo, h = 0;
        if (d > 1e-6f) {
            // This can be negative for magenta-side reds; that is fixed below by adding a full
            // turn.
            if (hi == r) h = ((g - b) / d) % 6f;
            else if (hi == g) h = (b - r) / d + 2f;
            else h = (r - g) / d + 4f;
            h /= 6f;
            if (h < 0) h += 1f;
        }
        // Black has no defined saturation, so it is given 0 instead of dividing by zero.
        return new float[]{h, hi <= 0 ? 0 : d / hi, hi};
    }

    /** HSV to RGB int; hue wraps, sat and val clamp. */
    public static int fromHsv(float h, float s, float v) {
        // The hue is wrapped into 0..1, e.g. 1.25 becomes 0.25 and -0.25 becomes 0.75.
        h -= (float) Math.floor(h);
        // Shifts of 0, 4 and 2 sextants give the red, green and blue curves.
        float r = channel(h, 0f), g = channel(h, 4f), b = channel(h, 2f);
        s = clamp(s, 0, 1);
        v = clamp(v, 0, 1);
        return rgb(v * (1 - s + s * r), v * (1 - s + s * g), v * (1 - s + s * b));
    }

    private static float channel(float h, float shift) {
        float k = (h * 6f + shift) % 6f;
        return clamp(Math.abs(k - 3f) - 1f, 0f, 1f);
    }

    /** Shift the hue of a colour by the given number of turns. */
    public static int shift(int c, float turns) {
        float[] v = hsv(c);
        return fromHsv(v[0] + turns, v[1], v[2]);
    }

    public static String hex(int c) {
        // Alpha is masked off so the output is always six digits.
        return String.format("#%06X", c & 0xffffff);
    }

    /**
     * Parse {@code #RRGGBB}, {@code RRGGBB} or the short {@code #RGB}; anything
     * unreadable gets {@code fallback} instead of throwing.
     */
    public static int parse(String s, int fallback) {
        if (s == null) return fallback;
        String t = s.trim();
        if (t.startsWith("#")) t = t.substring(1);
        // The short form doubles each digit, e.g. "F80" becomes "FF8800".
        if (t.length() == 3) t = "" + t.charAt(0) + t.charAt(0) + t.charAt(1) + t.charAt(1) + t.charAt(2) + t.charAt(2);
        if (t.length() != 6) return fallback;
        try {
            return Integer.parseInt(t, 16);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Rec. 709 luma, 0..1. */
    public static float luma(int c) {
        return (0.2126f * r(c) + 0.7152f * g(c) + 0.0722f * b(c)) / 255f;
    }
}
