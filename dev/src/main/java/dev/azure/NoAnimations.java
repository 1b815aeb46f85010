/*
 * Stops an animation only when Mod.live("noanim") holds and M has a name for it; the name picks a
 * group whose noanim.* flag, default 1, decides.
 */
package dev.azure;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_7764;

public class NoAnimations {
    public static final Map<class_7764.class_12298, String> M = new WeakHashMap<>();

    public static boolean stop(class_7764.class_12298 anim) {
        if (!Mod.live("noanim"))
            return false;
        String name = M.get(anim);
        if (name == null)
            return false;
        // The first match wins: a name like "lava_water" maps to wat.
        String key = name.contains("water") ? "wat"
                   : name.contains("lava") ? "lav"
                   : name.contains("fire") ? "fir"
                   : name.contains("portal") || name.contains("gateway") ? "por"
                   : "oth";
        return Cfg.gi("noanim." + key, 1) == 1;
    }
}
