package hits.fire;

public record Look(float[] fire, float[] soul, float[] fireTint, float[] soulTint, float inner, float time, float shimmer) {

    public static final float GAIN = 1.5f;

    /**
     * Computes the look once for the current time and settings. Every part of the frame reads the
     * result, so the whole thing animates as one.
     */
    public static Look of(Config config, double seconds) {
        // Animation time scales with speed, so speed 0 freezes every animation.
        float t = (float) (seconds * config.speed);
        float base = 1f, hue = 0f, shimmer = 0f;

        switch (config.anim) {
            // Swings between 0.24 and 1.0.
            case PULSE -> base = 0.62f + 0.38f * (float) Math.sin(t * Math.PI * 1.6);
            case RAINBOW -> hue = t * 0.12f;
            // Stays in [0.72, 1.0) because noise stays in [0, 1).
            case FLICKER -> base = 0.72f + 0.28f * noise(t * 7.0f);
            case SHIMMER -> shimmer = 1f;
            default -> {
            }
        }

        // GAIN brightens only the glow colors; tints get the raw base.
        return new Look(pack(config.fire, base * GAIN, hue), pack(config.soul, base * GAIN, hue)
                , tint(config.fire, base, hue, config.recolor)
                , tint(config.soul, base, hue, config.recolor), config.inner, t, shimmer);
    }

    private static float[] pack(Layer layer, float brightness, float hue) {
        // An off layer packs zero color and falloff 1.
        if (!layer.live()) return new float[]{0f, 0f, 0f, 1f};

        int col = hue == 0f ? layer.color : Colors.shift(layer.color, hue);
        float s = layer.strength * brightness;

        return new float[]{Colors.r(col) / 255.0f * s, Colors.g(col) / 255.0f * s
                , Colors.b(col) / 255.0f * s, layer.falloff};
    }

    // Image tint for the GUI paint; all zero when recoloring is off or the layer is not live
    private static float[] tint(Layer layer, float brightness, float hue, boolean enabled) {
        if (!enabled || !layer.live()) return new float[]{0f, 0f, 0f, 0f};

        int col = hue == 0f ? layer.color : Colors.shift(layer.color, hue);
        // Brightness at or above 1 gives full tint; pulse minimum 0.24 gives 0.772.
        float s = 0.7f + 0.3f * Math.min(1f, brightness);

        return new float[]{Colors.r(col) / 255.0f * s, Colors.g(col) / 255.0f * s
                , Colors.b(col) / 255.0f * s, 1f};
    }

    // Value noise in [0, 1) with smoothstep and one extra octave of detail.
    static float noise(float x) {
        int i = (int) Math.floor(x);
        float f = x - i;
        float s = f * f * (3.0f - 2.0f * f);

        // The second octave uses the unsmoothed fraction and offset hash inputs, adding finer
        // detail at 40% weight.
        return lerp(hash(i), hash(i + 1), s) * 0.6f + lerp(hash(i * 3 + 17), hash(i * 3 + 20), f) * 0.4f;
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private static float hash(int x) {
        x = (x << 13) ^ x;
        int n = x * (x * x * 15731 + 789221) + 1376312589;

        // Clearing the sign bit keeps the result in [0, 1).
        return (n & 0x7fff_ffff) / 2147483648f;
    }

    /**
     * Nothing to draw: no glow color and no tint
     */
    public boolean dark() {
        // Tint alpha is 1 only when recoloring is on and the layer is live, so any such tint keeps
        // the look from being dark.
        return this.fire[0] + this.fire[1] + this.fire[2]
                + this.soul[0] + this.soul[1] + this.soul[2] <= 1.0e-4f
                && this.fireTint[3] <= 0.0f && this.soulTint[3] <= 0.0f;
    }
}
