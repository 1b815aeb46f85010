package dev.azure;

import java.awt.Color;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_12249;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4588;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Player movement trails. Every tracked player leaves a trail built from his recent positions.
 * Four styles:
 *   0 Stream   - glowing ribbon layers with a bright core, two helix strands wound around it
 *                and sparks along the path
 *   1 Layers   - three thin parallel strands, the middle one raised
 *   2 Fountain - sparks rising from the path, sampled on a timer even while standing still
 *   3 Beam     - vertical light pillars standing on the steps, with a thin strip along their bases
 */
public class Trails {

    static class Trail {
        /**
         * Each sample is {x, y, z, time in ms, sample index}. The index comes from counter and is
         * kept through smoothing, so spark hashing can rely on it.
         */
        final ArrayDeque<double[]> points = new ArrayDeque<>(); // x, y, z, time, sample index
        long seen;
        /**
         * Only ever incremented, and not reset when points are cleared, so sample indices stay
         * distinct within a trail for as long as it lives.
         */
        long counter;
    }

    static final Map<Integer, Trail> all = new HashMap<>();

    /**
     * All keys are read under the "trails." prefix.
     */
    static int configInt(String key, int fallback) {
        return Cfg.gi("trails." + key, fallback);
    }

    static double heightOffset() {
        int h = configInt("ht", 0);
        // 0 gives 0.12, 1 gives 0.9, and any other value gives 1.7.
        return h == 0 ? 0.12 : h == 1 ? 0.9 : 1.7;
    }

    // Sample the player at his feet in render time and build up / trim the ribbon.
    static void track(class_1657 player, float tickDelta, long now, long lifetime, boolean stationary) {
        // Trails are keyed by the integer from method_5628 and created on first sight.
        Trail trail = all.computeIfAbsent(player.method_5628(), k -> new Trail());
        trail.seen = now;
        class_243 position = player.method_30950(tickDelta);
        double[] last = trail.points.peekLast();
        // Space points by distance so the ribbon stays smooth at every speed; with stationary
        // sampling on, also add fresh samples on a timer while standing still.
        if (last == null
                || Math.abs(last[0] - position.field_1352) + Math.abs(last[1] - position.field_1351)
                + Math.abs(last[2] - position.field_1350) > 0.12
                || (stationary && now - (long) last[3] > 110)) {
            // The jump test uses horizontal Manhattan distance only, so a long fall never clears
            // the trail.
            if (last != null && Math.abs(last[0] - position.field_1352) + Math.abs(last[2] - position.field_1350) > 6) {
                trail.points.clear(); // teleport: do not draw a beam through the world
            }
            // Post-increment, so the first sample of a trail gets index 0.
            trail.points.add(new double[]{position.field_1352, position.field_1351, position.field_1350, now, trail.counter++});
        }
        // Samples are appended in time order, so trimming stops at the first one still within the
        // lifetime.
        while (!trail.points.isEmpty() && now - trail.points.peekFirst()[3] > lifetime) {
            trail.points.pollFirst();
        }
    }

    /**
     * Maps a position value along the path to an RGB colour. The colours are animated over time
     * so the path seems to move.
     */
    static int colorFor(int mode, double age, double time) {
        // Masked to 24 bits so only RGB is kept.
        int primary = Rows.cv(configInt("c1", 0x01A2B3)) & 0xFFFFFF;
        int warm = Rows.cv(configInt("c2", 0xFF4AD2)) & 0xFFFFFF;
        if (mode == 2) { // rainbow flow
            // Java's % can be negative. Adding 1 and taking % again keeps the hue in [0,1), for
            // example -0.3 becomes 0.7.
            return Color.HSBtoRGB((float) (((age * 0.018 - time * 0.35) % 1 + 1) % 1), 0.75f, 1) & 0xFFFFFF;
        }
        if (mode == 3) { // two colours: smooth back and forth between them
            // The sine is mapped to a 0..1 blend factor.
            return Visuals.mix(primary, warm, 0.5f + 0.5f * (float) Math.sin(age * 0.3 * 0.4 - time * 3.0));
        }
        // Mode 0 and any value other than 1, 2 or 3 use the Hud.ac() colour.
        int main = mode == 1 ? primary : (Hud.ac() & 0xFFFFFF);
        // A wave along the path blends the tint with white.
        float shift = 0.82f + 0.18f * (float) Math.sin(age * 0.3 - time * 7.0);
        return Visuals.mix(0xFFFFFF, main, shift);
    }

