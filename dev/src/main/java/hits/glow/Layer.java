/*
 * Holds one glow layer's mutable settings: fix() brings stored values into range, and live()
 * decides whether Look gives the layer any light.
 */
package hits.glow;

/** One glow layer: colour, radius, strength and falloff. */
public final class Layer {

    public boolean on = true;
    public int color;
    public float radius;
    public float strength;
    public float falloff;

    public Layer() {}

    public Layer(int color, float radius, float strength, float falloff) {
        this.color = color;
        this.radius = radius;
        this.strength = strength;
        this.falloff = falloff;
    }

    public Layer(int color, float radius, float strength, float falloff, boolean on) {
        this(color, radius, strength, falloff);
        this.on = on;
    }

    /**
     * on is copied explicitly because the four-argument constructor would leave it true.
     */
    public Layer copy() {
        Layer l = new Layer(color, radius, strength, falloff);
        l.on = on;
        return l;
    }

    /**
     * Masks colour to 24-bit RGB, dropping the top byte, and clamps the rest; for example, radius
     * 12 becomes 10 and falloff 0.1 becomes 0.25. NaN checks run after clamping and replace NaN
     * with 3, 1 and 1.
     */
    void fix() {
        color &= 0xFFFFFF;
        radius = Colors.clamp(radius, 0f, 10f);
        strength = Colors.clamp(strength, 0f, 5f);
        falloff = Colors.clamp(falloff, 0.25f, 3f);
        if (Float.isNaN(radius)) radius = 3f;
        if (Float.isNaN(strength)) strength = 1f;
        if (Float.isNaN(falloff)) falloff = 1f;
    }

    /** Whether the layer contributes any light. */
    public boolean live() {
        // Strength at or below 0.001 counts as off even when on is true.
        return on && strength > 0.001f;
    }
}
