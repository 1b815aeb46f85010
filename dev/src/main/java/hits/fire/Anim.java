/*
 * the flame animation styles, each paired with a fixed label string.
 */
package hits.fire;

/** How the flame pulses. */
public enum Anim {
    STATIC("Static"), PULSE("Pulse"), RAINBOW("Rainbow"),
    FLICKER("Flicker"), SHIMMER("Shimmer");

    public final String label;

    Anim(String label) {
        this.label = label;
    }
}
