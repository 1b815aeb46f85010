/*
 * Builds per-layer batches of at most 256 points for GlowPass. For each enabled layer, run resets
 * count and calls Emitters.gather, which calls add once per source. add culls points, keeps the
 * nearest ones when the batch is full, and applies fade and animation into flat arrays that
 * GlowPass.draw receives. All state is static and depends on values run sets.
 */
package dev.angl;

import net.minecraft.class_243;

import org.joml.Matrix4f;

/** Collects emitted points into a small fixed-capacity frame batch. */
public class GlowPoints {

    static final int MAX_PARTICLES = 256;
    /**
     * Uses a stride of 4: camera-relative x, y, z, then draw size. rgbGain uses the same slot for
     * brightness-scaled r, g and b.
     */
    static final float[] posSize = new float[MAX_PARTICLES * 4];
    static final float[] rgbGain = new float[MAX_PARTICLES * 4];
    static final float[] dist2 = new float[MAX_PARTICLES];
    static int count;

    static double camX, camY, camZ;
    static float fwdX, fwdY, fwdZ;
    static float range;
    static float time;
    static float partialTicks;
    static float pixelsPerUnit;
    static Lay curLayer;
    public static int li;
    static boolean warmed;

    public static int drawn;

    public static void add(double x, double y, double z, float size, int rgb,
                           float bright, int variant) {
        Lay T = curLayer;
        float vx = (float) (x - camX), vy = (float) (y - camY), vz = (float) (z - camZ);
        float dd = vx * vx + vy * vy + vz * vz;
        if (dd > range * range) return;
        float rawDraw = size * T.rad / 100f;
        float depth = vx * fwdX + vy * fwdY + vz * fwdZ;
        if (depth < 0.1f) return;
        // Culls by pixel size without dividing: rawDraw*pixelsPerUnit/depth must reach 2.5. With
        // rawDraw 2.8 and pixelsPerUnit 540, a point at depth 700 projects to about 2.16 and is
        // dropped.
        if (rawDraw * pixelsPerUnit < 2.5f * depth) return;
        int limit = Math.min(MAX_PARTICLES, T.max);
        int slot = count;
        if (count >= limit) {
            // Full: replace the farthest point if this one is closer
            int worst = 0;
            // A linear scan finds the largest squared distance. A tie, or a worst slot nearer than
            // this point, leaves the batch unchanged.
            for (int k = 1; k < count; k++) if (dist2[k] > dist2[worst]) worst = k;
            if (dist2[worst] <= dd) return;
            slot = worst;
        } else {
            count++;
        }
        float dist = (float) Math.sqrt(dd);
        // Fades linearly over the last fifth of the range: range 50 and distance 45 give 0.5.
        float fade = dist > range * 0.8f ? Math.max(0f, 1f - (dist - range * 0.8f) / (range * 0.2f)) : 1f;
        float draw = rawDraw;
        // Only the low 10 bits of variant set the phase, so points whose low bits differ animate
        // out of step.
        float phase = (variant & 0x3FF) * 0.7f;
        float animMult = 1f;
        // Modes 1 and 2 scale brightness, 4 scales size and 3 rotates hue. Any other value leaves
        // the point unchanged.
        switch (T.anim) {
            case 1: animMult = 0.7f + 0.3f * (float) Math.sin(time * 5f + phase); break;
            case 2: animMult = 0.75f + 0.25f * (float) Math.sin(time * 17f + phase) * (float) Math.sin(time * 7.3f + phase * 1.7f); break;
            case 3: rgb = hue(rgb, time * 0.25f + phase * 0.05f); break;
            case 4: draw *= 0.88f + 0.12f * (float) Math.sin(time * 3f + phase); break;
        }
        float brightness = (T.str / 100f) * bright * animMult * fade;
        dist2[slot] = dd;
        posSize[slot * 4] = vx;
        posSize[slot * 4 + 1] = vy;
        posSize[slot * 4 + 2] = vz;
        posSize[slot * 4 + 3] = draw;
        rgbGain[slot * 4] = ((rgb >> 16) & 255) / 255f * brightness;
        rgbGain[slot * 4 + 1] = ((rgb >> 8) & 255) / 255f * brightness;
        rgbGain[slot * 4 + 2] = (rgb & 255) / 255f * brightness;
    }

    static int hue(int rgb, float offset) {
        float r = ((rgb >> 16) & 255) / 255f, g = ((rgb >> 8) & 255) / 255f, b = (rgb & 255) / 255f;
        float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b)), d = max - min;
        float h = 0;
        if (d > 0) {
            if (max == r) h = (((g - b) / d) % 6);
            else if (max == g) h = ((b - r) / d + 2);
            else h = ((r - g) / d + 4);
            h /= 6;
        }
        // Uses the same sector formula as Colors.hsv; the offset is added and wrapped into 0..1
        // before converting back.
        h = (h + offset) % 1f;
        if (h < 0) h += 1f;
        float s = max == 0 ? 0 : d / max, v = max;
        float hh = h * 6;
        int ii = (int) hh;
        float ff = hh - ii;
        float p = v * (1 - s), q = v * (1 - s * ff), t = v * (1 - s * (1 - ff));
        float nr, ng, nb;
        // ii % 6 folds an hh that reaches 6 back into sector 0. Channels are truncated here, not
        // rounded.
        switch (ii % 6) {
            case 0: nr = v; ng = t; nb = p; break;
            case 1: nr = q; ng = v; nb = p; break;
            case 2: nr = p; ng = v; nb = t; break;
            case 3: nr = p; ng = q; nb = v; break;
            case 4: nr = t; ng = p; nb = v; break;
            default: nr = v; ng = p; nb = q; break;
        }
        return ((int) (nr * 255) << 16) | ((int) (ng * 255) << 8) | (int) (nb * 255);
    }

    public static void run(Matrix4f rot, Matrix4f proj, class_243 cam, float pt) {
        if (!warmed) {
            warmed = true;
            GlowPass.warm();
        }
        Cfg cfg = Cfg.c;
        drawn = 0;
        if (!cfg.on) return;
        camX = cam.field_1352;
        camY = cam.field_1351;
        camZ = cam.field_1350;
        fwdX = -rot.m02();
        // The forward vector is the negated m02, m12 and m22 entries of the rotation matrix; add
        // uses it for depth.
        fwdY = -rot.m12();
        fwdZ = -rot.m22();
        pixelsPerUnit = proj.m11() * GlowPass.hh() * 0.5f;
        partialTicks = pt;
        Lay[] layers = cfg.layers();
        for (int i = 0; i < layers.length; i++) {
            Lay L = layers[i];
            if (!L.on || L.str <= 0) continue;
            curLayer = L;
            li = i;
            range = L.rng;
            // Layer time is the seconds since Cfg.T0 scaled by spd/100, so spd 200 runs the
            // animation twice as fast.
            time = (float) ((System.nanoTime() - Cfg.T0) / 1e9 * L.spd / 100.0);
            count = 0;
            Emitters.gather();
            drawn += count;
            if (count != 0)
                GlowPass.draw(rot, proj, count, posSize, rgbGain, L.fal / 100f * 2f, L.blend, time, i);
        }
    }

}
