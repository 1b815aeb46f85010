/*
 * Declares the drawing primitives a menu is drawn through: rounded rectangles filled or outlined
 * with a top and bottom colour, shadows, hue and saturation-value fields, and text with its
 * measured width. The item, player preview and hurt hooks do nothing by default, and the
 * single-colour fill and ring overloads pass one colour as both top and bottom.
 */
package dev.galsaria.ui;

/** Drawing surface the menu draws through. Methods with defaults are optional. */
public interface Canvas {

    void fill(float x, float y, float w, float h, float corner, int top, int bottom);

    void ring(float x, float y, float w, float h, float corner, float thick, int top, int bottom);

    void shadow(float x, float y, float w, float h, float corner, float blur, int argb);

    void hue(float x, float y, float w, float h, float corner, int top);

    void sv(float x, float y, float w, float h, float corner, int top);

    void text(String s, float x, float y, int argb);

    int width(String s);

    default void item(String id, float x, float y, float size) {}

    default boolean player(float x, float y, float w, float h) {
        return false;
    }

    default void hurt() {}

    default void fill(float x, float y, float w, float h, float corner, int argb) {
        fill(x, y, w, h, corner, argb, argb);
    }

    default void ring(float x, float y, float w, float h, float corner, float thick, int argb) {
        ring(x, y, w, h, corner, thick, argb, argb);
    }
}
