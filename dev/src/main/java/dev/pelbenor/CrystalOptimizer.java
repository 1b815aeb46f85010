/*
 * Holds the per-tick crystal logic that LocPlMxn drives, with static fields carrying state between
 * ticks. While active, tick() counts ticks with atk held, allows one or two hits on a targeted
 * crystal depending on ping, and, while crystals are held and the use key is down, picks a base
 * block and interacts with it. CrysItmMxn and MineMxn read active() and can() from here.
 */
package dev.pelbenor;

import dev.azure.Mod;

import net.minecraft.class_1268;
import net.minecraft.class_1511;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_640;

public class CrystalOptimizer {
    public static boolean on = true;
    public static boolean remote;
    public static boolean allowed = true;
    /**
     * Hits on crystals since atk was released or the held item changed.
     */
    public static int hits;
    /**
     * A value of 0 or more overrides the measured ping; -1 means read it from the player list.
     */
    public static int png = -1;
    /**
     * Consecutive ticks with atk held; once this passes 2, tick() returns before hitting or
     * placing.
     */
    static int mine;
    /**
     * Item held on the previous tick; reset() sets it to null, so the next tick always counts as a
     * change.
     */
    static class_1792 last;

    public static boolean active() {
        // A non-remote world ignores allowed; a remote one needs the server not to have sent
        // ok=false.
        return on && Mod.live("wcrys") && (!remote || allowed);
    }

    public static void reset() {
        remote = false;
        allowed = true;
        hits = 0;
        mine = 0;
        last = null;
    }

    static int ping(class_310 c) {
        if (png >= 0) return png;
        // Falls back to 0 with no connection or no list entry, which picks the one-hit limit in
        // tick().
        if (c.method_1562() == null) return 0;
        class_640 e = c.method_1562().method_2871(c.field_1724.method_5667());
        return e == null ? 0 : e.method_2959();
    }

    static boolean base(class_2680 s) {
        return s.method_27852(class_2246.field_10540) || s.method_27852(class_2246.field_9987);
    }

    // Accepts the hit block itself or, failing that, the block below it as the crystal base.
    static class_3965 base(class_310 c, class_2338 p, class_3965 src) {
        if (base(c.field_1687.method_8320(p))) return src;
        class_2338 below = p.method_10074();
        if (base(c.field_1687.method_8320(below))) {
            // The replacement hit points at the lower block with y raised by 0.5, so the
            // interaction targets it and not the block that was hit.
            return new class_3965(class_243.method_24953(below).method_1031(0, 0.5, 0), class_2350.field_11036, below, false);
        }
        return null;
    }

    public static class_3965 target(class_310 c) {
        // The crosshair hit is tried first; a fresh ray cast runs only if that hit is not of the
        // checked block kind or has no base at it or below.
        if (c.field_1765 instanceof class_3965 r && r.method_17783() == class_239.class_240.field_1332) {
            class_3965 t = base(c, r.method_17777(), r);
            if (t != null) return t;
        }
        class_243 eye = c.field_1724.method_33571();
        class_243 end = eye.method_1019(c.field_1724.method_5720().method_1021(4.5));
        class_3965 r = c.field_1687.method_17742(new class_3959(eye, end,
                class_3959.class_3960.field_17559, class_3959.class_242.field_1348, c.field_1724));
        return base(c, r.method_17777(), r);
    }

    public static boolean can(class_310 c, class_2338 p) {
        // Needs a base block, an empty block above it and no entity in the two-block-tall box over
        // it; for a base at y=64 the box spans y 65 to 67.
        if (!base(c.field_1687.method_8320(p))) return false;
        class_2338 up = p.method_10084();
        if (!c.field_1687.method_22347(up)) return false;
        return c.field_1687.method_8335(null, new class_238(up.method_10263(), up.method_10264(), up.method_10260(), up.method_10263() + 1, up.method_10264() + 2, up.method_10260() + 1)).isEmpty();
    }

    static class_1511 crystal(class_310 c) {
        return c.field_1765 instanceof class_3966 r && r.method_17782() instanceof class_1511 e ? e : null;
    }

    public static void tick() {
        class_310 c = class_310.method_1551();
        if (!active() || c.field_1724 == null || c.field_1687 == null || c.field_1761 == null) return;
        class_1792 item = c.field_1724.method_6047().method_7909();
        // Any item change clears both counters, and changing to crystals also calls cool() so the
        // first placement is not held back.
        if (item != last) {
            hits = 0;
            mine = 0;
            if (item == class_1802.field_8301) ((CooldownAccess) c).cool();
            last = item;
        }
        boolean atk = c.field_1690.field_1886.method_1434();
        mine = atk ? mine + 1 : 0;
        if (!atk) hits = 0;
        if (mine > 2) return;
        class_1511 hit = crystal(c);
        // The limit is 1 below 50 ms and 2 otherwise; at 80 ms ping the first hit only counts and
        // the second calls method_31472 on the crystal.
        if (atk && hit != null && hits < (ping(c) < 50 ? 1 : 2)) {
            if (hits >= 1) hit.method_31472();
            hits++;
        }
        if (item != class_1802.field_8301 || !c.field_1690.field_1904.method_1434()) return;
        class_3965 t = target(c);
        // With no base under the crosshair or within 4.5 blocks the tick ends; otherwise cool()
        // runs before every interaction, so placement can repeat each tick while the key is held.
        if (t == null) return;
        ((CooldownAccess) c).cool();
        c.field_1761.method_2896(c.field_1724, class_1268.field_5808, t);
        // method_6104 runs only when can() accepts the target position.
        if (can(c, t.method_17777())) c.field_1724.method_6104(class_1268.field_5808);
    }
}
