/*
 * Turns the config and a time in seconds into the values the glow shaders read: eye and body
 * colours scaled by strength with falloff in the fourth slot, a tint, the inner value, scaled time
 * and a shimmer flag. of() applies one animation: PULSE and FLICKER scale brightness k, RAINBOW
 * passes turn to Colors.shift, and SHIMMER only sets the flag. dark() lets callers such as
 * Halo.bake skip work when nothing would glow.
 */
package hits.glow;

/**
 * One moment's glow colours and animation values, as the shaders want them.
 */
public record Look(float[] eye, float[] body, float[] tint, float inner, float time, float shimmer) {

    public static final float EYE_GAIN = 2.6f;

    public static final float BODY_GAIN = 1.35f;

    public static Look of(Config c, double seconds) {
        float t = (float) (seconds * c.speed);
        float k = 1f, turn = 0f, shimmer = 0f;

        switch (c.anim) {
            // k swings between 0.24 and 1.0, with a period of 1.25 units of t.
            case PULSE -> k = 0.62f + 0.38f * (float) Math.sin(t * Math.PI * 1.6);
            case RAINBOW -> turn = t * 0.12f;
            // noise() stays in [0, 1), so k stays between 0.72 and 1.0.
            case FLICKER -> k = 0.72f + 0.28f * noise(t * 7f);
            case SHIMMER -> shimmer = 1f;
            default -> {}
        }

        return new Look(
                pack(c.eyes, k * EYE_GAIN, turn),
                pack(c.body, k * BODY_GAIN, turn),
                tint(c.eyes, k, turn),
                c.inner,
                t,
                shimmer
        );
    }

    private static float[] pack(Layer l, float k, float turn) {
        // An unlit layer gets zero colour with falloff 1, so it adds nothing to the dark() sum.
        if (!l.live()) return new float[] {0f, 0f, 0f, 1f};
        int c = turn == 0f ? l.color : Colors.shift(l.color, turn);
        float s = l.strength * k;
        return new float[] {Colors.r(c) / 255f * s, Colors.g(c) / 255f * s, Colors.b(c) / 255f * s, l.falloff};
    }

    private static float[] tint(Layer l, float k, float turn) {
        if (!l.live()) return new float[] {0f, 0f, 0f, 0f};
        int c = turn == 0f ? l.color : Colors.shift(l.color, turn);
        // Tint brightness never drops below 0.6; at PULSE's minimum k of 0.24 it is 0.696.
        float s = 0.6f + 0.4f * Math.min(1f, k);
        return new float[] {Colors.r(c) / 255f * s, Colors.g(c) / 255f * s, Colors.b(c) / 255f * s, 1f};
    }

    /** Value noise in [0, 1], a smoothed and a linear octave blended. */
    static float noise(float x) {
        int i = (int) Math.floor(x);
        float f = x - i;
        float u = f * f * (3f - 2f * f);
        return lerp(hash(i), hash(i + 1), u) * 0.6f + lerp(hash(i * 3 + 17), hash(i * 3 + 20), f) * 0.4f;
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private static float hash(int n) {
        n = (n << 13) ^ n;
        // Java int arithmetic wraps on overflow; clearing the sign bit and dividing by 2^31 gives
        // a value in [0, 1).
        n = n * (n * n * 15731 + 789221) + 1376312589;
        return (n & 0x7fffffff) / 2147483648f;
    }

    /** True when nothing would be lit. */
    public boolean dark() {
        // tint[3] is 1 whenever the eye layer is live, so a live eye layer is never dark, even
        // with a black colour.
        return eye[0] + eye[1] + eye[2] + body[0] + body[1] + body[2] <= 0.0001f && tint[3] <= 0f;
    }
}
