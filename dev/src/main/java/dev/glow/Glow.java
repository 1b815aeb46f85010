package dev.glow;

import net.minecraft.class_2960;

public final class Glow {

    public static final String ID = "xpglow";

    /**
     * Builds identifiers in the xpglow namespace, for example "pipeline/ui_0".
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(ID, path);
    }
}
