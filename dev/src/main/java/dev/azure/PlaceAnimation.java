package dev.azure;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_12249;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_4588;
import net.minecraft.class_638;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Block place animation: around a block interaction the two cells it can fill (the clicked block
 * and the one against its face) are compared before and after; a cell that turned into a block
 * gets a short pop, slam or glow, with sparks and a ring on the ground, tuned by the place.* keys.
 */
public class PlaceAnimation {
    static class Placed {
        class_238 shape;
        long startTime;
        float hue;
    }

    /**
     * Holds at most 24 effects; the oldest goes once a 25th arrives.
     */
    static final List<Placed> placed = new ArrayList<>();
    static final Random RANDOM = new Random();

    // the cells and their states seen by pre, checked by post
    static class_2338[] cells;
    static class_2680[] before;

    static int cfgInt(String k, int d) {
        return Cfg.gi("place." + k, d);
    }

    public static void pre(class_3965 hit) {
        class_638 l = class_310.method_1551().field_1687;
        cells = null;
        if (!Mod.live("place") || l == null || hit == null) return;
        class_2338 p = hit.method_17777();
        cells = new class_2338[]{p, p.method_10093(hit.method_17780())};
        before = new class_2680[]{l.method_8320(cells[0]), l.method_8320(cells[1])};
    }

    public static void post() {
        class_638 l = class_310.method_1551().field_1687;
        if (cells == null || l == null) return;
        for (int i = 0; i < 2; i++) {
            class_2680 s = l.method_8320(cells[i]);
            if (s == before[i] || s.method_26215()) continue;
            class_265 sh = s.method_26218(l, cells[i]);
            Placed a = new Placed();
            // An empty shape falls back to the full block box.
            a.shape = sh.method_1110() ? new class_238(cells[i]) : sh.method_1107().method_996(cells[i]);
            a.startTime = System.currentTimeMillis();
            a.hue = RANDOM.nextFloat();
            placed.add(a);
            if (placed.size() > 24) placed.remove(0);
        }
        cells = null;
    }

    static int col(Placed a) {
        return EffectBatch.ac(cfgInt("cm", 0), cfgInt("c1", 0x01A2B3), a.hue);
    }

    public static void draw(Matrix4f view, class_243 cam) {
        if (placed.isEmpty()) return;
        long r = System.currentTimeMillis();
        float sp = cfgInt("sp", 100) / 100f;
        // Lifetime in ms: sp 100 gives 700, sp 200 gives 350.
        long du = (long) (700f / sp);
        placed.removeIf(a -> r - a.startTime > du);
        if (placed.isEmpty()) return;
        int st = cfgInt("st", 0);
        EffectBatch.begin(view);
        Vector3f[] cv = EffectBatch.cam();
        class_4588 ve = EffectBatch.BS.method_73477(class_12249.method_76002(st == 2 ? EffectBatch.glw : EffectBatch.edg));
        for (Placed a : placed) {
            float p = (float) (r - a.startTime) / du;
            int c = col(a);
            class_243 ct = a.shape.method_1005();
            double x = ct.field_1352 - cam.field_1352, y = ct.field_1351 - cam.field_1351, z = ct.field_1350 - cam.field_1350;
            double hx = a.shape.method_17939() / 2, hy = a.shape.method_17940() / 2, hz = a.shape.method_17941() / 2;
            if (st == 0) { // pop: swells past full size, then settles and fades
                double s = Lyrics.bk(Math.min(1f, p * 2.5f)) * 1.04;
                EffectBatch.box(ve, x - hx * s, y - hy * s, z - hz * s, x + hx * s, y + hy * s, z + hz * s, EffectBatch.ca(c, (1 - p) * 0.7f));
            } else if (st == 1) { // slam: drops in from above and lands hard
                float k = Math.min(1f, p * 3);
                double dy = (1 - k * k) * 0.8;
                EffectBatch.box(ve, x - hx, y - hy + dy, z - hz, x + hx, y + hy + dy, z + hz, EffectBatch.ca(c, (1 - p) * 0.7f));
            } else { // glow pulse: a soft shell breathing out once
                double o = 0.03 + 0.22 * Math.sqrt(p);
                EffectBatch.box(ve, x - hx - o, y - hy - o, z - hz - o, x + hx + o, y + hy + o, z + hz + o,
                        EffectBatch.ca(c, (float) Math.sin(Math.PI * p) * 0.55f));
            }
        }
        if (cfgInt("rg", 1) == 1) {
            class_4588 vr = EffectBatch.BS.method_73477(class_12249.method_76002(EffectBatch.rng));
            for (Placed a : placed) {
                float p = (float) (r - a.startTime) / du;
                // The slam's ring starts on landing, at a third of the lifetime.
                float q = st == 1 ? (p - 0.33f) / 0.67f : p;
                if (q <= 0) continue;
                float e = 1 - (1 - q) * (1 - q) * (1 - q);
                class_243 ct = a.shape.method_1005();
                double rad = (0.4 + 0.9 * e) * Math.max(a.shape.method_17939(), a.shape.method_17941());
                EffectBatch.ring(vr, ct.field_1352 - cam.field_1352, a.shape.field_1322 - cam.field_1351 + 0.01, ct.field_1350 - cam.field_1350,
                        rad, EffectBatch.ca(col(a), (float) Math.pow(1 - q, 1.5) * 0.8f));
            }
        }
        if (cfgInt("sk", 1) == 1) { // sparks rising from the top corners
            class_4588 vs = EffectBatch.BS.method_73477(class_12249.method_76005());
            double tm = r / 1000.0;
            for (Placed a : placed) {
                float p = (float) (r - a.startTime) / du;
                if (p > 0.6f) continue;
                float k = 1 - p / 0.6f;
                int c = Visuals.mix(col(a), 0xFFFFFF, 0.5f);
                for (int i = 0; i < 4; i++) {
                    double sx = (i & 1) == 0 ? a.shape.field_1323 : a.shape.field_1320;
                    double sz = (i & 2) == 0 ? a.shape.field_1321 : a.shape.field_1324;
                    double cx = a.shape.method_1005().field_1352, cz = a.shape.method_1005().field_1350;
                    // Out from the centre and up, slowing down.
                    double e = 1 - k * k;
                    double px = sx + (sx - cx) * e * 0.8 - cam.field_1352;
                    double py = a.shape.field_1325 + e * 0.5 - cam.field_1351;
                    double pz = sz + (sz - cz) * e * 0.8 - cam.field_1350;
                    Trails.star(vs, cv[0], cv[1], px, py, pz, 0.07f * k, c, k * k, i + tm * 3);
                }
            }
        }
        EffectBatch.end();
    }
}
