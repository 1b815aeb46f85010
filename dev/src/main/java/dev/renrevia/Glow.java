/*
 * Builds resource identifiers for a given path under the hitglow namespace.
 */
package dev.renrevia;

import net.minecraft.class_2960;

public final class Glow {
    public static final String ID = "hitglow";

    public static class_2960 id(String path) {
        return class_2960.method_60655(ID, path);
    }
}