    static void putVertex(class_4588 v, double[] p, int c) {
        v.method_22912((float) p[0], (float) p[1], (float) p[2]).method_39415(c);
    }

    // The quad's two triangles in both winding orders, so it shows from either side.
    static final int[] TRIANGLE_INDICES = {0, 1, 2, 0, 2, 3, 0, 2, 1, 0, 3, 2};

    static void putTriangles(class_4588 v, double[][] q, int[] c) {
        for (int k : TRIANGLE_INDICES) {
            putVertex(v, q[k], c[k]);
        }
    }

    // Offsets across the ribbon width and the alpha at each of them: transparent edges, a
    // brighter body and the core in the middle.
    static final float[] WIDTH_OFFSETS = {-1.0f, -0.38f, 0.0f, 0.38f, 1.0f};
    static final float[] ALPHA_PROFILE = {0.0f, 0.42f, 1.0f, 0.42f, 0.0f};

    /**
     * Shared ribbon geometry. c = centres, s = unit sides, w = half width per point, col/a =
     * per-point tint and brightness, core = tint mix of the centre column against white.
     */
    static void strip(class_4588 v, double[][] c, double[][] s, double[] w, int[] col,
                      float[] a, float core) {
        int n = c.length;
        for (int i = 0; i + 1 < n; i++) {
            // Five offsets make four bands across the width. Corners go (i,j), (i,j+1), (i+1,j+1),
            // (i+1,j).
            for (int j = 0; j + 1 < WIDTH_OFFSETS.length; j++) {
                double[][] q = new double[4][];
                int[] qc = new int[4];
                int[] ii = {i, i, i + 1, i + 1};
                int[] jj = {j, j + 1, j + 1, j};
                for (int k = 0; k < 4; k++) {
                    int a1 = ii[k], b1 = jj[k];
                    double o = WIDTH_OFFSETS[b1] * w[a1];
                    q[k] = new double[]{c[a1][0] + s[a1][0] * o, c[a1][1] + s[a1][1] * o, c[a1][2] + s[a1][2] * o};
                    // Column 2 is the centre offset 0, the only one mixed by core.
                    int cc = b1 == 2 ? Visuals.mix(0xFFFFFF, col[a1], core) : col[a1];
                    qc[k] = EffectBatch.ca(cc, a[a1] * ALPHA_PROFILE[b1]);
                }
                putTriangles(v, q, qc);
            }
        }
    }

    // One vertex placed in the quad plane, offsets measured from the centre.
    static void putPoint(class_4588 v, Vector3f a, Vector3f b, double x, double y, double z,
                         double u, double w, int c) {
        v.method_22912((float) (x + a.x * u + b.x * w), (float) (y + a.y * u + b.y * w),
                (float) (z + a.z * u + b.z * w)).method_39415(c);
    }

    static void putQuad(class_4588 v, Vector3f a, Vector3f b, double x, double y, double z,
                        double[] u, int[] c) {
        for (int k : TRIANGLE_INDICES) {
            // u holds four (u, w) pairs, one pair per corner.
            putPoint(v, a, b, x, y, z, u[k * 2], u[k * 2 + 1], c[k]);
        }
    }

