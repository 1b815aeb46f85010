/*
 * Holds the tables that renderers and mixins query for block and item opacity, on a 0 to 100 scale
 * where 100 means unchanged. rb rebuilds them from Cfg.c.m, set edits that map and rebuilds, and
 * flush also saves and calls method_3279 on the client's field_1769 when both it and field_1687
 * exist. The maps are built fully before being assigned to volatile fields, so readers get either
 * the old or the new table, not a half-filled one.
 */
package dev.itop;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

public class Opacities {
    static volatile Object2IntMap<class_2248> blockOpacity = new Object2IntOpenHashMap<>();
    static volatile Object2IntMap<class_1792> itemOpacity = new Object2IntOpenHashMap<>();
    // oc: some configured block occludes its neighbours, so their shared faces must be drawn too
    public static volatile boolean any, oc;
    /**
     * Opacity of the item being rendered right now, written by ItmStMxn and read by LyrMxn; 100
     * outside such a call.
     */
    public static volatile int cur = 100;

    public static void rb() {
        Object2IntMap<class_2248> bm = new Object2IntOpenHashMap<>();
        Object2IntMap<class_1792> im = new Object2IntOpenHashMap<>();
        for (Map.Entry<String, Integer> e : Cfg.c.m.entrySet()) {
            class_2960 id = class_2960.method_12829(e.getKey());
            if (id == null) continue;
            // Values are clamped before use, so 150 becomes 100 and is skipped, while -5 becomes
            // 0; 100 is not stored because defaultReturnValue already gives 100.
            int v = Math.max(0, Math.min(100, e.getValue()));
            if (v >= 100) continue;
            // One id can name both a block and an item, in which case both tables get the same
            // value.
            class_2248 b = class_7923.field_41175.method_17966(id).orElse(null);
            if (b != null) bm.put(b, v);
            class_1792 it = class_7923.field_41178.method_17966(id).orElse(null);
            if (it != null) im.put(it, v);
        }
        bm.defaultReturnValue(100);
        im.defaultReturnValue(100);
        blockOpacity = bm;
        itemOpacity = im;
        boolean t = false;
        // oc turns on when any configured block's default state passes method_26225, which makes
        // the mixins also keep faces next to such blocks.
        for (class_2248 b : bm.keySet()) if (b.method_9564().method_26225()) {
            t = true;
            break;
        }
        oc = t;
        // When the mod is off or nothing is below 100, any makes of and ofItem return 100 without
        // a map lookup.
        any = Cfg.c.on && (!bm.isEmpty() || !im.isEmpty());
    }

    public static int of(class_2680 s) {
        return any ? blockOpacity.getInt(s.method_26204()) : 100;
    }

    public static int ofItem(class_1799 s) {
        return any && Cfg.c.inv ? itemOpacity.getInt(s.method_7909()) : 100;
    }

    public static String key(class_1792 i) {
        return class_7923.field_41178.method_10221(i).toString();
    }

    public static int get(String k) {
        Integer v = Cfg.c.m.get(k);
        return v == null ? 100 : v;
    }

    public static void set(String k, int v) {
        // A value of 100 or more removes the key, so the config keeps only changed entries and get
        // reports 100 for it.
        if (v >= 100) Cfg.c.m.remove(k);
        else Cfg.c.m.put(k, v);
        rb();
    }

    public static void flush() {
        Cfg.sv();
        rb();
        class_310 mc = class_310.method_1551();
        if (mc.field_1769 != null && mc.field_1687 != null) mc.field_1769.method_3279();
    }
}
