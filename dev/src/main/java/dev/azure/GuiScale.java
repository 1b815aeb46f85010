package dev.azure;

import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * GUI scale for Azure's own screens. They are laid out for a GUI scale of at most 2, so while one
 * is shown the game's scale is capped at 2, and f() gives the menu the rest of the user's scale so
 * it keeps the size the user chose.
 */
public class GuiScale {
    static final int MAX = 2;
    /** Whether the screen being shown is one of Azure's; set by ap before the screen changes. */
    static boolean own;
    static int user = MAX, used = MAX;

    static boolean own(class_437 s) {
        return s != null && s.getClass().getPackageName().equals("dev.azure");
    }

    /** Called with every screen about to be shown; recomputes the scale when the cap comes or goes. */
    public static void ap(class_310 mc, class_437 s) {
        boolean o = own(s);
        if (o == own) return;
        own = o;
        mc.method_15993();
    }

    /**
     * The final GUI scale, from the one the game worked out for the window. The current screen is
     * the one being replaced while ap runs, so the choice follows ap's flag.
     */
    public static int sc(class_310 mc, class_437 s, int v) {
        user = v;
        used = own ? Math.min(v, MAX) : v;
        return used;
    }

    /** The user's scale over the one in use: 1 unless the cap lowered it. */
    public static float f() {
        return user / (float) used;
    }
}
