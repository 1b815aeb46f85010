/*
 * Switches nine client options between a reduced set and the values they had before. With on true,
 * apply hands each current value to Cfg.si under a low.* key and sets low.saved to 1, then
 * overwrites the options. With on false, it restores from those keys only while low.saved is 1,
 * then sets it back to 0. Because the snapshot is taken only while low.saved is 0, repeated
 * enables keep the first snapshot.
 */
package dev.azure;

import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_4063;
import net.minecraft.class_4066;

public class LowGraphics {
    /**
     * Entries match the suffixes of the low.* keys below, in the same order.
     */
    static final String[] PRESET_KEYS = {"rd", "sd", "pt", "cl", "ao", "bb", "ed", "sh", "mm"};

    public static void apply(boolean on, int preset) {
        class_310 client = class_310.method_1551();
        class_315 options = client.field_1690;
        if (on) {
            // remember the user's own settings once, so they can be restored later
            if (Cfg.gi("low.saved", 0) == 0) {
                Cfg.si("low.rd", options.method_42503().method_41753());
                Cfg.si("low.sd", options.method_42510().method_41753());
                // Enum options are kept as ordinals and booleans as 1 or 0.
                Cfg.si("low.pt", ((class_4066) options.method_42475().method_41753()).ordinal());
                Cfg.si("low.cl", ((class_4063) options.method_42528().method_41753()).ordinal());
                Cfg.si("low.ao", ((Boolean) options.method_41792().method_41753()) ? 1 : 0);
                Cfg.si("low.bb", options.method_41805().method_41753());
                // The double is kept as an int percentage, so 0.75 becomes 75, and the restore
                // turns 75 back into 0.75 by dividing by 100.0.
                Cfg.si("low.ed", (int) Math.round(((Double) options.method_42517().method_41753()) * 100));
                Cfg.si("low.sh", ((Boolean) options.method_42435().method_41753()) ? 1 : 0);
                Cfg.si("low.mm", options.method_42563().method_41753());
                Cfg.si("low.saved", 1);
            }
            // Only preset 1 picks the lower values; any other number gets the milder set, e.g. 8
            // rather than 5 for the first option.
            boolean ultra = preset == 1;
            options.method_42503().method_41748(ultra ? 5 : 8);
            options.method_42510().method_41748(ultra ? 5 : 6);
            options.method_42475().method_41748(ultra ? class_4066.field_18199 : class_4066.field_18198);
            options.method_42528().method_41748(class_4063.field_18162);
            options.method_41792().method_41748(false);
            options.method_41805().method_41748(0);
            options.method_42517().method_41748(ultra ? 0.5 : 0.75);
            options.method_42435().method_41748(false);
            options.method_42563().method_41748(0);
        } else {
            if (Cfg.gi("low.saved", 0) == 1) {
                options.method_42503().method_41748(Cfg.gi("low.rd", 12));
                options.method_42510().method_41748(Cfg.gi("low.sd", 12));
                // Stored ordinals are clamped before indexing, to 0..2 here and to the enum length
                // on the next line, so 7 maps to index 2 instead of throwing.
                options.method_42475().method_41748(class_4066.values()[Math.max(0, Math.min(2, Cfg.gi("low.pt", 0)))]);
                options.method_42528().method_41748(class_4063.values()[Math.max(0, Math.min(class_4063.values().length - 1, Cfg.gi("low.cl", 2)))]);
                options.method_41792().method_41748(Cfg.gi("low.ao", 1) == 1);
                options.method_41805().method_41748(Cfg.gi("low.bb", 2));
                options.method_42517().method_41748(Cfg.gi("low.ed", 100) / 100.0);
                options.method_42435().method_41748(Cfg.gi("low.sh", 1) == 1);
                options.method_42563().method_41748(Cfg.gi("low.mm", 4));
                Cfg.si("low.saved", 0);
            }
        }
        // Runs on both branches, even when nothing was saved or changed.
        options.method_1640();
    }
}
