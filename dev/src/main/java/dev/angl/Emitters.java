/*
 * Turns cached anchor positions, and recently removed ones, into glow points for the current
 * layer. gather checks every cached position against the live world, drops entries that no longer
 * match, and passes the rest to GlowPoints.add. ghost records removed positions with their last
 * charge, and gather fades them out over Cfg.c.dur.
 */
package dev.angl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_4969;

public class Emitters {

    /**
     * Charge 0 always gives 0.25. Otherwise, with chg on, charge 2 gives 0.7 and charge 4 gives
     * 1.0.
     */
    static float levelScale(int charge) {
        if (charge == 0) return 0.25f;
        return Cfg.c.chg ? 0.4f + 0.6f * charge / 4f : 1f;
    }

    static final ArrayList<double[]> ghosts = new ArrayList<>();

    public static void ghost(class_2338 pos, int charge) {
        if (Cfg.c.dur > 0)
            ghosts.add(new double[]{pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, System.currentTimeMillis(), charge, pos.hashCode() ^ 0x3C6EF35F});
    }

    public static void gather() {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return;
        if (AnchorCache.lvl != client.field_1687) {
            AnchorCache.clear();
            AnchorCache.lvl = client.field_1687;
        }
        // Stale entries are removed through the iterator, which HashMap allows during iteration.
        Iterator<Map.Entry<Long, Integer>> it = AnchorCache.map.entrySet().iterator();
        while (it.hasNext()) {
            long key = it.next().getKey();
            class_2680 state = client.field_1687.method_8320(class_2338.method_10092(key));
            if (!state.method_27852(class_2246.field_23152)) {
                it.remove();
                continue;
            }
            int charge = state.method_11654(class_4969.field_23153);
            if (charge == 0 && !Cfg.c.emp) continue;
            float scale = charge == 0 ? 0.25f : (Cfg.c.chg ? 0.4f + 0.6f * charge / 4f : 1f);
            GlowPoints.add(class_2338.method_10061(key) + 0.5, class_2338.method_10071(key) + 0.5,
                    class_2338.method_10083(key) + 0.5, 2.8f, GlowPoints.curLayer.col, scale, (int) key);
        }
        long now = System.currentTimeMillis();
        long life = Cfg.c.dur * 100L;
        // Walks backwards so remove(i) skips no ghost. With dur 5 the life is 500 ms; at 250 ms
        // alpha is 0.5 and the brightness factor, alpha squared, is 0.25. A life of 0 purges every
        // ghost once dur is set to 0.
        for (int i = ghosts.size() - 1; i >= 0; i--) {
            double[] g = ghosts.get(i);
            float alpha = 1f - (float) (now - (long) g[3]) / Math.max(1, life);
            if (alpha <= 0f || life == 0) {
                ghosts.remove(i);
                continue;
            }
            int charge = (int) g[4];
            if (charge == 0 && !Cfg.c.emp) continue;
            GlowPoints.add(g[0], g[1], g[2], 2.8f, GlowPoints.curLayer.col, levelScale(charge) * alpha * alpha, (int) g[5]);
        }
    }
}
