package dev.azure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_12249;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4588;

import org.joml.Matrix4f;
import org.joml.Vector3f;

// jump rings that bloom and fade from the feet on every takeoff - the local player and optionally
// nearby others. a wide glow ring, stacked drift rings and camera-facing spike streaks, all tuned
// by the jump.* config keys.

public class JumpCircles {
    /**
     * Capped at 16; hue is an offset fed to the color functions.
     */
    static final List<double[]> jumps = new ArrayList<>(); // x, y, z, start ms, hue
    /**
     * Last on-ground state, keyed by entity id.
     */
    static final Map<Integer, Boolean> groundState = new HashMap<>();

    static int configInt(String k, int d) { return Cfg.gi("jump." + k, d); }

    public static void tick(class_310 m) {
        // Clearing means the first tick after a pause only records state and never reports a jump.
        if (!Mod.live("jump") || m.field_1687 == null || m.field_1724 == null) { groundState.clear(); return; }
        checkJump(m.field_1724);
        // Others are off by default and limited to 48 blocks by squared distance.
        if (configInt("ot", 0) == 1) // others
            for (class_1657 p : m.field_1687.method_18456())
                if (p != m.field_1724 && !p.method_5767() && p.method_5858(m.field_1724) < 48 * 48) checkJump(p);
        // Ids that no longer resolve in the world are dropped so the map does not grow.
        groundState.keySet().removeIf(k -> m.field_1687.method_8469(k) == null);
    }

    static void checkJump(class_1657 p) {
        boolean on = p.method_24828();
        // put returns null the first time a player is seen, so that tick cannot count as a jump.
        Boolean was = groundState.put(p.method_5628(), on);
        // A takeoff needs a grounded-to-airborne edge and upward velocity over 0.2.
        if (was != null && was && !on && p.method_18798().field_1351 > 0.2 // takeoffs only
                && !p.method_5799() && !p.method_31549().field_7479) { // not swimming, not flying
            // Lifted 0.03 above the feet; hue grows by 0.37 per queued entry, so jumps close
            // together differ.
            jumps.add(new double[]{p.method_23317(), p.method_23318() + 0.03, p.method_23321(), System.currentTimeMillis(), jumps.size() * 0.37});
            // Drops the oldest entry when there are more than 16.
            if (jumps.size() > 16) jumps.remove(0);
        }
    }

    // color mode from the config; mode 3 borrows the trails color mode
    static int col(double h, double tm) {
        int cm = configInt("cm", 3);
        // Hue is scaled by 40 for the trails color mode.
        if (cm == 3) return Trails.colorFor(Cfg.gi("trails.cm", 0), h * 40, tm);
        return EffectBatch.ac(cm, configInt("c1", 0x01A2B3), (float) h);
    }

    // easeOutQuart over a 0..1 progress - the springy "pop outward" used by rings and spike lengths
    static float easeOutQuart(float p) { float q = 1 - p; return 1 - q * q * q * q; }