    // A camera facing star of energy: a soft core, four crossed streak blades and a glow disc.
    static void star(class_4588 v, Vector3f a, Vector3f b, double x, double y, double z,
                     float s, int col, float al, double rt) {
        int c0 = EffectBatch.ca(Visuals.mix(0xFFFFFF, col, 0.45f), al);
        int c1 = EffectBatch.ca(col, al * 0.7f);
        int c2 = EffectBatch.ca(col, 0);
        int g0 = EffectBatch.ca(col, al * 0.4f);
        double gr = s * 0.55;
        // The glow disc uses eight wedges whose two centre corners coincide, so each quad is a
        // triangle, opaque-ish at the centre and transparent at the rim.
        for (int k = 0; k < 8; k++) {
            double a0 = k * Math.PI / 4, a1 = (k + 1) * Math.PI / 4;
            putQuad(v, a, b, x, y, z,
                    new double[]{0, 0, 0, 0, Math.cos(a0) * gr, Math.sin(a0) * gr, Math.cos(a1) * gr, Math.sin(a1) * gr},
                    new int[]{g0, g0, c2, c2});
        }
        // Four blades a quarter turn apart, turned by rt. Each one tapers from a base of width
        // 0.13*s to a tip at distance s.
        for (int k = 0; k < 4; k++) {
            double an = rt + k * Math.PI / 2;
            double ux = Math.cos(an), uy = Math.sin(an);
            double sw = s * 0.13;
            putQuad(v, a, b, x, y, z,
                    new double[]{0, 0, (ux * 0.25 - uy) * sw, (uy * 0.25 + ux) * sw, ux * s, uy * s, (ux * 0.25 + uy) * sw, (uy * 0.25 - ux) * sw},
                    new int[]{c0, c1, c2, c1});
        }
    }

    // Side vector per point: the tangent crossed with the camera-relative position, so the
    // ribbon faces the viewer.
    static double[][] surfaceNormals(double[][] c) {
        int n = c.length;
        double[][] o = new double[n][];
        for (int i = 0; i < n; i++) {
            // The ends use a one-sided difference, because the neighbour index is clamped.
            double[] prev = c[Math.max(0, i - 1)], next = c[Math.min(n - 1, i + 1)];
            double tx = next[0] - prev[0], ty = next[1] - prev[1], tz = next[2] - prev[2];
            double x = c[i][0], y = c[i][1], z = c[i][2];
            // The cross product with a camera-relative position only faces the viewer if the
            // points are already relative to the camera.
            double sx = ty * z - tz * y, sy = tz * x - tx * z, sz = tx * y - ty * x;
            double sl = Math.sqrt(sx * sx + sy * sy + sz * sz);
            // If the tangent is zero or points along the line of sight, the side vector falls back
            // to straight up.
            o[i] = sl < 1e-6 ? new double[]{0, 1, 0} : new double[]{sx / sl, sy / sl, sz / sl};
        }
        return o;
    }

    // Catmull-Rom: the ribbon passes through every sample with rounded corners instead of a
    // polyline of straight slivers.
    static double catmullRom(double a, double b, double c, double d, double u) {
        // At u=0 this gives b and at u=1 it gives c, so the curve passes through every sample.
        return 0.5 * (2 * b + (c - a) * u + (2 * a - 5 * b + 4 * c - d) * u * u
                + (3 * b - a - 3 * c + d) * u * u * u);
    }

    // Densify the samples: four points per span, Catmull-Rom on position, linear on time, and
    // the sample index of the span's start.
    static double[][] smooth(double[][] p) {
        int n = p.length;
        if (n < 3) {
            return p;
        }
        // Four points per span plus the final sample, for example 3 samples give 9 points. With
        // fewer than 3 samples the input is returned as is.
        double[][] o = new double[(n - 1) * 4 + 1][];
        int k = 0;
        for (int i = 0; i + 1 < n; i++) {
            // Indices are clamped at both ends, so the first and last spans reuse an end sample as
            // their outer neighbour.
            double[] a = p[Math.max(0, i - 1)], b = p[i], c = p[i + 1], d = p[Math.min(n - 1, i + 2)];
            for (int s = 0; s < 4; s++) {
                double u = s / 4.0;
                o[k++] = new double[]{
                        catmullRom(a[0], b[0], c[0], d[0], u), catmullRom(a[1], b[1], c[1], d[1], u),
                        catmullRom(a[2], b[2], c[2], d[2], u), b[3] + (c[3] - b[3]) * u, b[4]};
            }
        }
        // The last sample is reused as is, with its own sample index.
        o[k] = p[n - 1];
        return o;
    }

    // Fade for the viewer's own trail: parts horizontally close to the camera vanish.
    // 0 = hidden, 1 = full.
    static float fadeFactor(double x, double z) {
        double h = Math.sqrt(x * x + z * z);
        // Smoothstep. It is 0 up to 0.9 horizontally, 1 from 2.5, and for example 0.5 at 1.7.
        float k = (float) Math.max(0, Math.min(1, (h - 0.9) / 1.6));
        return k * k * (3 - 2 * k);
    }

