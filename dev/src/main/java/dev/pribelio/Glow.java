package dev.pribelio;

import net.minecraft.class_2960;

public final class Glow {

    public static final String ID = "pribelio";

    /**
     * Builds identifiers in the pribelio namespace, for example "main".
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(ID, path);
    }
}
