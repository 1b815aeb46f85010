package dev.tortenex.ui;

/** Drawing primitives used by the menu: rounded boxes with a vertical gradient,
 * rounded rings, soft shadows, hue and saturation/value fills, and text. */
public interface Canvas {

    /**
     * r is the corner radius; top and bottom are ARGB colours at the top and bottom edges, blended
     * vertically.
     */
    void fill(float x, float y, float w, float h, float r, int top, int bottom);

    /**
     * stroke is the ring thickness, in the same units as r.
     */
    void ring(float x, float y, float w, float h, float r, float stroke, int top, int bottom);

    /** Soft box shadow around the rect. */
    void shadow(float x, float y, float w, float h, float r, float blur, int argb);

    void hue(float x, float y, float w, float h, float r, int hueArgb);

    void sv(float x, float y, float w, float h, float r, int svArgb);

    void text(String s, float x, float y, int argb);

    int width(String s);

    // Optional extras; the defaults draw nothing.
    default void item(String id, float cx, float cy, float size) {}

    /** Returns whether it drew. */
    default boolean player(float x, float y, float w, float h) { return false; }

    /**
     * Takes no drawing arguments; Panel uses it to set the player's hurt fields.
     */
    default void hurt() {}

    /** Returns whether it drew. */
    default boolean ent(String which, int arg, float x, float y, float w, float h, float yaw, float age) { return false; }

    /** Returns whether it drew. */
    default boolean blk(String which, int arg, float cx, float cy, float size, float yaw) { return false; }

    /** A sprite from the particles atlas. */
    default void spr(String id, float cx, float cy, float size, int argb) {}

    /**
     * Single colour: the same value is used for both gradient ends.
     */
    default void fill(float x, float y, float w, float h, float r, int argb) {
        fill(x, y, w, h, r, argb, argb);
    }

    default void ring(float x, float y, float w, float h, float r, float stroke, int argb) {
        ring(x, y, w, h, r, stroke, argb, argb);
    }
}
