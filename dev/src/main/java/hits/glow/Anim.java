package hits.glow;

/** Colour motion (shared by the eye and body layers). */
public enum Anim {
    STATIC("Static"), PULSE("Pulse"), RAINBOW("Rainbow"), FLICKER("Flicker"), SHIMMER("Shimmer");

    /**
     * Display name only; Gson saves the constant's own name, not this label.
     */
    public final String label;

    Anim(String label) {
        this.label = label;
    }
}
