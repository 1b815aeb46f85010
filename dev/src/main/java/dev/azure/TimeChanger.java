package dev.azure;

import net.minecraft.class_310;

public class TimeChanger {
    static double cycle;
    public static long now = 6000;

    static final int[] PHASES = {0, 23000, 1000, 6000, 12500, 13500, 18000};

    // sets the client world's time of day from a preset or custom value, optionally advancing it
    public static void tick(class_310 mc) {
        if (!Mod.live("time") || mc.field_1687 == null) return;
        int pr = Cfg.gi("time.pr", 2);
        // Presets 1..6 come from PHASES. 0 or any out-of-range value uses the custom time.t.
        long base = (pr > 0 && pr < PHASES.length) ? PHASES[pr] : Cfg.gi("time.t", 6000);
        if (Cfg.gi("time.mode", 0) == 1) {
            // The default speed of 20 adds one tick per call.
            cycle += Cfg.gi("time.sp", 20) / 20.0;
        } else cycle = 0;
        // The double modulo keeps t within 0..23999 even for a negative base; -500 gives 23500.
        long t = ((base + (long) cycle) % 24000 + 24000) % 24000;
        now = t;
        mc.field_1687.method_29089(mc.field_1687.method_75260(), t, false);
    }
}
