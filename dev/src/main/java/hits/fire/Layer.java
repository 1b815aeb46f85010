/*
 * Holds one glow layer's settings; fix pulls loaded values into range, and live decides whether
 * Look and Halo draw the layer at all.
 */
package hits.fire;

/**
 * One glow layer: a color, a reach and how bright it is.
 */
public final class Layer {

    public boolean on = true;
    public int color;
    public float radius;
    public float strength;
    public float falloff;

    public Layer() {
    }

    public Layer(int color, float radius, float strength, float falloff) {
        this.color = color;
        this.radius = radius;
        this.strength = strength;
        this.falloff = falloff;
    }

    public Layer copy() {
        Layer copy = new Layer(this.color, this.radius, this.strength, this.falloff);
        copy.on = this.on;
        return copy;
    }

    /**
     * Keeps only the low 24 bits of color, then clamps; for example radius 12 becomes 10 and
     * falloff 0.1 becomes 0.25. The NaN checks run after the clamps and reset the values to 3, 1
     * and 1.
     */
    void fix() {
        this.color &= 0xffffff;
        this.radius = Colors.clamp(this.radius, 0.0f, 10.0f);
        this.strength = Colors.clamp(this.strength, 0.0f, 5.0f);
        this.falloff = Colors.clamp(this.falloff, 0.25f, 3.0f);
        if (Float.isNaN(this.radius)) this.radius = 3.0f;
        if (Float.isNaN(this.strength)) this.strength = 1.0f;
        if (Float.isNaN(this.falloff)) this.falloff = 1.0f;
    }

    /**
     * Whether the layer does anything
     */
    public boolean live() {
        // A strength of 0.001 or less counts as off even when on is true.
        return this.on && this.strength > 0.001f;
    }
}
