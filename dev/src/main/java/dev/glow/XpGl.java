/*
 * Client entry point: Cfg.ld() runs first, then the open-panel key is registered under the
 * "xpglow:main" category. A handler at the end of every client tick polls that key, so the key
 * field is set before any tick reads it.
 */
package dev.glow;

import dev.quanotor.ui.Panel;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

public class XpGl implements ClientModInitializer {

    public static class_304 key;

    @Override
    public void onInitializeClient() {
        Cfg.ld();
        key = KeyBindingHelper.registerKeyBinding(new class_304("key.xpglow.open", class_3675.field_16237.method_1444(),
                class_304.class_11900.method_74698(class_2960.method_60655("xpglow", "main"))));

        // The hotkey opens the panel only when no screen is open; without Wysss Library it shows a hint instead.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop drains every queued press in one tick. Presses made while a screen is open
            // are still consumed by method_1436, then skipped.
            while (key.method_1436()) {
                if (client.field_1755 != null) continue;
                if (FabricLoader.getInstance().isModLoaded("wysslib")) {
                    // Null parent, so the panel has no screen to return to.
                    client.method_1507(new Panel(null));
                } else if (client.field_1724 != null) {
                    client.field_1724.method_7353(class_2561.method_43470(
                            "XP Glow needs Wysss Library to open its menu"), true);
                }
            }
        });
    }
}
