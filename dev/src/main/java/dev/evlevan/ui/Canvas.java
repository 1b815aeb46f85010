package dev.evlevan.ui;

/**
 * Drawing surface used by the menu.
 *
 * <p>Coordinates are in UI pixels. Colours are 0xAARRGGBB.
 */
public interface Canvas {

    /**
     * Vertical gradient: topArgb on the top edge, blending to bottomArgb at the bottom.
     */
    void fill(float x, float y, float w, float h, float radius, int topArgb, int bottomArgb);

    /**
     * Outline of the same rounded rectangle; thickness is in UI pixels, like the bounds.
     */
    void ring(float x, float y, float w, float h, float radius, float thickness, int topArgb, int bottomArgb);

    /**
     * Same colour at both ends, so no gradient.
     */
    default void fill(float x, float y, float w, float h, float radius, int argb) {
        fill(x, y, w, h, radius, argb, argb);
    }

    /**
     * Same colour at both ends, so no gradient.
     */
    default void ring(float x, float y, float w, float h, float radius, float thickness, int argb) {
        ring(x, y, w, h, radius, thickness, argb, argb);
    }

    /** Soft shadow around the rectangle, spreading by {@code blur}. */
    void shadow(float x, float y, float w, float h, float radius, float blur, int argb);

    /** Hue strip of the colour picker. */
    void hue(float x, float y, float w, float h, float radius, int argb);

    /** Saturation/value area of the colour picker for the hue {@code argb}. */
    void sv(float x, float y, float w, float h, float radius, int argb);

    /** Text, top-left anchored at {@code (x,y)}. */
    void text(String s, float x, float y, int argb);

    /**
     * Width of s in UI pixels, used for laying out text.
     */
    int width(String s);

    /** Item icon for {@code id}; no-op by default. */
    default void item(String id, float x, float y, float size) {}

    /** Atlas sprite; no-op by default. */
    default void spr(String name, float x, float y, float size, int argb) {}

    /**
     * Entity preview. {@code kind} is {@code crystal} (end crystal) or
     * {@code xp} (experience orb). Returns false when nothing was drawn.
     */
    default boolean ent(String kind, int n, float x, float y, float w, float h, float yaw, float age) {
        // Returning false lets the caller draw its own fallback.
        return false;
    }

    /**
     * Block preview. {@code kind} is {@code anchor}; {@code n} is its charge.
     * Returns false when nothing was drawn.
     */
    default boolean blk(String kind, int n, float cx, float cy, float size, float yaw) {
        return false;
    }

    /** Player preview. Returns false when nothing was drawn. */
    default boolean player(float x, float y, float w, float h) {
        return false;
    }

    /** Plays the player preview's hurt flash. */
    default void hurt() {}
}
