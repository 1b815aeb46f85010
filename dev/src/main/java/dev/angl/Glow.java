/*
 * Builds identifiers under the anchorglow namespace through class_2960.method_60655.
 */
package dev.angl;

import net.minecraft.class_2960;

public final class Glow {

    public static final String ID = "anchorglow";

    public static class_2960 id(String path) {
        return class_2960.method_60655(ID, path);
    }
}