    public static void draw(Matrix4f view, class_243 cam) {
        if (jumps.isEmpty()) return;
        long r = System.currentTimeMillis();
        // A percentage; 200 halves the lifespan to 380 ms.
        float sp = configInt("sp", 100) / 100f;
        long du = (long) (760 / sp); // lifespan in ms, scaled by speed
        jumps.removeIf(a -> r - (long) a[3] > du + 160); // cull shortly after the lifespan
        if (jumps.isEmpty()) return;
        double sz = configInt("sz", 100) / 100.0;
        boolean dr = configInt("dr", 1) == 1;
        boolean gl = configInt("gl", 1) == 1;
        boolean sk = configInt("sk", 1) == 1;
        // Seconds, as the color functions take.
        double tm = r / 1000.0;
        EffectBatch.begin(view);
        if (gl) { // wide, low shockwave: grows hard and fades slow
            class_4588 v = EffectBatch.BS.method_73477(class_12249.method_76002(EffectBatch.glw));
            for (double[] a : jumps) {
                float p = (float) (r - (long) a[3]) / du;
                // Entries outside their own lifespan are skipped but kept until the cull above.
                if (p <= 0 || p >= 1) continue;
                float e = easeOutQuart(p);
                // Radius grows from 0.55 to 1.45 times sz.
                double rad = (0.55 + 0.9 * e) * sz;
                // Fades in over the first eighth of life, then decays; p = 0.5 gives about 0.09.
                float al = (float) Math.pow(1 - p, 2.2) * 0.42f * Math.min(1, p * 8);
                // Sits 0.002 below the drift rings.
                EffectBatch.ring(v, a[0] - cam.field_1352, a[1] - cam.field_1351 - 0.002, a[2] - cam.field_1350, rad, EffectBatch.ca(col(a[4], tm), al));
            }
        }
        // drift rings: radius (0.28 + 1.00*easeOutQuart(p)) * sz, springy grow then gentle slide
        class_4588 v = EffectBatch.BS.method_73477(class_12249.method_76002(EffectBatch.rng));
        for (double[] a : jumps) {
            double x = a[0] - cam.field_1352, y = a[1] - cam.field_1351, z = a[2] - cam.field_1350;
            int c = col(a[4], tm);
            for (int k = 0; k < (dr ? 3 : 1); k++) { // stacked offset rings
                // staggered layers, each progressing 95ms after the one above
                float p = (float) (r - (long) a[3] - k * 95L) / du;
                if (p <= 0 || p >= 1) continue;
                float e = easeOutQuart(p);
                // Base radius goes from 0.28 to 1.28; lower layers are scaled to 0.74 and 0.5.
                double rad = (0.28 + 1.00 * e) * sz * (k == 0 ? 1 : k == 1 ? 0.74 : 0.5);
                // alpha eases in so no layer pops in at full strength
                float al = (float) Math.pow(1 - p, 1.5) * (k == 0 ? 1f : k == 1 ? 0.55f : 0.3f) * Math.min(1, p * 12);
                int cc = k == 0 ? Visuals.mix(0xFFFFFF, c, Math.min(1, 0.35f + p * 1.6f)) : c; // fresh ring drawn near-white, settles onto the color
                // A 0.004 step per layer keeps the layers apart.
                EffectBatch.ring(v, x, y + k * 0.004, z, rad, EffectBatch.ca(cc, al));
            }
        }
        if (sk) { // spike streaks
            Vector3f[] cm = EffectBatch.cam();
            class_4588 w = EffectBatch.BS.method_73477(class_12249.method_76002(EffectBatch.glw)); // separate glow pass for the streaks
            for (double[] a : jumps) {
                float p = (float) (r - (long) a[3]) / du;
                if (p <= 0 || p >= 1) continue;
                float e = easeOutQuart(p); // spikes shoot out fast, then hang
                int c = col(a[4], tm);
                // The start time drives the rotation, so one jump keeps the same spike angles
                // every frame.
                double sd = a[3] % 1000 / 1000.0 * Math.PI * 2; // stable per-jump scatter
                for (int i = 0; i < 12; i++) {
                    // Twelve spikes 30 degrees apart, each jittered by up to 0.2 rad.
                    double an = sd + i * Math.PI * 2 / 12 + Math.sin(i * 2.3) * 0.2;
                    // Length factors cycle through 0.95, 1.07 and 1.19.
                    double d = (0.30 + (0.95 + (i % 3) * 0.12) * e) * sz; // uneven lengths
                    // The lift peaks near p = 0.36 at 0.05 to 0.20 and is back to 0 from p of
                    // about 0.71.
                    double up = (0.05 + (i % 4) * 0.05) * Math.sin(Math.min(1, p * 1.4) * Math.PI); // arc up then settle
                    // Thickness shrinks from 0.07 to 0.02 times sz.
                    float s = (float) ((0.07 - 0.05 * p) * sz);
                    float al = (float) Math.pow(1 - p, 1.3) * 0.9f;
                    EffectBatch.bb(w, cm[0], cm[1], a[0] - cam.field_1352 + Math.cos(an) * d, a[1] - cam.field_1351 + up, a[2] - cam.field_1350 + Math.sin(an) * d, s, EffectBatch.ca(Visuals.mix(c, 0xFFFFFF, 0.45f), al));
                }
            }
        }
        // Closes the EffectBatch.begin above; every early return comes before it.
        EffectBatch.end();
    }
}
