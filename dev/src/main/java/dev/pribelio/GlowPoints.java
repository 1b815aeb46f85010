/*
 * For each drawn layer, fills fixed arrays with camera-relative points and sends them to
 * GlowPass.draw. run sets the shared static fields (camera, view direction, scale, layer, range
 * and time), resets count, and calls Emitters.gather, which feeds points back through add. add
 * reads those fields, so it is only meaningful inside that call. drawn sums the points sent across
 * all layers. GlowPass.warm is called on the first run.
 */
package dev.pribelio;

import net.minecraft.class_243;

import org.joml.Matrix4f;

// collects glow points for each enabled layer and hands them to GlowPass for drawing
public class GlowPoints {

    static final int MAX = 256;

    /**
     * Each point uses four floats: x, y, z relative to the camera, plus size. add writes only the
     * first three of each four colour slots, already scaled by intensity.
     */
    static final float[] vertices = new float[MAX * 4];
    static final float[] colors = new float[MAX * 4];
    static final float[] distances = new float[MAX];
    static int count;

    static double camX, camY, camZ;
    static float forwardX, forwardY, forwardZ;
    static float range, time, partialTick;
    static float pixelsPerUnit;
    static Lay cur;
    public static int li;
    static boolean warm;

    public static int drawn;

    public static void add(double x, double y, double z, float size, int col, float k, int id) {
        Lay c = cur;
        float dx = (float) (x - camX);
        float dy = (float) (y - camY);
        float dz = (float) (z - camZ);
        float d2 = dx * dx + dy * dy + dz * dz;
        // Comparing squared distances avoids a square root for points that are rejected.
        if (d2 > range * range) return;

        // rad is a percentage of the base size; for example, size 3.4 with rad 50 gives 1.7.
        float s = size * c.rad / 100f;

        // skip points behind the camera or too small on screen
        float fw = dx * forwardX + dy * forwardY + dz * forwardZ;
        // Dividing through by fw, this rejects points whose s*pixelsPerUnit/fw is below 2.5; with
        // s 1 and pixelsPerUnit 500, a point survives up to fw 200.
        if (fw < 0.1f || s * pixelsPerUnit < 2.5f * fw) return;

        // when full, replace the farthest point if this one is nearer
        int cap = Math.min(MAX, c.max);
        // A c.max above 256 is capped at the array size.
        int i = count;
        if (count >= cap) {
            int w = 0;
            // A linear scan finds the farthest stored point; ties keep the older point.
            for (int j = 1; j < count; j++) if (distances[j] > distances[w]) w = j;
            if (distances[w] <= d2) return;
            i = w;
        } else count++;

        // fade out over the last 20% of the range
        float d = (float) Math.sqrt(d2);
        // With range 50, fading starts at 40; d 45 gives 1 - 5/10 = 0.5.
        float e = d > range * 0.8f ? Math.max(0f, 1f - (d - range * 0.8f) / (range * 0.2f)) : 1f;

        // the animation mode modulates brightness, colour or size
        float ph = (id & 0x3FF) * 0.7f, m = 1f, sz = s;
        int tc = col;
        switch (c.anim) {
            case 1 -> m = 0.7f + 0.3f * (float) Math.sin(time * 5f + ph);
            case 2 -> m = 0.75f + 0.25f * (float) Math.sin(time * 17f + ph)
                    * (float) Math.sin(time * 7.3f + ph * 1.7f);
            case 3 -> tc = withHue(col, time * 0.25f + ph * 0.05f);
            case 4 -> sz = s * (0.88f + 0.12f * (float) Math.sin(time * 3f + ph));
            default -> {}
        }

        // With str 60 and k, m and e all 1, the colour is scaled by 0.6.
        float g = c.str / 100f * k * m * e;
        distances[i] = d2;
        vertices[i * 4] = dx;
        vertices[i * 4 + 1] = dy;
        vertices[i * 4 + 2] = dz;
        vertices[i * 4 + 3] = sz;
        colors[i * 4] = ((tc >> 16) & 0xFF) / 255f * g;
        colors[i * 4 + 1] = ((tc >> 8) & 0xFF) / 255f * g;
        colors[i * 4 + 2] = (tc & 0xFF) / 255f * g;
    }

    // hue-rotates a colour by h turns, preserving its saturation and brightness
    static int withHue(int c, float h) {
        float r = ((c >> 16) & 0xFF) / 255f, g = ((c >> 8) & 0xFF) / 255f, b = (c & 0xFF) / 255f;
        float mx = Math.max(r, Math.max(g, b)), mn = Math.min(r, Math.min(g, b));
        float d = mx - mn, hh = 0f;
        if (d > 0) {
            if (mx == r) hh = ((g - b) / d) % 6;
            else if (mx == g) hh = (b - r) / d + 2;
            else hh = (r - g) / d + 4;
            hh /= 6f;
        }
        hh = (hh + h) % 1f;
        if (hh < 0) hh += 1f;
        float s = mx == 0 ? 0 : d / mx, v = mx;
        int i = (int) (hh * 6f);
        // i is the 60-degree sector and f the position within it; p, q and u are the flat, falling
        // and rising channel values.
        float f = hh * 6f - i, p = v * (1 - s), q = v * (1 - s * f), u = v * (1 - s * (1 - f));
        // % 6 wraps a product that rounds up to 6 back to sector 0.
        int k = i % 6;
        float rr = k == 0 || k == 5 ? v : k == 1 ? q : k == 4 ? u : p;
        float gg = k == 1 || k == 2 ? v : k == 0 ? u : k == 3 ? q : p;
        float bb = k == 3 || k == 4 ? v : k == 2 ? u : k == 5 ? q : p;
        // The casts truncate, so results can sit one step below what Colors.rgb's rounding would
        // give.
        return (int) (rr * 255) << 16 | (int) (gg * 255) << 8 | (int) (bb * 255);
    }

    // every enabled layer, drawn directly
    public static void run(Matrix4f rot, Matrix4f proj, class_243 pos,
                           float partialTick) {
        // GlowPass.warm runs once, even while glow is disabled.
        if (!warm) {
            warm = true;
            GlowPass.warm();
        }

        Cfg c = Cfg.c;
        // drawn is reset before the on check, so a disabled config reports zero.
        drawn = 0;
        if (!c.on) return;

        camX = pos.field_1352;
        camY = pos.field_1351;
        camZ = pos.field_1350;
        // The forward direction is the negated third row of rot (m02, m12, m22).
        forwardX = -rot.m02();
        forwardY = -rot.m12();
        forwardZ = -rot.m22();
        pixelsPerUnit = proj.m11() * GlowPass.hh() * 0.5f;
        GlowPoints.partialTick = partialTick;

        Lay[] layers = c.layers();
        for (int index = 0; index < layers.length; index++) {
            Lay layer = layers[index];
            // Skipped layers never call Emitters.gather.
            if (!layer.on || layer.str <= 0) continue;
            cur = layer;
            li = index;
            range = layer.rng;
            // Seconds since Cfg.T0, scaled by spd as a percentage; spd 200 runs the animations
            // twice as fast.
            time = (float) ((System.nanoTime() - Cfg.T0) / 1e9 * layer.spd / 100.0);
            count = 0;
            Emitters.gather();
            drawn += count;
            if (count == 0) continue;
            // fal is a percentage mapped so that 100 passes 2.0 and 50 passes 1.0.
            GlowPass.draw(rot, proj, count, vertices, colors, layer.fal / 100f * 2f,
                    layer.blend, time, index);
        }
    }
}
