/*
 * Pairs the shared ID namespace with a path through method_60655, so every caller uses the same
 * namespace.
 */
package dev.zalvinex;

import net.minecraft.class_2960;

/** Shared identifiers. */
public final class Glow {
    public static final String ID = "totemparticleglow";

    public static class_2960 id(String path) {
        return class_2960.method_60655(ID, path);
    }
}
