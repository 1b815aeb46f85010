/*
 * Client entry point: loads the sylavo Cfg, registers the panel key binding, and at the end of
 * each client tick runs Cull.tick, then drains queued key presses, opening a Panel only while
 * m.field_1755 is null.
 */
package dev.sylavo;

import dev.sylavo.ui.Panel;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

public class FrTr implements ClientModInitializer {
    public static class_304 key;

    @Override
    public void onInitializeClient() {
        Cfg.ld();
        class_304 k = key = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.frametrim.open",
                class_3675.field_16237.method_1444(),
                class_304.class_11900.method_74698(class_2960.method_60655("frametrim", "main"))
        ));
        ClientTickEvents.END_CLIENT_TICK.register(m -> {
            Cull.tick(m);
            // Draining every queued press keeps extra presses from carrying over into later ticks.
            while (k.method_1436())
                if (m.field_1755 == null) m.method_1507(new Panel(null));
        });
    }
}
