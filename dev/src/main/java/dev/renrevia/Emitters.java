package dev.renrevia;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;

public class Emitters {

    /** id -> {start millis, last hurtTime} so a fresh hit can be told from vanilla's own fade. */
    static final Map<Integer, long[]> hit = new HashMap<>();

    /** Adds a glow for every living entity that was hurt, honouring the player, mob and
     *  self toggles. With a duration set, the glow fades over time and lingers after
     *  the hurt tint has gone. */
    public static void gather() {
        class_310 m = class_310.method_1551();
        if (m.field_1687 == null) return;
        Cfg c = Cfg.c;
        long now = System.currentTimeMillis();
        long ex = c.dur * 100L;
        // Past 64 entries the whole map is cleared, which restarts any running fades.
        if (hit.size() > 64) hit.clear();

        for (class_1297 e : m.field_1687.method_18112()) {
            if (!(e instanceof class_1309 le)) continue;
            if (le.field_6235 <= 0 || le.field_6213 > 0 || e.method_31481()) continue;
            boolean me = e == m.field_1724;
            // Toggles: self uses sf, other class_1657 uses pl, and the rest use mb.
            if (me ? !c.sf : e instanceof class_1657 ? !c.pl : !c.mb) continue;

            // Example: field_6235 10, GlowPoints.pt 0.5, field_6254 10 gives 0.95. The numerator is at
            // least 0 and the divisor at least 1.
            float k = Math.max(0, le.field_6235 - GlowPoints.pt) / Math.max(1, le.field_6254);
            if (ex > 0) {
                long[] times = hit.computeIfAbsent(e.method_5628(), id -> new long[]{now, 0});
                // A rise above the stored field_6235 marks a new hit and restarts the timer.
                if (le.field_6235 > times[1]) times[0] = now;
                times[1] = le.field_6235;
                // The fade lasts 500 ms plus ex. With dur 5 that is 1000 ms, so at 250 ms r is
                // 0.75 and k is about 0.65.
                float r = 1 - (now - times[0]) / (500f + ex);
                k = (float) Math.pow(Math.max(0, r), 1.5);
            }
            class_243 p = e.method_30950(GlowPoints.pt);
            float h = e.method_17682();
            // The glow is centred at half height. Height 1.8 gives size 4.02.
            GlowPoints.add(p.field_1352, p.field_1351 + h * 0.5, p.field_1350, h * 1.9f + 0.6f, GlowPoints.cur.col, k, e.method_5628());
        }

        if (ex > 0) {
            // Keep glowing briefly AFTER the hurt-tint has gone: fade = 1 - (now - start)/total.
            for (class_1297 e : m.field_1687.method_18112()) {
                var t = hit.get(e.method_5628());
                if (t == null || !(e instanceof class_1309 le) || le.field_6235 > 0
                        || le.field_6213 > 0 || e.method_31481()) continue;
                boolean me = e == m.field_1724;
                if (me ? !c.sf : e instanceof class_1657 ? !c.pl : !c.mb) continue;
                float r = 1 - (now - t[0]) / (500f + ex);
                // Entries are removed only here, once faded. Entities that vanish stay until the
                // 64-entry clear.
                if (r <= 0) { hit.remove(e.method_5628()); continue; }
                class_243 p = e.method_30950(GlowPoints.pt);
                float h = e.method_17682();
                GlowPoints.add(p.field_1352, p.field_1351 + h * 0.5, p.field_1350, h * 1.9f + 0.6f, GlowPoints.cur.col, (float) Math.pow(r, 1.5), e.method_5628());
            }
        }
    }
}