    public static void draw(Matrix4f view, class_243 cam, float tickDelta) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || mc.field_1724 == null) {
            return;
        }
        long now = System.currentTimeMillis();
        double time = now / 1000.0;
        int style = configInt("st", 0);
        // Multiply before dividing to keep integer precision. With ln=100 the life is 1200 ms, and
        // fountains get 1800 ms.
        long life = 1200L * configInt("ln", 100) / 100L * (style == 2 ? 3 : 2) / 2;
        boolean idle = style == 2; // fountains keep spraying while you stand still
        // "who" falls back to the "ot" key. 0 tracks only the viewer, 1 the viewer and others, 2
        // only others.
        int who = configInt("who", configInt("ot", 0));
        if (who != 2) {
            track(mc.field_1724, tickDelta, now, life, idle);
        }
        if (who >= 1) {
            for (class_1657 p : mc.field_1687.method_18456()) {
                // The 96-block range is compared squared. Players for which method_5767 is true
                // are skipped.
                if (p != mc.field_1724 && !p.method_5767() && p.method_5707(cam) < 96 * 96) {
                    track(p, tickDelta, now, life, idle);
                }
            }
        }
        // Drop anyone who has not been tracked for a while.
        all.values().removeIf(t -> now - t.seen > 2000);

        int cm = configInt("cm", 0);
        float op = configInt("op", 85) / 100f;
        float wd = configInt("wd", 100) / 100f;
        boolean gl = configInt("gl", 1) == 1;
        double hy = heightOffset();
        int c2 = Rows.cv(configInt("c2", 0xFF4AD2)) & 0xFFFFFF; // secondary colour

        EffectBatch.begin(view);
        Vector3f[] cv = EffectBatch.cam();
        class_4588 va = EffectBatch.BS.method_73477(class_12249.method_76005());
        // The viewer's trail is only treated as "me" for near-camera fading while that field_1690
        // check holds.
        Trail me = mc.field_1690.method_31044().method_31034() ? all.get(mc.field_1724.method_5628()) : null;

        for (Trail t : all.values()) {
            double[][] p = smooth(t.points.toArray(new double[0][]));
            int n = p.length;
            // A single sample cannot form a segment.
            if (n < 2) {
                continue;
            }
            double[][] c = new double[n][], s = new double[n][], hs = new double[n][], up = new double[n][];
            double[] w = new double[n];
            int[] col = new int[n];
            float[] a = new float[n];
            for (int i = 0; i < n; i++) {
                double[] prev = p[Math.max(0, i - 1)], next = p[Math.min(n - 1, i + 1)];
                double tx = next[0] - prev[0], ty = next[1] - prev[1], tz = next[2] - prev[2];
                // The points are made camera-relative here and lifted by the configured height
                // above the feet.
                double x = p[i][0] - cam.field_1352, y = p[i][1] + hy - cam.field_1351, z = p[i][2] - cam.field_1350;
                // Age fraction: 0 for a fresh sample, 1 at the end of the lifetime. Smoothed
                // points carry interpolated times, so it changes smoothly.
                float k = (float) (now - (long) p[i][3]) / life;
                // Fade out with age, and fade in briefly for fresh samples.
                float fa = (float) Math.pow(Math.max(0, 1 - k), 1.4)
                        * Math.min(1f, (now - (long) p[i][3] + 20) / 80f);
                // The ribbon must never slap across a camera standing on top of it.
                double cd = Math.sqrt(x * x + y * y + z * z);
                // Fully hidden within 0.5 of the camera and fully shown from 1.6.
                fa *= (float) Math.max(0, Math.min(1, (cd - 0.5) / 1.1));
                if (t == me) {
                    fa *= fadeFactor(x, z);
                }
                a[i] = fa * op;
                // The colour position counts from the newest end. It is divided by 4 because
                // smoothing puts four points in each sample span.
                col[i] = colorFor(cm, (n - i) / 4.0, time);
                c[i] = new double[]{x, y, z};
                // Side = tangent × camera-relative position; hs is the horizontal side vector.
                double sx = ty * z - tz * y, sy = tz * x - tx * z, sz = tx * y - ty * x;
                double sl = Math.sqrt(sx * sx + sy * sy + sz * sz);
                s[i] = sl < 1e-6 ? new double[]{0, 1, 0} : new double[]{sx / sl, sy / sl, sz / sl};
                double hl = Math.sqrt(tx * tx + tz * tz);
                // This is the horizontal perpendicular (-tz, 0, tx). Purely vertical motion falls
                // back to the x axis.
                hs[i] = hl < 1e-6 ? new double[]{1, 0, 0} : new double[]{-tz / hl, 0, tx / hl};
                up[i] = new double[]{0, 1, 0};
                // The width runs from wd for a new sample down to 0.4*wd at the end of the
                // lifetime.
                w[i] = wd * (0.4 + 0.6 * (1 - k)); // narrows with age
            }

            if (style == 0) { // stream: glow layers, bright core, helix strands
                // A pulse travels along the path and widens and brightens the core.
                double[] w1 = new double[n], w2 = new double[n], w3 = new double[n];
                float[] a1 = new float[n], a2 = new float[n], a3 = new float[n];
                for (int i = 0; i < n; i++) {
                    // The base is 0..1, and the sixth power turns it into short, sharp peaks.
                    float pu = (float) Math.pow(0.5 + 0.5 * Math.sin((n - i) * 0.08 - time * 8.0), 6.0);
                    w1[i] = w[i] * (0.16 + 0.08 * pu); // thin core, widened by the pulse
                    w2[i] = w[i] * 0.6;
                    w3[i] = w[i] * 1.1;
                    // Clamped because the pulse can raise alpha to 1.35 times the base.
                    a1[i] = Math.min(1f, a[i] * (0.75f + 0.6f * pu));
                    a2[i] = a[i] * (0.32f + 0.2f * pu);
                    a3[i] = a[i] * 0.12f;
                }
                if (gl) {
                    // The widest, faintest layer is emitted first and the core last.
                    strip(va, c, s, w3, col, a3, 1f);
                    strip(va, c, s, w2, col, a2, 0.95f);
                }
                strip(va, c, s, w1, col, a1, 0.6f);
                // Two helix strands wound around the ribbon, half a turn apart.
                double[][] hc = new double[n][];
                double[] hw = new double[n];
                int[] hcol = new int[n];
                float[] ha = new float[n];
                for (int h = 0; h < 2; h++) {
                    for (int i = 0; i < n; i++) {
                        double ph = (n - i) * 0.105 - time * 5.0 + h * Math.PI;
                        // The helix is tight near the feet and wider toward the tail.
                        double rr = 0.22 * wd * (0.5 + 0.5 * Math.min(1, (n - i) / 32.0));
                        double ox = Math.cos(ph) * rr, oy = Math.sin(ph) * rr;
                        // The cosine part goes sideways and the sine part straight up, so each
                        // strand circles in a vertical plane across the path.
                        hc[i] = new double[]{c[i][0] + hs[i][0] * ox, c[i][1] + oy, c[i][2] + hs[i][2] * ox};
                        hw[i] = w[i] * 0.04; // thin strand
                        hcol[i] = h == 0 ? c2 : col[i];
                        ha[i] = a[i] * 0.6f;
                    }
                    // The strand follows its own curve, so its side vectors come from its own
                    // points, not the centre path.
                    strip(va, hc, surfaceNormals(hc), hw, hcol, ha, 0.4f);
                }
            } else if (style == 1) { // layers: three parallel strands, the middle one raised
                double[] off = {-0.3, 0, 0.3};
                double[] oy = {0, 0.34, 0};
                double[] lw = new double[n];
                for (int i = 0; i < n; i++) {
                    lw[i] = w[i] * 0.07; // thin strands
                }
                for (int q = 0; q < 3; q++) {
                    double[][] lc = new double[n][];
                    for (int i = 0; i < n; i++) {
                        lc[i] = new double[]{c[i][0] + hs[i][0] * off[q] * wd,
                                c[i][1] + oy[q], c[i][2] + hs[i][2] * off[q] * wd};
                    }
                    // The strands reuse the centre path's side vectors and per-point alpha.
                    strip(va, lc, s, lw, col, a, 0.2f);
                }
            } else if (style == 3) { // beam: light pillars standing on your steps, breathing
                // Pillar height and brightness wave along the path over time.
                double[] y0 = new double[n], y1 = new double[n], ym = new double[n];
                float[] ry = new float[n];
                double[][] bt = new double[n][];
                double[] bw = new double[n];
                for (int i = 0; i < n; i++) {
                    // Each pillar rises from the ground at its own sample.
                    y0[i] = c[i][1] - hy + 0.03;
                    // The pillar height swings between 0.5 and 1.0 times 1.9*wd.
                    y1[i] = y0[i] + 1.9 * wd * (0.75 + 0.25 * Math.sin((n - i) * 0.05 + time * 1.7));
                    // The pillar is split at 42%. The lower band goes from bright to mid and the
                    // upper band from mid to fully transparent.
                    ym[i] = y0[i] + (y1[i] - y0[i]) * 0.42;
                    // The brightness factor ranges from 0.45 to 1.0.
                    ry[i] = 0.45f + 0.55f * (float) Math.pow(0.5 + 0.5 * Math.sin((n - i) * 0.09 - time * 3.2), 3);
                    bt[i] = new double[]{c[i][0], y0[i], c[i][2]};
                    bw[i] = 0.06 * wd;
                }
                // Each panel is a flat vertical quad between two neighbouring samples.
                for (int i = 0; i + 1 < n; i++) {
                    int j = i + 1;
                    int cb0 = EffectBatch.ca(col[i], Math.min(1f, a[i] * 1.05f * ry[i]));
                    int cb1 = EffectBatch.ca(col[j], Math.min(1f, a[j] * 1.05f * ry[j]));
                    int cm0 = EffectBatch.ca(Visuals.mix(col[i], c2, 0.35f), a[i] * 0.72f * ry[i]);
                    int cm1 = EffectBatch.ca(Visuals.mix(col[j], c2, 0.35f), a[j] * 0.72f * ry[j]);
                    // The pillar tops are fully transparent.
                    int ct0 = EffectBatch.ca(c2, 0), ct1 = EffectBatch.ca(c2, 0);
                    putTriangles(va, new double[][]{{c[i][0], y0[i], c[i][2]}, {c[i][0], ym[i], c[i][2]},
                                    {c[j][0], ym[j], c[j][2]}, {c[j][0], y0[j], c[j][2]}},
                            new int[]{cb0, cm0, cm1, cb1});
                    putTriangles(va, new double[][]{{c[i][0], ym[i], c[i][2]}, {c[i][0], y1[i], c[i][2]},
                                    {c[j][0], y1[j], c[j][2]}, {c[j][0], ym[j], c[j][2]}},
                            new int[]{cm0, ct0, ct1, cm1});
                }
                // A thin strip along the pillar bases.
                strip(va, bt, surfaceNormals(bt), bw, col, a, 0.5f);
            }
        }

        // Sparks along the path for the stream style.
        if (style == 0) {
            for (Trail t : all.values()) {
                // Sparks read the raw samples, not the smoothed points.
                for (double[] q : t.points) {
                    if (t == me && fadeFactor(q[0] - cam.field_1352, q[2] - cam.field_1350) <= 0.01f) {
                        continue; // hidden close to the camera
                    }
                    // Spark identity comes from the sample index, not the position in the deque.
                    // Trimming old points therefore does not shift which samples carry sparks.
                    long id = (long) q[4];
                    if (id % 3 != 0) {
                        continue; // only every third sample
                    }
                    long ag = now - (long) q[3];
                    float k = (float) ag / life;
                    // The seeds depend only on id, so each spark gets the same values every frame
                    // and keeps its direction while it ages.
                    float h1 = Lyrics.hs(id * 7 + 1), h2 = Lyrics.hs(id * 13 + 5);
                    float h3 = Lyrics.hs(id * 29 + 11), h4 = Lyrics.hs(id * 41 + 3);
                    // Eases out: 0 at birth, 0.75 at half life, 1 at the end.
                    double ek = 1 - Math.pow(1 - Math.min(1f, k), 2); // burst wide, settle down
                    double x = q[0] - cam.field_1352 + (h1 - 0.5) * 0.5 * ek;
                    double y = q[1] + hy - cam.field_1351 + (h3 - 0.3) * 0.5 * ek - 0.15 * k * k; // mild gravity
                    double z = q[2] - cam.field_1350 + (h2 - 0.5) * 0.5 * ek;
                    double cd = Math.sqrt(x * x + y * y + z * z);
                    // Sparks fade in over the first 120 ms and fade near the camera like the
                    // ribbon.
                    float fa = Math.min(1f, ag / 120f) * (float) Math.pow(Math.max(0, 1 - k), 1.3)
                            * (float) Math.max(0, Math.min(1, (cd - 0.5) / 1.1));
                    if (fa < 0.02f) {
                        continue;
                    }
                    float tw = 0.7f + 0.3f * (float) Math.sin(time * 9 + h4 * 6.28);
                    float s = 0.14f * wd * (0.6f + 0.4f * h4) * (1f - k * 0.5f);
                    star(va, cv[0], cv[1], x, y, z, s, colorFor(cm, (int) (id % 100000), time),
                            fa * op * tw, h1 * 3 + time * (h2 - 0.5) * 1.5);
                }
            }
        } else if (style == 2) { // fountain: sparks rising from the path
            for (Trail t : all.values()) {
                for (double[] q : t.points) {
                    if (t == me && fadeFactor(q[0] - cam.field_1352, q[2] - cam.field_1350) <= 0.01f) {
                        continue; // hidden close to the camera
                    }
                    // The second wave starts 90 ms later with id 2*index+1, so its seeds never
                    // collide with the first wave's 2*index.
                    for (int m = 0; m < 2; m++) { // two staggered waves per point
                        long id = (long) q[4] * 2 + m;
                        long ag = now - (long) q[3] - m * 90L;
                        // A delayed wave whose start time has not come yet is not drawn.
                        if (ag < 0) {
                            continue;
                        }
                        float k = (float) ag / life;
                        // A wave that has reached its lifetime is not drawn.
                        if (k >= 1) {
                            continue;
                        }
                        float h1 = Lyrics.hs(id * 7 + 1), h2 = Lyrics.hs(id * 13 + 5);
                        float h3 = Lyrics.hs(id * 29 + 11), h4 = Lyrics.hs(id * 41 + 3), h5 = Lyrics.hs(id * 53 + 9);
                        double an = h1 * Math.PI * 2;
                        double rr = (0.15 + 0.35 * h2) * wd;
                        // Cubic ease-out, so a spark spreads fast and then slows.
                        double ek = 1 - Math.pow(1 - k, 3);
                        double sw = Math.sin(time * 2.2 + h5 * 6.28) * 0.06 * k; // slow sinuous drift
                        double x = q[0] - cam.field_1352 + Math.cos(an) * rr * (0.45 + 0.8 * ek) + sw;
                        // No hy is added here, so fountains always start at the feet whatever the
                        // height setting.
                        double y = q[1] - cam.field_1351 + 0.1 + h3 * 1.6 + 0.25 * ek - 0.6 * k * k;
                        double z = q[2] - cam.field_1350 + Math.sin(an) * rr * (0.45 + 0.8 * ek) - sw;
                        double cd = Math.sqrt(x * x + y * y + z * z);
                        float pp = Math.min(1f, ag / 140f);
                        float pop = Lyrics.bk(pp);
                        float fa = (float) Math.pow(1 - k, 1.1)
                                * (float) Math.max(0, Math.min(1, (cd - 0.5) / 1.1));
                        if (fa < 0.02f) {
                            continue;
                        }
                        float tw = 0.45f + 0.55f * (float) Math.pow(0.5 + 0.5 * Math.sin(time * (7 + h4 * 6) + h5 * 6.28), 2);
                        float s = 0.3f * wd * (0.45f + 0.75f * h4 * h4) * (1f - k * 0.45f) * pop;
                        int cc = colorFor(cm, (int) (id % 100000), time);
                        star(va, cv[0], cv[1], x, y, z, s, cc, Math.min(1f, fa * op * tw * 1.25f),
                                h1 * 3 + time * (h2 - 0.5) * 2);
                        if (h5 > 0.7f) { // some sparks get a larger, fainter star around them
                            star(va, cv[0], cv[1], x, y, z, s * 1.9f, cc, fa * op * tw * 0.25f,
                                    -h1 * 3 + Math.PI / 4);
                        }
                    }
                }
            }
        }
        EffectBatch.end();
    }

}
