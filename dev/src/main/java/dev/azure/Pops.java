/*
 * Tallies add calls per class_1657 instance, keyed by its UUID, and keeps its latest name string;
 * top ranks these tallies and clear empties both shared static maps together.
 */
package dev.azure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

public class Pops {
    static final Map<UUID, Integer> counts = new HashMap<>();
    static final Map<UUID, String> names = new HashMap<>();

    public static void add(class_1297 e) {
        if (e instanceof class_1657 p) {
            counts.merge(p.method_5667(), 1, Integer::sum);
            names.put(p.method_5667(), p.method_5477().getString());
        }
    }

    public static void clear() {
        counts.clear();
        names.clear();
    }

    static List<String[]> top(int n) {
        List<Map.Entry<UUID, Integer>> l = new ArrayList<>(counts.entrySet());
        // Sorts by count, highest first, so counts 3, 5, 1 become 5, 3, 1; equal counts keep the
        // HashMap's unspecified order.
        l.sort((a, b) -> b.getValue() - a.getValue());
        List<String[]> r = new ArrayList<>();
        // If n exceeds the entry count, every entry is returned; if n is zero or negative, the
        // list is empty.
        for (int i = 0; i < Math.min(n, l.size()); i++)
            r.add(new String[] { names.get(l.get(i).getKey()), String.valueOf(l.get(i).getValue()) });
        return r;
    }
}
