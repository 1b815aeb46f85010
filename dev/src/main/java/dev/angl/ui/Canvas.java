/*
 * Declares the drawing surface a menu paints through: rounded fills and outlines with separate top
 * and bottom colours, shadows, hue and saturation/value swatches, text and its measured width. The
 * item, player, entity, block and sprite hooks default to doing nothing, and the boolean ones
 * return false, so an implementation without that support reports it to the caller. The
 * single-colour fill and ring overloads pass one colour as both top and bottom.
 */
package dev.angl.ui;

public interface Canvas {
    void fill(float x, float y, float w, float h, float radius, int topArgb, int bottomArgb);

    void ring(float x, float y, float w, float h, float radius, float thickness, int topArgb, int bottomArgb);

    void shadow(float x, float y, float w, float h, float radius, float spread, int argb);

    void hue(float x, float y, float w, float h, float radius, int rightArgb);

    void sv(float x, float y, float w, float h, float radius, int hueArgb);

    void text(String s, float x, float y, int argb);

    int width(String s);

    default void item(String id, float x, float y, float s) {}

    default boolean player(float x, float y, float w, float h) { return false; }

    default void hurt() {}

    default boolean ent(String kind, int age, float x, float y, float w, float h, float rot, float tick) { return false; }

    default boolean blk(String kind, int charge, float cx, float cy, float s, float rot) { return false; }

    default void spr(String name, float cx, float cy, float size, int argb) {}

    default void fill(float x, float y, float w, float h, float radius, int argb) { fill(x, y, w, h, radius, argb, argb); }

    default void ring(float x, float y, float w, float h, float radius, float t, int argb) { ring(x, y, w, h, radius, t, argb, argb); }
}
