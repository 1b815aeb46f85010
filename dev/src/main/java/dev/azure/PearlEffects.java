/*
 * Each frame, keeps a fading trail behind every class_1684 and class_1672 entity, and plays a
 * short ring-and-spark burst where a vanished one was last sampled. draw keeps one Trail per
 * entity id in all, samples its position, and drops trails unseen for 60 ms, queuing a burst from
 * their last position. After trimming points older than the lifetime, it writes trails, rings and
 * sparks into EffectBatch buffers between begin and end. all and bursts persist between calls and
 * are changed only inside draw and burst.
 */
package dev.azure;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.class_12249;
import net.minecraft.class_1297;
import net.minecraft.class_1672;
import net.minecraft.class_1684;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4588;

import org.joml.Matrix4f;
import org.joml.Vector3f;

// Uçan ender pearl / eye of ender için iz. Eye of ender ayrı renkte (yeşil).
// Entity kaybolunca kısa bir patlama efekti çizilir.
public class PearlEffects {
    /**
     * seen is the draw time the entity was last present; last is its newest position, refreshed
     * every frame and used as the burst origin.
     */
    static class Trail {
        final ArrayDeque<double[]> points = new ArrayDeque<>(); // x,y,z,time
        long seen;
        boolean eye;
        double[] last;
    }

    /**
     * Keyed by entity id; an entry goes only through the 60 ms absence check in draw.
     */
    static final Map<Integer, Trail> all = new HashMap<>();
    static final List<double[]> bursts = new ArrayList<>(); // x,y,z,time,eye,spin
    static final Random RANDOM = new Random();

    static int getInt(String k, int d) {
        return Cfg.gi("pearl." + k, d);
    }

    /**
     * Eye trails use a fixed colour; other trails use a fixed default when pearl.cm is 0,
     * otherwise EffectBatch.ac with mode cm - 1 and colour pearl.c1.
     */
    static int col(boolean eye) {
        int cm = getInt("cm", 0);
        if (eye)
            return 0x4FFFC8;
        if (cm == 0)
            return 0x2FD6B0;
        return EffectBatch.ac(cm - 1, getInt("c1", 0x1A2B3), 0);
    }

