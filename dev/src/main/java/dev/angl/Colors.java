/*
 * Provides stateless helpers on packed colour ints: channel extraction, packing from floats, alpha
 * scaling, linear mixing, HSV conversion both ways, hue shifting, hex formatting and parsing, and
 * a brightness weight.
 */
package dev.angl;

/** Pure colour helpers. */
public final class Colors {

    private Colors() {
    }

    public static float clamp(float v, float lo, float hi) {
        return v < lo ? lo : Math.min(v, hi);
    }

    public static int r(int argb) {
        return (argb >> 16) & 255;
    }

    public static int g(int argb) {
        return (argb >> 8) & 255;
    }

    public static int b(int argb) {
        return argb & 255;
    }

    /** Pack normalised channels into RGB. */
    public static int rgb(float r, float g, float b) {
        // Each channel is clamped to 0..1 and then rounded, so 0.5 becomes 128.
        int rr = Math.round(clamp(r, 0, 1) * 255);
        int gg = Math.round(clamp(g, 0, 1) * 255);
        int bb = Math.round(clamp(b, 0, 1) * 255);
        return (rr << 16) | (gg << 8) | bb;
    }

    /** Replace the alpha channel. */
    public static int argb(int alpha, int rgb) {
        return ((alpha & 255) << 24) | (rgb & 0xFFFFFF);
    }

    public static int alpha(int argb, float factor) {
        // Scales the existing alpha; >>> keeps it unsigned, so alpha 200 with factor 0.5 gives
        // 100.
        int a = Math.round((argb >>> 24) * clamp(factor, 0, 1));
        return (a << 24) | (argb & 0xFFFFFF);
    }

    /** Linear ARGB mix. */
    public static int mix(int start, int end, float progress) {
        progress = clamp(progress, 0, 1);
        int a = start >>> 24, b = end >>> 24;
        // Each channel is interpolated and rounded on its own. Mixing 0xFF000000 and 0xFFFFFFFF at
        // 0.5 gives 0xFF808080.
        int alpha = Math.round(a + (b - a) * progress);
        int red = Math.round(r(start) + (r(end) - r(start)) * progress);
        int green = Math.round(g(start) + (g(end) - g(start)) * progress);
        int blue = Math.round(b(start) + (b(end) - b(start)) * progress);
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    /** Convert packed RGB to {hue, saturation, value}. */
    public static float[] hsv(int argb) {
        float r = r(argb) / 255f, g = g(argb) / 255f, b = b(argb) / 255f;
        float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        float delta = max - min, hue = 0;
        // Greys, with no spread between channels, keep hue 0.
        if (delta > 0.000001f) {
            // Java's % keeps the sign, so a negative result is wrapped by adding 1 after dividing
            // by 6. For r=1, g=0, b=0.5 this gives -0.5/6, then about 0.917.
            if (max == r) hue = (((g - b) / delta) % 6);
            else if (max == g) hue = ((b - r) / delta + 2);
            else hue = ((r - g) / delta + 4);
            hue /= 6;
            if (hue < 0) hue += 1;
        }
        return new float[]{hue, max <= 0 ? 0 : delta / max, max};
    }

    /** Pack {hue, saturation, value} into RGB. */
    public static int fromHsv(float hue, float sat, float value) {
        // Keeps only the fractional part, so 1.25 becomes 0.25 and -0.25 becomes 0.75.
        hue -= (float) Math.floor(hue);
        float r = channel(hue, 0), g = channel(hue, 4), b = channel(hue, 2);
        sat = clamp(sat, 0, 1);
        value = clamp(value, 0, 1);
        return rgb(value * (1 - sat + sat * r), value * (1 - sat + sat * g), value * (1 - sat + sat * b));
    }

    private static float channel(float hue, float offset) {
        // Gives the weight of one channel for a hue in 0..1. At hue 0 the offsets 0, 4 and 2 give
        // 1, 0 and 0, which is pure red.
        float n = (hue * 6 + offset) % 6;
        return clamp(Math.abs(n - 3) - 1, 0, 1);
    }

    /** Cycle hue by a normalised amount while preserving saturation and value. */
    public static int shift(int argb, float amount) {
        float[] hsv = hsv(argb);
        return fromHsv(hsv[0] + amount, hsv[1], hsv[2]);
    }

    public static String hex(int argb) {
        // Drops alpha and always gives six uppercase digits after '#'.
        return String.format("#%06X", argb & 0xFFFFFF);
    }

    /** Parse a 3- or 6-digit hexadecimal colour with an optional '#' prefix. */
    public static int parse(String text, int fallback) {
        if (text == null) return fallback;
        String hex = text.trim();
        if (hex.startsWith("#")) hex = hex.substring(1);
        // Three digits are doubled, so "f0a" becomes "ff00aa". Any other length except six returns
        // fallback, and the result carries no alpha byte.
        if (hex.length() == 3)
            hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
        if (hex.length() != 6) return fallback;
        try {
            return Integer.parseInt(hex, 16);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static float luma(int argb) {
        // Weighted sum scaled to 0..1; white gives 1 and black gives 0.
        return (0.2126f * r(argb) + 0.7152f * g(argb) + 0.0722f * b(argb)) / 255f;
    }
}
