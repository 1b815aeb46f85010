/*
 * Client entry point: loads the config and opacity tables first, wraps every baked block model in
 * OpacityModel, then registers a key binding that is polled at the end of each client tick. A
 * press opens the Gui menu only when no screen is already shown and wysslib is loaded; without
 * wysslib the player instead gets a notice asking for Wysss Library.
 */
package dev.itop;

import dev.itop.ui.Gui;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

public class Itop implements ClientModInitializer {
    public static class_304 key;

    @Override
    public void onInitializeClient() {
        // Loading first fills Opacities's tables before any model or item renders.
        Cfg.ld();

        ModelLoadingPlugin.register(ctx -> ctx.modifyBlockModelAfterBake()
            .register(ModelModifier.WRAP_PHASE, (m, c) -> new OpacityModel(m)));

        class_304 k = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.itemsopacity.open", class_3675.field_16237.method_1444(),
            class_304.class_11900.method_74698(class_2960.method_60655("itemsopacity", "main"))));
        key = k;
        ClientTickEvents.END_CLIENT_TICK.register(c -> {
            // Looping until method_1436 returns false handles every press queued in one tick, and
            // a press arriving while a screen is open only hits continue.
            while (k.method_1436()) {
                if (c.field_1755 != null) continue;
                if (FabricLoader.getInstance().isModLoaded("wysslib")) {
                    c.method_1507(Gui.open(null));
                } else if (c.field_1724 != null) {
                    c.field_1724.method_7353(class_2561.method_43470("Items Opacity needs Wysss Library to open its menu"), true);
                }
            }
        });
    }
}
