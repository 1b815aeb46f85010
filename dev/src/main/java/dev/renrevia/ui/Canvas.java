package dev.renrevia.ui;

public interface Canvas {
    /**
     * The top colour goes on the upper edge and bottom on the lower edge, giving a vertical
     * gradient.
     */
    void fill(float x, float y, float w, float h, float r, int top, int bottom);

    void ring(float x, float y, float w, float h, float r, float t, int top, int bottom);

    void shadow(float x, float y, float w, float h, float r, float blur, int argb);

    void hue(float x, float y, float w, float h, float r, int argb);

    void sv(float x, float y, float w, float h, float r, int argb);

    void text(String s, float x, float y, int argb);

    int width(String s);

    /** Draws an item icon; no-op by default. */
    default void item(String id, float x, float y, float size) {
    }

    /** Draws a player preview in the given rect; false if not supported. */
    default boolean player(float x, float y, float w, float h) {
        // Returning false tells the caller that nothing was drawn.
        return false;
    }

    /** Plays a hurt flash; no-op by default. */
    default void hurt() {
    }

    /** Draws an entity preview of the given kind in the given rect; false if not supported. */
    default boolean ent(String kind, int n, float x, float y, float w, float h, float yaw, float age) {
        return false;
    }

    /** Draws a block preview centred on (cx, cy); false if not supported. */
    default boolean blk(String kind, int n, float cx, float cy, float s, float yaw) {
        return false;
    }

    /** Draws a sprite by name; no-op by default. */
    default void spr(String name, float x, float y, float size, int argb) {
    }

    // Single-colour shorthand for the gradient fill.
    default void fill(float x, float y, float w, float h, float r, int argb) {
        fill(x, y, w, h, r, argb, argb);
    }

    /**
     * Single-colour shorthand for the gradient ring.
     */
    default void ring(float x, float y, float w, float h, float r, float t, int argb) {
        ring(x, y, w, h, r, t, argb, argb);
    }
}
