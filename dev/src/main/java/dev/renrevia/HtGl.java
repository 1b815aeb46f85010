package dev.renrevia;

import dev.renrevia.ui.Panel;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_3675;

// client entry point: loads the settings and registers the key that opens the settings panel

public class HtGl implements ClientModInitializer {
    public static class_304 key;

    @Override
    public void onInitializeClient() {
        Cfg.ld();// saved settings get restored before anything draws
        key = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.hitglow.open", class_3675.field_16237.method_1444(),
                class_304.class_11900.method_74698(Glow.id("main"))));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // drains every press queued this tick. continue still consumes presses made while a
            // menu is open, so they don't fire later.
            while (key.method_1436()) {
                if (client.field_1755 != null) continue; // don't open under another menu
                // checked on each press, since the panel comes from that library.
                if (FabricLoader.getInstance().isModLoaded("wysslib")) {
                    client.method_1507(new Panel(null));
                } else if (client.field_1724 != null) {
                    // the library is optional, so tell the player instead of opening the panel
                    client.field_1724.method_7353(class_2561.method_43470("Hit Glow needs Wysss Library to open its menu"), true);
                }
            }
        });
    }
}
