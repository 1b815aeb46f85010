package dev.glow;

import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_243;
import net.minecraft.class_310;

// gathers the experience orbs of the client world as glow points
public class Emitters {

    public static void gather() {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return;

        for (class_1297 entity : client.field_1687.method_18112()) {
            if (!(entity instanceof class_1303) || entity.method_31481()) continue;
            class_243 pos = entity.method_30950(GlowPoints.partialTick);
            // The orb is half a block tall, so its middle is a quarter block above its feet. The
            // glow is 1.5 times the orb, as in the menu preview.
            int col = Cfg.c.oc ? orbCol(entity.field_6012 + GlowPoints.partialTick) : GlowPoints.cur.col;
            GlowPoints.add(pos.field_1352, pos.field_1351 + 0.25, pos.field_1350, 0.75f, col, 1f,
                    entity.method_5628());
        }
    }

    /** Cycling orb colour as 0x00RRGGBB for the orb's age in ticks, as the menu preview draws it. */
    static int orbCol(float t) {
        float h = t / 4f;
        int r = (int) ((Math.sin(h) + 1) * 0.5 * 255);
        int b = (int) ((Math.sin(h + 4.1887903f) + 1) * 0.10000000149011612f * 255);
        return (r << 16) | 0x00FF00 | b;
    }
}
