/*
 * Drawing surface the panels render through: rounded fills, rings and shadows, hue and
 * saturation-value areas, text, and measured text width. Capabilities with default bodies draw
 * nothing, and the boolean ones return false, so callers must cope with a backend that skips them.
 * The single-color fill and ring overloads pass their one color as both color arguments.
 */
package dev.lorlenor.ui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public interface Canvas {
    void fill(float x, float y, float w, float h, float radius, int argb0, int argb1);

    void ring(float x, float y, float w, float h, float radius, float t, int argb0, int argb1);

    void shadow(float x, float y, float w, float h, float radius, float blur, int argb);

    void hue(float x, float y, float w, float h, float radius, int side);

    void sv(float x, float y, float w, float h, float radius, int side);

    void text(String s, float x, float y, int argb);

    /**
     * Width is in the same units as the x coordinates. Frame and Hub subtract it from a right edge
     * to right-align labels, and compare it against a limit to truncate text.
     */
    int width(String s);

    // optional drawing capabilities; a backend that cannot draw these keeps the no-op defaults
    default void item(String id, float x, float y, float size) {
    }

    default boolean player(float x, float y, float w, float h) {
        return false;
    }

    default void img(float x, float y, float size) {
    }

    default void hurt() {
    }

    default void itm(String id, float x, float y, float size, boolean foil) {
    }

    default boolean ent(String id, int variant, float x, float y, float w, float h, float yaw, float age) {
        return false;
    }

    default boolean blk(String id, int variant, float x, float y, float size, float yaw) {
        return false;
    }

    default void spr(String kind, float x, float y, float size, int argb) {
    }

    default void fill(float x, float y, float w, float h, float radius, int argb) {
        fill(x, y, w, h, radius, argb, argb);
    }

    default void ring(float x, float y, float w, float h, float radius, float t, int argb) {
        ring(x, y, w, h, radius, t, argb, argb);
    }
}
