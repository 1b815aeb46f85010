package hits.fire.ui;

/** The few gradient primitives the settings screen needs. */
public interface Canvas {

	/**
	 * A solid fill is just a gradient whose top and bottom colors match.
	 */
	default void fill(float x, float y, float w, float h, float r, int argb) {
		fill(x, y, w, h, r, argb, argb);
	}

	default void ring(float x, float y, float w, float h, float r, float t, int argb) {
		ring(x, y, w, h, r, t, argb, argb);
	}

	/**
	 * The color blends vertically from top to bottom; r is the corner value.
	 */
	void fill(float x, float y, float w, float h, float r, int top, int bottom);

	/**
	 * Same as fill, but t gives the thickness of the outline band.
	 */
	void ring(float x, float y, float w, float h, float r, float t, int top, int bottom);

	/** A shadow reaching {@code blur} pixels past the box edge. */
	void shadow(float x, float y, float w, float h, float r, float blur, int argb);

	void hue(float x, float y, float w, float h, float r, int hueArgb);

	void sv(float x, float y, float w, float h, float r, int alphaArgb);

	/** Draws {@code s} with its top left corner at {@code x,y}. */
	void text(String s, float x, float y, int argb);

	/**
	 * Pixel width of s in the same font that text uses.
	 */
	int width(String s);

	/** The vanilla fire sprite at {@code x,y}, with its halo when that is enabled. */
	void flame(float x, float y, float size, boolean soul);
}