    public static void draw(Matrix4f view, class_243 cam, float pt) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null)
            return;
        long now = System.currentTimeMillis();
        // The lifetime in ms scales with pearl.ln as a percent: ln 100 gives 500 and ln 50 gives
        // 250.
        long life = 500L * getInt("ln", 100) / 100L;
        for (class_1297 entity : client.field_1687.method_18112()) {
            boolean eye = entity instanceof class_1672;
            if (!(entity instanceof class_1684) && !eye)
                continue;
            // With pearl.ey at 0, eye entities are never refreshed, so their trails age out after
            // 60 ms, and the ey check below gives them no burst.
            if (eye && getInt("ey", 1) == 0)
                continue;
            Trail t = all.computeIfAbsent(entity.method_5628(), i -> new Trail());
            t.eye = eye;
            t.seen = now;
            class_243 pos = entity.method_30950(pt);
            // yalnız .08 bloktan fazla hareket edince yeni nokta ekle
            double[] l = t.points.peekLast();
            // The distance is summed per axis: a move of .05 on x plus .05 on z totals .1 and adds
            // a point.
            if (l == null || (Math.abs(l[0] - pos.field_1352) + Math.abs(l[1] - pos.field_1351)
                    + Math.abs(l[2] - pos.field_1350)) > .08)
                t.points.add(new double[] { pos.field_1352, pos.field_1351, pos.field_1350, now, 0 });
            t.last = new double[] { pos.field_1352, pos.field_1351, pos.field_1350 };
        }
        // gone entities
        all.values().removeIf(t -> {
            // A trail survives 60 ms unseen; after that it is removed, leaving a burst if pearl.ey
            // (eye trails) or pearl.bu (other trails) is 1.
            if (now - t.seen < 60)
                return false;
            if (t.last != null && (t.eye ? getInt("ey", 1) == 1 : getInt("bu", 1) == 1))
                burst(t.last, t.eye, now);
            return true;
        });
        // Points are appended at the tail, so the oldest is at the head and trimming stops at the
        // first point younger than life.
        for (Trail t : all.values())
            while (!t.points.isEmpty() && now - t.points.peekFirst()[3] > life)
                t.points.pollFirst();
        // Bursts last 900 ms; the sparks below use the same age divided by 1000 as time in
        // seconds.
        bursts.removeIf(b -> now - (long) b[3] > 900);
        if (all.isEmpty() && bursts.isEmpty())
            return;
        EffectBatch.begin(view);
        Vector3f[] camVecs = EffectBatch.cam();
        class_4588 buf = EffectBatch.BS.method_73477(class_12249.method_76005());
        double time = now / 1000.;
        if (getInt("tr", 1) == 1)
            for (Trail t : all.values()) {
                // n counts the smoothed points, and a strip needs at least two.
                double[][] pts = Trails.smooth(t.points.toArray(new double[0][]));
                int n = pts.length;
                if (n < 2)
                    continue;
                int c = col(t.eye);
                double[][] camRel = new double[n][];
                double[] widths = new double[n], glowWidths = new double[n];
                int[] colors = new int[n];
                float[] alphas = new float[n], glowAlphas = new float[n];
                for (int i = 0; i < n; i++) {
                    camRel[i] = new double[] { pts[i][0] - cam.field_1352, pts[i][1] - cam.field_1351,
                            pts[i][2] - cam.field_1350 };
                    // frac runs from 0 at the oldest point to 1 at the head, so the core width
                    // grows from .0125 to .05, the glow from .06 to .2, and the colour gains up to
                    // 35% white.
                    float fade = Math.min(1, (float) (now - (long) pts[i][3]) / life);
                    float frac = (float) i / (n - 1);
                    widths[i] = .05 * (.25 + .75 * frac);
                    glowWidths[i] = .2 * (.3 + .7 * frac);
                    colors[i] = Visuals.mix(c, 0xFFFFFF, frac * 0.35f);
                    // Alpha falls as (1 - fade)^1.3: a point halfway through its life gets about
                    // 0.41, and the glow gets 30% of that.
                    alphas[i] = (float) Math.pow(1 - fade, 1.3);
                    glowAlphas[i] = alphas[i] * 0.3f;
                }
                double[][] normals = Trails.surfaceNormals(camRel);
                // Both strips share the same positions and normals; the wide glow strip is drawn
                // first, then the narrow core.
                Trails.strip(buf, camRel, normals, glowWidths, colors, glowAlphas, 1f);
                Trails.strip(buf, camRel, normals, widths, colors, alphas, .4f);
                double[] head = camRel[n - 1];
                Trails.star(buf, camVecs[0], camVecs[1], head[0], head[1], head[2],
                        .22f, c, 0.9f, time * 4);
            }
        class_4588 rings = EffectBatch.BS.method_73477(class_12249.method_76002(EffectBatch.rng));
        for (double[] b : bursts) {
            // p is the age over 900 ms, and e eases out cubically, so the ring radius grows fast
            // and then slows from .25 to 1.45; at p .5, e is .875 and the radius is 1.3. The
            // colour reaches c at p = 1/3.
            float p = (now - (long) b[3]) / 900f;
            float e = 1 - (1 - p) * (1 - p) * (1 - p);
            int c = col(b[4] == 1);
            double x = b[0] - cam.field_1352, y = b[1] - cam.field_1351, z = b[2] - cam.field_1350;
            EffectBatch.ring(rings, x, y + .05, z, .25 + 1.2 * e,
                    EffectBatch.ca(Visuals.mix(0xFFFFFF, c, Math.min(1f, .5f + p * 1.5f)),
                            (float) Math.pow(1 - p, 1.7) * 0.9f));
        }
        buf = EffectBatch.BS.method_73477(class_12249.method_76005()); // ring solid'den sonra
        for (double[] b : bursts) {
            float p = (now - (long) b[3]) / 900f, t = (now - (long) b[3]) / 1000f;
            int c = col(b[4] == 1);
            // Ten sparks are spaced evenly round the circle from the burst's spin angle, each with
            // a speed from 1.4 to 3.0 taken from Lyrics.hs of the start time plus 7 per spark.
            for (int i = 0; i < 10; i++) {
                double angle = b[5] + i * Math.PI * 2 / 10;
                double speed = 1.4 + Lyrics.hs((long) (b[3] + i * 7)) * 1.6;
                double up = b[4] == 1 ? 2.2 : 1.4;
                // The height follows up*t - 4t², so eye sparks (2.2) peak at t .275 s and the
                // others (1.4) at .175 s, before falling.
                double px = b[0] + Math.cos(angle) * speed * t - cam.field_1352,
                        py = b[1] + .2 + up * t - 4 * t * t - cam.field_1351,
                        pz = b[2] + Math.sin(angle) * speed * t - cam.field_1350;
                // Each spark shrinks to 40% of its size and its alpha falls as (1 - p)².
                Trails.star(buf, camVecs[0], camVecs[1], px, py, pz,
                        (float) (.12f * (1 - p * 0.6f)), c,
                        (1 - p) * (1 - p), i + time * 3);
            }
        }
        EffectBatch.end();
    }

    static void burst(double[] pos, boolean eye, long now) {
        // spin is a random start angle in 0 to 6.28 radians; past 12 bursts the oldest is dropped.
        bursts.add(new double[] { pos[0], pos[1], pos[2], now, eye ? 1 : 0, RANDOM.nextDouble() * 6.28 });
        if (bursts.size() > 12)
            bursts.remove(0);
    }
}
