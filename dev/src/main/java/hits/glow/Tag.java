package hits.glow;

/**
 * A flag mixed into render states marking them as totem geometry.
 */
public interface Tag {

    /**
     * Read and set as a pair on each render state.
     */
    boolean tg$totem();

    void tg$totem(boolean value);
}
