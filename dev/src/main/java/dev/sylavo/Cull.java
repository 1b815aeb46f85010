/*
 * Decides whether to skip an entity, block entity or particle by comparing its squared distance
 * from the camera or a given point with a configured limit scaled by the shared factor q. Each
 * skip bumps a running counter. Every 20th tick(), the counters are copied into the s-prefixed
 * snapshots and reset, and in adaptive mode q is lowered or raised from the measured frame rate.
 */
package dev.sylavo;

import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_1309;
import net.minecraft.class_1530;
import net.minecraft.class_1531;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_2586;
import net.minecraft.class_310;

public class Cull {
    public static float q = 1;
    public static int ents, blks, prts;
    public static int sEnts, sBlks, sPrts;
    static int particleCounter, tickCounter, slow, fast;

    /**
     * The checks run in order and the first match returns, so reordering them changes the limit of
     * any entity matching several types; anything unmatched uses dot.
     */
    static float limitFor(class_1297 e, Cfg c) {
        if (e instanceof class_1542) return c.di;
        if (e instanceof class_1303) return c.dx;
        if (e instanceof class_1676) return c.dp;
        if (e instanceof class_1531 || e instanceof class_1530) return c.dd;
        if (e instanceof class_1657) return c.dpl;
        if (e instanceof class_1309) return c.dm;
        return c.dot;
    }

    public static boolean ent(class_1297 e, double x, double y, double z) {
        Cfg c = Cfg.c;
        if (!c.on || !c.ent) return false;
        double dx = e.method_23317() - x, dy = e.method_23318() - y, dz = e.method_23321() - z, d2 = dx * dx + dy * dy + dz * dz;
        // Anything within distance 10 (squared 100) is never culled, whatever q is.
        if (d2 < 100) return false;
        class_310 m = class_310.method_1551();
        if (e == m.method_1560() || e == m.field_1724 || e.method_5821(m.field_1724)) return false;
        float l = limitFor(e, c);
        l *= q;
        // Squared values avoid a square root; a limit of 64 at q 0.5 becomes 32, so squared
        // distances past 1024 are culled.
        if (d2 <= (double) l * l) return false;
        ents++;
        return true;
    }

    public static boolean blk(class_2586 b) {
        Cfg c = Cfg.c;
        if (!c.on || !c.blk) return false;
        class_310 m = class_310.method_1551();
        class_1297 ce = m.method_1560();
        if (ce == null) return false;
        double l = c.bd;
        l *= q;
        if (b.method_11016().method_10268(ce.method_23317(), ce.method_23318(), ce.method_23321()) <= l * l) return false;
        blks++;
        return true;
    }

    public static boolean prt(double x, double y, double z) {
        Cfg c = Cfg.c;
        if (!c.on || !c.prt) return false;
        // hard cap on particles per tick
        if (++particleCounter > c.pmax) {
            prts++;
            return true;
        }
        class_1297 ce = class_310.method_1551().method_1560();
        if (ce == null) return false;
        double dx = x - ce.method_23317(), dy = y - ce.method_23318(), dz = z - ce.method_23321(), l = c.pd;
        l *= q;
        if (dx * dx + dy * dy + dz * dz <= l * l) return false;
        prts++;
        return true;
    }

    public static void tick(class_310 m) {
        particleCounter = 0;
        // particleCounter resets every tick, but the snapshots and the adaptive step only run on
        // every 20th call.
        if (++tickCounter < 20) return;
        tickCounter = 0;
        sEnts = ents;
        sBlks = blks;
        sPrts = prts;
        ents = 0;
        blks = 0;
        prts = 0;
        Cfg c = Cfg.c;
        // With culling or adaptive mode off, or with m.field_1687 null, q returns to full distance
        // and both streak counters clear.
        if (!c.on || !c.ad || m.field_1687 == null) {
            q = 1;
            slow = 0;
            fast = 0;
            return;
        }
        // adaptive mode: shrink distances while below target, grow them back when well above
        int fps = m.method_47599();
        if (fps < c.tgt) {
            fast = 0;
            // Two slow windows in a row lower q by 0.1, floored at low/100; low 40 stops q at 0.4.
            if (++slow >= 2) {
                q = Math.max(c.low / 100f, q - 0.1f);
                slow = 0;
            }
        } else if (fps > c.tgt * 1.25f) {
            slow = 0;
            if (++fast >= 3) {
                q = Math.min(1, q + 0.05f);
                fast = 0;
            }
        }
    }
}
