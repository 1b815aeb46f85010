/*
 * Declares the drawing calls Menu renders with: fills and rings that take a top and a bottom ARGB
 * color, shadows, hue and sv fills, text, and text width. The item, player and hurt calls default
 * to doing nothing, and the one-color fill and ring overloads pass one color as both ends.
 */
package dev.sylavo.ui;

/** the drawing calls the menu needs */
public interface Canvas {
    void fill(float x, float y, float w, float h, float r, int topArgb, int bottomArgb);

    void ring(float x, float y, float w, float h, float r, float stroke, int topArgb, int bottomArgb);

    void shadow(float x, float y, float w, float h, float r, float blur, int argb);

    void hue(float x, float y, float w, float h, float r, int pureArgb);

    void sv(float x, float y, float w, float h, float r, int hueArgb);

    void text(String text, float x, float y, int argb);

    /**
     * Must match the width text actually draws, because Menu uses it to right-align and center
     * labels and to size the tab segments.
     */
    int width(String text);

    default void item(String id, float x, float y, float size) {}

    default boolean player(float x, float y, float w, float h) {
        return false;
    }

    default void hurt() {}

    default void fill(float x, float y, float w, float h, float r, int argb) {
        fill(x, y, w, h, r, argb, argb);
    }

    default void ring(float x, float y, float w, float h, float r, float stroke, int argb) {
        ring(x, y, w, h, r, stroke, argb, argb);
    }
}
