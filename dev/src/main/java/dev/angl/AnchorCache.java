/*
 * Indexes block positions whose state matches class_2246.field_23152, mapping each to its
 * class_4969.field_23153 value. Chunk load and unload events and single-block changes through upd
 * feed the index. chunkIndex lists the keys found per chunk column, so unload can drop them
 * without scanning map. lvl records the world the entries belong to.
 */
package dev.angl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_4969;
import net.minecraft.class_638;

public class AnchorCache {

    public static final Map<Long, Integer> map = new HashMap<>();
    public static Object lvl;
    static final Map<Long, ArrayList<Long>> chunkIndex = new HashMap<>();

    /**
     * Takes block coordinates, shifts them to column coordinates and packs x into the low 32 bits
     * and z into the high 32. The masks stop a negative x from sign-filling the z half. For
     * example, x=-1 and z=32 give a low half of 0xFFFFFFFF and a high half of 2.
     */
    static long chunkKey(int x, int z) {
        return ((x >> 4) & 0xFFFFFFFFL) | (((long) (z >> 4) & 0xFFFFFFFFL) << 32);
    }

    public static void load(class_638 world, class_2818 chunk) {
        // The first chunk of a new world empties the cache here, so Emitters.gather's check for a new
        // world does not wipe the anchors indexed before its first frame.
        if (lvl != world) { clear(); lvl = world; }
        class_1923 cp = chunk.method_12004();
        class_2826[] sections = chunk.method_12006();
        ArrayList<Long> found = null;
        for (int i = 0; i < sections.length; i++) {
            class_2826 sec = sections[i];
            // Sections that are null, flagged by method_38292, or holding no matching state are
            // skipped before the 4096-cell scan.
            if (sec == null || sec.method_38292()) continue;
            if (!sec.method_19523(st -> st.method_27852(class_2246.field_23152))) continue;
            // This is the world y of the section's lowest row: its index offset by
            // world.method_32891(), times 16.
            int baseY = (world.method_32891() + i) << 4;
            for (int x = 0; x < 16; x++)
                for (int y = 0; y < 16; y++)
                    for (int z = 0; z < 16; z++) {
                        class_2680 st = sec.method_12254(x, y, z);
                        if (!st.method_27852(class_2246.field_23152)) continue;
                        long key = class_2338.method_10064(cp.method_8326() + x, baseY + y, cp.method_8328() + z);
                        map.put(key, st.method_11654(class_4969.field_23153));
                        if (found == null) found = new ArrayList<>();
                        found.add(key);
                    }
        }
        if (found != null) chunkIndex.put(chunkKey(cp.method_8326(), cp.method_8328()), found);
    }

    public static void unload(class_638 world, class_2818 chunk) {
        ArrayList<Long> old = chunkIndex.remove(chunkKey(chunk.method_12004().method_8326(), chunk.method_12004().method_8328()));
        if (old != null)
            for (long key : old) map.remove(key);
    }

    public static void upd(class_2338 pos, class_2680 state) {
        long key = pos.method_10063();
        if (state.method_27852(class_2246.field_23152)) {
            // put returns null only for a new position, so a value change on a known position adds
            // no second entry to the chunk list.
            if (map.put(key, state.method_11654(class_4969.field_23153)) == null)
                chunkIndex.computeIfAbsent(chunkKey(pos.method_10263(), pos.method_10260()), k -> new ArrayList<>()).add(key);
        } else {
            Integer old = map.remove(key);
            if (old != null) Emitters.ghost(pos, old);
            if (old == null) return;
            ArrayList<Long> list = chunkIndex.get(chunkKey(pos.method_10263(), pos.method_10260()));
            // key is a long, so this calls remove(Object) and removes by value, not by index.
            if (list != null) list.remove(key);
        }
    }

    public static void clear() {
        map.clear();
        chunkIndex.clear();
    }
}
