/*
 * Registers a key binding in the mod's own category and, after each client tick, drains its queued
 * presses, opening a Panel only while no screen is open.
 */
package hits.glow;

import hits.glow.ui.Panel;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;

/** The key binding that opens the menu. */
public final class Keys {

    private static class_304 open;

    private Keys() {}

    public static void register() {
        class_304.class_11900 category = class_304.class_11900.method_74698(Glow.id("main"));
        open = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.zalvinex.open", 75, category));

        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            // The loop consumes every press queued this tick; presses made while field_1755 is
            // non-null are consumed with no effect.
            while (open.method_1436()) {
                if (mc.field_1755 == null) mc.method_1507(new Panel(null));
            }
        });
    }
}
