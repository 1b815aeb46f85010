/*
 * Makes identifiers in the hitcolor namespace from a path via class_2960.
 */
package dev.galsaria;

import net.minecraft.class_2960;

public final class Glow {
    public static final String ID = "hitcolor";

    public static class_2960 id(String path) {
        return class_2960.method_60655(ID, path);
    }
}
