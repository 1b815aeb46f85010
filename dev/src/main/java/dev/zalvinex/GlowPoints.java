package dev.zalvinex;

import net.minecraft.class_243;

import org.joml.Matrix4f;

public class GlowPoints {
    static final int MAX = 256; // most emitters drawn per layer

    /**
     * Four floats per emitter: position relative to the camera plus size. colors uses three of its
     * four.
     */
    static final float[] positions = new float[MAX * 4];
    static final float[] colors = new float[MAX * 4];
    static final float[] depths = new float[MAX]; // squared distance of each emitter, for keeping the nearest N
    static int count;
    // camera state, set at the start of each frame
    static double camX, camY, camZ;
    static float fwdX, fwdY, fwdZ;
    static float range;
    static float time;
    static float partialTicks;
    static float pixelsPerUnit; // screen size of one block at distance 1; culls what is too small to see
    static Lay cur;
    public static int li; // which glow layer is being drawn
    static boolean warm;
    public static int drawn; // particles actually drawn this frame

    public static void add(double x, double y, double z, float size, int col, float k, int id) {
        Lay c = cur;
        float dx = (float) (x - camX);
        float dy = (float) (y - camY);
        float dz = (float) (z - camZ);
        float d2 = dx * dx + dy * dy + dz * dz;
        // Comparing squared values avoids a square root for everything out of range.
        if (d2 > range * range) return;
        float s = size * c.rad / 100f;
        // Cull what is behind you and too small to see.
        float fw = dx * fwdX + dy * fwdY + dz * fwdZ;
        // fw is depth along the view direction. An emitter is dropped when it is nearly behind the
        // camera or would project under about 2.5 pixels.
        if (fw < 0.1f || s * pixelsPerUnit < 2.5f * fw) return;
        // A full buffer keeps the nearest N: if something closer shows up, the farthest gives way.
        int cap = Math.min(MAX, c.max);
        int i = count;
        if (count >= cap) {
            int w = 0;
            // Linear search for the farthest slot, costing up to MAX-1 comparisons per emitter
            // once the buffer is full.
            for (int j = 1; j < count; j++) if (depths[j] > depths[w]) w = j;
            if (depths[w] <= d2) return; // this is already the farthest: drop it
            i = w; // steal the farthest's slot
        } else {
            count++;
        }
        // soft edge: fades out over the last fifth of the range
        float d = (float) Math.sqrt(d2);
        // For example, with range 50 the glow is full to 40, 0.5 at 45 and 0 at 50.
        float e = d > range * 0.8f ? Math.max(0f, 1f - (d - range * 0.8f) / (range * 0.2f)) : 1f;
        // Phase comes from the id so that emitters do not all pulse in step.
        float ph = (id & 0x3FF) * 0.7f;
        float m = 1f;
        float sz = s;
        int tc = col;
        // Modes 1 and 2 vary brightness, 3 cycles the hue and 4 varies size. Other values leave
        // the emitter still.
        switch (c.anim) {
            case 1 -> m = 0.7f + 0.3f * (float) Math.sin(time * 5f + ph);
            case 2 -> m = 0.75f + 0.25f * (float) Math.sin(time * 17f + ph) * (float) Math.sin(time * 7.3f + ph * 1.7f);
            case 3 -> tc = hue(col, time * 0.25f + ph * 0.05f);
            case 4 -> sz = s * (0.88f + 0.12f * (float) Math.sin(time * 3f + ph));
            default -> {}
        }
        // Brightness is premultiplied into the colour. For example, str 50 and k 0.8 give g 0.4
        // before animation and edge fade.
        float g = c.str / 100f * k * m * e;
        depths[i] = d2;
        positions[i * 4] = dx;
        positions[i * 4 + 1] = dy;
        positions[i * 4 + 2] = dz;
        positions[i * 4 + 3] = sz;
        colors[i * 4] = ((tc >> 16) & 0xFF) / 255f * g;
        colors[i * 4 + 1] = ((tc >> 8) & 0xFF) / 255f * g;
        colors[i * 4 + 2] = (tc & 0xFF) / 255f * g;
    }

    /** shifts a particle's colour by h turns of the colour wheel */
    static int hue(int c, float h) {
        float r = ((c >> 16) & 0xFF) / 255f, g = ((c >> 8) & 0xFF) / 255f, b = (c & 0xFF) / 255f;
        float mx = Math.max(r, Math.max(g, b)), mn = Math.min(r, Math.min(g, b));
        float d = mx - mn, hh = 0;
        if (d > 0) {
            if (mx == r) hh = ((g - b) / d) % 6;
            else if (mx == g) hh = (b - r) / d + 2;
            else hh = (r - g) / d + 4;
            hh /= 6;
        }
        // % keeps the sign, so negative results are wrapped by the next line.
        hh = (hh + h) % 1f;
        if (hh < 0) hh += 1f;
        float s = mx == 0 ? 0 : d / mx;
        float x = hh * 6, i = (int) x, f = x - i;
        float p = mx * (1 - s), q = mx * (1 - s * f), t = mx * (1 - s * (1 - f));
        // hh can round up to exactly 1, giving i = 6; the modulo maps that back to sector 0.
        int k = (int) i % 6;
        float rr = k == 0 || k == 5 ? mx : k == 1 ? q : k == 4 ? t : p;
        float gg = k == 1 || k == 2 ? mx : k == 0 ? t : k == 3 ? q : p;
        float bb = k == 3 || k == 4 ? mx : k == 2 ? t : k == 5 ? q : p;
        // Truncates rather than rounds, so a channel value of 1 still maps to 255.
        return ((int) (rr * 255)) << 16 | ((int) (gg * 255)) << 8 | (int) (bb * 255);
    }

    public static void run(Matrix4f rot, Matrix4f proj, class_243 p, float ptk) {
        // GlowPass.warm runs once, on the first call only.
        if (!warm) {
            warm = true;
            GlowPass.warm();
        }
        Cfg c = Cfg.c;
        // Reset before the on check so that a disabled config reports 0 drawn.
        drawn = 0;
        if (!c.on) return;
        camX = p.field_1352;
        camY = p.field_1351;
        camZ = p.field_1350;
        // Forward is the negated third row of the view rotation.
        fwdX = -rot.m02();
        fwdY = -rot.m12();
        fwdZ = -rot.m22();
        // Pixels covered by one block at distance 1, used by the size cull in add.
        pixelsPerUnit = proj.m11() * GlowPass.framebufferHeight() * 0.5f;
        partialTicks = ptk;
        Lay[] ls = c.layers();
        for (int k = 0; k < ls.length; k++) {
            Lay l = ls[k];
            if (!l.on || l.str <= 0) continue;
            cur = l;
            li = k;
            range = l.rng;
            // Seconds since T0, scaled by the layer's spd percentage.
            time = (float) ((System.nanoTime() - Cfg.T0) / 1e9 * l.spd / 100.0);
            // The arrays are reused across layers, so only the first count entries are valid.
            count = 0;
            Emitters.gather();
            drawn += count;
            // fal is a percentage doubled, so 50 is passed as 1.0.
            if (count != 0) GlowPass.draw(rot, proj, count, positions, colors, l.fal / 100f * 2f, l.blend, time, k);
        }
    }
}
