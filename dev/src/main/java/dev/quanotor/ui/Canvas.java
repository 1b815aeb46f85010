package dev.quanotor.ui;

/**
 * Minimal 2D surface the {@link Menu} draws onto. Optional features have no-op defaults.
 */
public interface Canvas {
    /**
     * top and bottom are ARGB colours for the upper and lower edges of the shape.
     */
    void fill(float x, float y, float w, float h, float radius, int top, int bottom);
    void ring(float x, float y, float w, float h, float radius, float thickness, int top, int bottom);
    void shadow(float x, float y, float w, float h, float radius, float blur, int argb);
    void hue(float x, float y, float w, float h, float radius, int argb);
    void sv(float x, float y, float w, float h, float radius, int argb);
    void text(String s, float x, float y, int argb);
    /**
     * Width of s in the same units as the x coordinates, for layout.
     */
    int width(String s);

    /** Draw an item icon with its top-left at (x,y), pixel size. Default: no-op. */
    default void item(String id, float x, float y, float size) {}

    /** Render a player preview in the box; false if unavailable. */
    default boolean player(float x, float y, float w, float h) { return false; }

    /** Trigger the hurt tint on the preview player. */
    default void hurt() {}

    /** Render an entity ("crystal"/"xp") preview into the box; false if unavailable. */
    default boolean ent(String kind, int tex, float x, float y, float w, float h, float yaw, float age) { return false; }

    /**
     * 3D block in screen space (cx,cy = center, s = scale, yaw in radians, light = block state level).
     * False if the block can't be drawn.
     */
    default boolean blk(String which, int light, float cx, float cy, float s, float yaw) { return false; }

    /** Draw a named sprite at the given size, tinted with color. Default: no-op. */
    default void spr(String name, float x, float y, float size, int color) {}

    /**
     * Single-colour overloads pass one colour as both top and bottom, so the result is flat.
     */
    default void fill(float x, float y, float w, float h, float radius, int color) { fill(x, y, w, h, radius, color, color); }
    default void ring(float x, float y, float w, float h, float radius, float thickness, int color) { ring(x, y, w, h, radius, thickness, color, color); }
}
