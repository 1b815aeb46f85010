/*
 * On client start this calls Cfg.ld, registers one key binding and stores it in key. At the end of
 * each client tick it drains that key's presses. With "wysslib" loaded it opens a Panel with no
 * parent; otherwise it sends a message to the player, if there is one.
 */
package dev.zalvinex;

import dev.tortenex.ui.Panel;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

public class TpGl implements ClientModInitializer {
    public static class_304 key;

    @Override
    public void onInitializeClient() {
        Cfg.ld();
        class_304 k = key = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.totemparticleglow.open", class_3675.field_16237.method_1444(),
            class_304.class_11900.method_74698(class_2960.method_60655("totemparticleglow", "main"))));

        ClientTickEvents.END_CLIENT_TICK.register((class_310 m) -> {
            // The loop consumes every queued press, so presses made while a screen is open are
            // discarded rather than kept for later.
            while (k.method_1436()) {
                if (m.field_1755 == null) { // only when no screen is open
                    if (FabricLoader.getInstance().isModLoaded("wysslib")) m.method_1507(new Panel(null));
                    else if (m.field_1724 != null) m.field_1724.method_7353(
                        class_2561.method_43470("Totem Particle Glow needs Wysss Library to open its menu"), true);
                }
            }
        });
    }
}
