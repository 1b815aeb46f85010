package hits.glow.ui;

/** The drawing surface the menu paints itself with. */
public interface Canvas {

    /** Rounded box with a vertical gradient from {@code top} to {@code bottom}. */
    void fill(float x, float y, float w, float h, float r, int top, int bottom);

    /** Rounded outline of thickness {@code t} with a vertical gradient. */
    void ring(float x, float y, float w, float h, float r, float t, int top, int bottom);

    /** A blurred rounded block around the box. */
    void shadow(float x, float y, float w, float h, float r, float blur, int argb);

    void hue(float x, float y, float w, float h, float r, int argb);

    void sv(float x, float y, float w, float h, float r, int argb);

    void text(String s, float x, float y, int argb);

    int width(String s);

    /**
     * Draws a size-by-size icon at x, y. Any halo extends beyond that square.
     */
    void totem(float x, float y, float size);

    /**
     * Solid box: the same colour goes to top and bottom, so there is no gradient.
     */
    default void fill(float x, float y, float w, float h, float r, int argb) {
        fill(x, y, w, h, r, argb, argb);
    }

    /**
     * Solid outline: the same colour goes to top and bottom.
     */
    default void ring(float x, float y, float w, float h, float r, float t, int argb) {
        ring(x, y, w, h, r, t, argb, argb);
    }
}
