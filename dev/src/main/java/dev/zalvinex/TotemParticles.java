package dev.zalvinex;

import java.util.ArrayList;

import net.minecraft.class_703;

public class TotemParticles {
    public static final ArrayList<class_703> list = new ArrayList<>();

    public static void add(class_703 p) {
        // Drop the oldest entry once more than 400 are tracked.
        if (list.size() > 400) list.remove(0);
        // The list settles at 401 entries, because with 401 one is removed and the add restores
        // 401.
        list.add(p);
    }
}
