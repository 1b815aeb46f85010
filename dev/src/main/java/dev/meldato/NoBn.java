/*
 * Client entry point plus a count cross-fade renderer. Initialization loads Cfg and polls the key
 * each tick to open the settings. GuiGfxMxn calls fade with a draw position; fade keeps one
 * FadeState per position in cache. While a count change is younger than Cfg.c.ms, it draws the old
 * and new counts itself and returns true.
 */
package dev.meldato;

import java.util.HashMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3675;

public class NoBn implements ClientModInitializer {
    public static class_304 key;

    /**
     * Holds one record per position: the last item, the current and previous counts, the nanoTime
     * of the last count change (0 means none), and the nanoTime of the last draw.
     */
    static class FadeState {
        class_1792 item;
        int now;
        int old;
        long changedAt;
        long seen;
    }

    /**
     * fade adds one entry per distinct position key and never removes any.
     */
    static final HashMap<Long, FadeState> cache = new HashMap<>();
    public static int fades;

    @Override
    public void onInitializeClient() {
        Cfg.ld();
        key = KeyBindingHelper.registerKeyBinding(new class_304("key.nobounce.open",
                class_3675.field_16237.method_1444(),
                class_304.class_11900.method_74698(class_2960.method_60655("nobounce", "main"))));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (key.method_1436()) {
                if (client.field_1755 != null) continue;
                if (FabricLoader.getInstance().isModLoaded("wysslib"))
                    client.method_1507(Gui.open(null));
                else if (client.field_1724 != null)
                    client.field_1724.method_7353(class_2561.method_43470("No Bounce needs Wysss Library to open its menu"), true);
            }
        });
    }

    public static boolean fade(class_332 g, class_327 font, class_1799 stack, int x, int y) {
        long now = System.nanoTime();
        // Slot position is the cache key
        long key2 = ((long) x << 20) ^ y;
        FadeState s = cache.computeIfAbsent(key2, k -> new FadeState());
        int count = stack.method_7947();
        // Start over when the item changed or the slot was not drawn for 400 ms
        if (s.item != stack.method_7909() || now - s.seen > 400_000_000L) {
            s.item = stack.method_7909();
            s.now = count;
            s.old = count;
            // A changedAt of 0 makes p 1 below, so the caller draws normally.
            s.changedAt = 0;
        } else if (s.now != count) {
            s.old = s.now;
            s.now = count;
            s.changedAt = now;
        }
        s.seen = now;
        // p is the elapsed fraction of the fade; with ms 150, a change 75 ms ago gives p 0.5.
        float p = s.changedAt == 0 ? 1f : (now - s.changedAt) / (Cfg.c.ms * 1e6f);
        if (p >= 1f || s.old == s.now) return false;
        fades++;
        // The old count fades out while the new one fades in, with each alpha floored at 8; at p
        // 0.25, a is 191 and b is 64.
        int a = Math.max(8, Math.round(255 * (1f - p)));
        int b = Math.max(8, Math.round(255 * p));
        // A count of 1 is never drawn, so a change from 1 to 2 only fades in the 2.
        if (s.old != 1) one(g, font, s.old, x, y, a);
        if (s.now != 1) one(g, font, s.now, x, y, b);
        return true;
    }

    static void one(class_332 g, class_327 font, int n, int x, int y, int a) {
        String t = String.valueOf(n);
        // Right-aligns the text so it ends at x+17 and draws it at y+9, in white with the alpha in
        // the top byte.
        g.method_51433(font, t, x + 19 - 2 - font.method_1727(t), y + 6 + 3, a << 24 | 0xFFFFFF, true);
    }
}
