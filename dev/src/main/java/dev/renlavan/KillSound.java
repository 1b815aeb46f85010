/*
 * Four constants whose toString returns the label given to each constructor instead of the
 * constant name.
 */
package dev.renlavan;

public enum KillSound {
    LVLUP("Level Up"),
    ORB("Experience Orb"),
    TOTM("Totem of Undying"),
    THNDR("Thunder");

    final String label;

    KillSound(String name) {
        label = name;
    }

    @Override
    public String toString() {
        return label;
    }
}
