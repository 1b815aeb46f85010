/*
 * Called by GlowPoints.run once for each drawn layer. It adds a point one block above every
 * class_1511 entity that method_31481 does not flag. Crystals that have vanished are kept as
 * fading ghosts. The static state lasts across calls and is cleared when the level object changes.
 * seen holds the previous call's ids and positions, and each ghost holds x, y, z, a start time in
 * ms and an id.
 */
package dev.pribelio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_243;
import net.minecraft.class_310;

public class Emitters {

    static final Map<Integer, double[]> seen = new HashMap<>();

    static final ArrayList<double[]> ghosts = new ArrayList<>();
    static Object level;

    public static void gather() {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return;

        if (level != client.field_1687) {
            level = client.field_1687;
            seen.clear();
            ghosts.clear();
        }

        // Index 1 is the core layer (see Cfg.layers), which gets half the point size: 1.7 instead
        // of 3.4.
        boolean in = GlowPoints.li == 1;
        long now = System.currentTimeMillis();
        // dur is in tenths of a second; for example, dur 20 gives 2000 ms.
        long life = Cfg.c.dur * 100L;

        Map<Integer, double[]> cur = new HashMap<>();
        for (class_1297 entity : client.field_1687.method_18112()) {
            if (!(entity instanceof class_1511) || entity.method_31481()) continue;
            class_243 pos = entity.method_30950(GlowPoints.partialTick);
            double x = pos.field_1352, y = pos.field_1351 + 1, z = pos.field_1350;
            cur.put(entity.method_5628(), new double[] { x, y, z });
            GlowPoints.add(x, y, z, in ? 1.7f : 3.4f, GlowPoints.cur.col, 1f, entity.method_5628());
        }

        // a removed crystal lingers as a fading ghost for the configured duration
        if (life > 0)
            for (Iterator<Map.Entry<Integer, double[]>> it = seen.entrySet().iterator();
                 it.hasNext(); ) {
                Map.Entry<Integer, double[]> e = it.next();
                if (cur.containsKey(e.getKey())) continue;
                // XOR with the constant changes the id's low ten bits, so the ghost's animation
                // phase in GlowPoints.add is out of step with the live crystal's phase.
                ghosts.add(new double[] { e.getValue()[0], e.getValue()[1], e.getValue()[2], now,
                        e.getKey() ^ 0x2F0B9A3 });
            }
        seen.clear();
        seen.putAll(cur);

        // The loop runs backwards, so remove(i) shifts only entries that have already been
        // visited.
        for (int i = ghosts.size() - 1; i >= 0; i--) {
            double[] g = ghosts.get(i);
            // The fade falls linearly from 1 to 0 over life and is squared when drawn; with life
            // 2000, a ghost 1000 ms old has fade 0.5 and weight 0.25. Math.max avoids dividing by
            // zero.
            float fade = 1f - (float) (now - (long) g[3]) / Math.max(1, life);
            // When dur is 0, every existing ghost is dropped at once.
            if (fade <= 0 || life == 0) {
                ghosts.remove(i);
                continue;
            }
            GlowPoints.add(g[0], g[1], g[2], in ? 1.7f : 3.4f, GlowPoints.cur.col, fade * fade,
                    (int) g[4]);
        }
    }
}
