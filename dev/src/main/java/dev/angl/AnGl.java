/*
 * Sets up the client side: loads and clamps the settings, connects chunk load, chunk unload and
 * disconnect events to AnchorCache so its index follows the loaded world, and registers a key
 * binding. Presses of that binding are handled at the end of every client tick.
 */
package dev.angl;

import dev.angl.ui.Panel;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

public class AnGl implements ClientModInitializer {

    public static class_304 key;

    @Override
    public void onInitializeClient() {
        Cfg.ld();
        ClientChunkEvents.CHUNK_LOAD.register(AnchorCache::load);
        ClientChunkEvents.CHUNK_UNLOAD.register(AnchorCache::unload);
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> AnchorCache.clear());

        // Unbound by default
        key = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.anchorglow.open", class_3675.field_16237.method_1444(),
                class_304.class_11900.method_74698(class_2960.method_60655("anchorglow", "main"))));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop runs until method_1436 reports no pending press, so each press in a tick is
            // consumed. Presses made while client.field_1755 is set are dropped, not queued. Panel
            // opens only when wysslib is loaded.
            while (key.method_1436()) {
                if (client.field_1755 != null) continue;
                if (FabricLoader.getInstance().isModLoaded("wysslib")) {
                    client.method_1507(new Panel(null));
                } else if (client.field_1724 != null) {
                    client.field_1724.method_7353(class_2561.method_43470("Anchor Glow needs Wysss Library to open its menu"), true);
                }
            }
        });
    }
}
