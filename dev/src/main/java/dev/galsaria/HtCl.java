/*
 * Registers a key binding after Cfg.ld and, at the end of every client tick, opens a new Panel
 * when the key was pressed with no screen showing.
 */
package dev.galsaria;

import dev.galsaria.ui.Panel;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

public class HtCl implements ClientModInitializer {

    public static class_304 key;

    @Override
    public void onInitializeClient() {
        Cfg.ld();
        class_304 k= key= KeyBindingHelper.registerKeyBinding(new class_304(
                "key.hitcolor.open", class_3675.field_16237.method_1444(),
                class_304.class_11900.method_74698(class_2960.method_60655("hitcolor", "main"))));
        // The while loop drains each queued press in one tick, and presses made while a screen is
        // open are consumed without effect.
        ClientTickEvents.END_CLIENT_TICK.register((ClientTickEvents.EndTick)
                client -> {while(k.method_1436())if (client.field_1755 == null) client.method_1507(new Panel(null));});
    }
}
