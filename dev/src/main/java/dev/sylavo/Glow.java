package dev.sylavo;

import net.minecraft.class_2960;

public final class Glow {
    public static final String ID = "frametrim";

    /**
     * E.g. id("core/quad") gives frametrim:core/quad.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(ID, path);
    }
}
