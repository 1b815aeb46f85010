/*
 * Client entry point: it loads the settings, then registers a key binding on a fixed default key
 * in the pribelio main category. At the end of each client tick it handles every press that
 * method_1436 reports. A press is ignored while client.field_1755 is non-null. Otherwise it opens
 * Panel when wysslib is loaded; if wysslib is absent, it sends a text to client.field_1724 when
 * that is non-null.
 */
package dev.pribelio;

import dev.evlevan.ui.Panel;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_3675;

public class CrGl implements ClientModInitializer {

    public static class_304 key;

    @Override
    public void onInitializeClient() {
        // Settings are loaded before the tick handler is registered, so Cfg.c is ready before any
        // press can be handled.
        Cfg.ld();

        key = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pribelio.open",
                class_3675.field_16237.method_1444(),
                class_304.class_11900.method_74698(Glow.id("main"))
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (key.method_1436()) {
                if (client.field_1755 != null) continue;
                if (FabricLoader.getInstance().isModLoaded("wysslib")) {
                    client.method_1507(new Panel(null));
                } else if (client.field_1724 != null) {
                    client.field_1724.method_7353(
                            class_2561.method_43470("Crystal Glow needs Wysss Library to open its menu"), true);
                }
            }
        });
    }
}
