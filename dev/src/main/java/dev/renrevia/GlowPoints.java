package dev.renrevia;

import net.minecraft.class_243;

import org.joml.Matrix4f;

// collects the glows of each layer every frame and hands them to GlowPass to draw.
// culls by distance, by being behind the camera, and by on-screen size before anything reaches the gpu.
public class GlowPoints {
    /**
     * fixed slot count per layer, also used by GlowPass to size the glow array in the ubo, so both stay
     * in step.
     */
    static final int MAX = 256;
    static final float[] instances = new float[MAX * 4];   // dx,dy,dz,size per glow
    static final float[] colors = new float[MAX * 4];      // rgb * strength
    static final float[] distSq = new float[MAX];
    static int count;

    static double camX, camY, camZ;
    static float fwdX, fwdY, fwdZ, range, time, pt, pixelsPerUnit;
    static Lay cur;
    public static int li;

    static boolean warm;
    public static int drawn;

    /**
     * adds one glow to the current layer and reads cur, range, time and the camera set by run.
     * Culled glows leave count unchanged.
     */
    public static void add(double x, double y, double z, float r, int color, float entityStrength, int id) {
        Lay l = cur;
        float dx = (float) (x - camX), dy = (float) (y - camY), dz = (float) (z - camZ);
        float d2 = dx * dx + dy * dy + dz * dz;
        if (d2 > range * range) return;

        // rad is a percent, so r 2 with rad 55 gives a world size of 1.1.
        float scaled = r * l.rad / 100f;
        float depth = dx * fwdX + dy * fwdY + dz * fwdZ;
        // the cutoff also keeps depth positive, so the size test below never compares against zero
        // or a negative depth.
        if (depth < 0.1f) return;
        // on-screen size is roughly scaled * pixelsPerUnit / depth. With scaled 0.55 and
        // pixelsPerUnit 500 it passes up to depth 110 and is culled beyond.
        if (scaled * pixelsPerUnit < 2.5f * depth) return; // too small on screen to be worth drawing

        int cap = Math.min(MAX, l.max);
        int i;
        if (count < cap) {
            i = count++;
        } else {
            i = 0; // cap hit: replace the farthest glow, but only if this one is nearer
            // a linear scan on every add once full, at most 256 slots.
            for (int j = 1; j < count; j++) if (distSq[j] > distSq[i]) i = j;
            // at equal distance the existing glow is kept.
            if (distSq[i] <= d2) return;
        }

        // fade distant glows to nothing instead of popping when they cross max range
        float fade = 1f;
        float dist = (float) Math.sqrt(d2);
        float fadeStart = range * 0.8f;
        // with range 48 the fade starts at 38.4, so a glow at 43.2 gets 1 - 4.8 / 9.6 = 0.5.
        if (dist > fadeStart) fade = Math.max(0f, 1f - (dist - fadeStart) / (range * 0.2f));

        // a per-id phase keeps glows from pulsing in lockstep.
        float phase = id * 0.7f;
        float mul = 1f, size = scaled;
        int c = color;
        switch (l.anim) {
            case 1 -> mul = 0.7f + 0.3f * (float) Math.sin(time * 5f + phase);
            case 2 -> mul = 0.75f + 0.25f * (float) Math.sin(time * 17f + phase) * (float) Math.sin(time * 7.3f + phase * 1.7f);
            case 3 -> c = hue(color, time * 0.25f + phase * 0.05f);
            case 4 -> size = scaled * (0.88f + 0.12f * (float) Math.sin(time * 3f + phase));
        }

        float s = l.str / 100f * entityStrength * mul * fade;
        // every field of slot i is rewritten, so a replaced slot carries nothing over. The fourth
        // color value is never set, and GlowPass sends 0 there.
        distSq[i] = d2;
        instances[i * 4] = dx;
        instances[i * 4 + 1] = dy;
        instances[i * 4 + 2] = dz;
        instances[i * 4 + 3] = size;
        colors[i * 4] = ((c >> 16) & 0xFF) / 255f * s;
        colors[i * 4 + 1] = ((c >> 8) & 0xFF) / 255f * s;
        colors[i * 4 + 2] = (c & 0xFF) / 255f * s;
    }

    /**
     * rgb to hsv, turns the hue by h (a fraction of a turn), and converts back. A grey has
     * saturation 0 and comes back unchanged.
     */
    static int hue(int c, float h) {
        float r = ((c >> 16) & 0xFF) / 255f, g = ((c >> 8) & 0xFF) / 255f, b = (c & 0xFF) / 255f;
        float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b)), d = max - min;
        float hh = 0;
        if (d > 0) {
            // Java % keeps the sign, so hh can be negative here. The wrap below fixes that.
            if (max == r) hh = ((g - b) / d) % 6;
            else if (max == g) hh = (b - r) / d + 2;
            else hh = (r - g) / d + 4;
            hh /= 6;
        }
        hh = (hh + h) % 1f;
        if (hh < 0) hh += 1;
        float s = max == 0 ? 0 : d / max;
        float x = hh * 6;
        int i = (int) x;
        float f = x - i, p = max * (1 - s), q = max * (1 - s * f), t = max * (1 - s * (1 - f));
        float rr, gg, bb;

        // hh + 1 can round to exactly 1f, which makes i 6. The % 6 folds that back to 0.
        switch (i % 6) {
            case 0: rr = max; gg = t; bb = p; break;
            case 1: rr = q; gg = max; bb = p; break;
            case 2: rr = p; gg = max; bb = t; break;
            case 3: rr = p; gg = q; bb = max; break;
            case 4: rr = t; gg = p; bb = max; break;
            default: rr = max; gg = p; bb = q; break;
        }

        return ((int) (rr * 255) << 16) | ((int) (gg * 255) << 8) | (int) (bb * 255);
    }

    /**
     * once per frame. Each enabled layer is gathered and drawn on its own with its own cap.
     */
    public static void run(Matrix4f rot, Matrix4f proj, class_243 p, float partial) {
        if (!warm) {
            // compile the glow pipelines once, on the first frame
            warm = true;
            GlowPass.warm();
        }
        Cfg c = Cfg.c;
        drawn = 0;
        if (!c.on) return;
        camX = p.field_1352;
        camY = p.field_1351;
        camZ = p.field_1350;
        // the camera looks down -z, so forward is the negated row 2 of the rotation.
        fwdX = -rot.m02();
        fwdY = -rot.m12();
        fwdZ = -rot.m22();
        // m11 is the vertical focal scale, so this gives the pixels one world unit covers at depth
        // 1.
        pixelsPerUnit = proj.m11() * GlowPass.screenHeight() * 0.5f;
        pt = partial;
        Lay[] layers = c.layers();

        for (int k = 0; k < layers.length; k++) {
            Lay l = layers[k];
            if (!l.on || l.str <= 0) continue;
            cur = l;
            li = k;
            range = l.rng;
            // spd is a percent, so 200 runs the animation twice as fast.
            time = (float) ((System.nanoTime() - Cfg.T0) / 1_000_000_000.0 * l.spd / 100);
            count = 0;
            // cur, range, time and count must be set before this, since add reads them.
            Emitters.gather();
            drawn += count;
            // fal 100 becomes 2.0.
            if (count != 0) GlowPass.draw(rot, proj, count, instances, colors, l.fal / 100f * 2f, l.blend, time, k);
        }
    }
}
