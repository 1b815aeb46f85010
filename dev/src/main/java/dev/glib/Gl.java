/*
 * Registers a key binding through Fabric's KeyBindingHelper and checks it at the end of every
 * client tick to open the Glow Library menu. The menu is built by open, which passes a fresh Gui,
 * its title and the same key to Wl.screen; ModmenuIntgr reuses open with its own parent. When the
 * mod with id wysslib is not loaded, a press shows a text message to field_1724 instead of opening
 * anything.
 */
package dev.glib;

import dev.glib.ui.Gui;
import dev.lorlenor.Wl;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_437;

/** Client entry: registers the menu key and opens the menu on press. */
public class Gl implements ClientModInitializer {
    /**
     * Static so the tick handler and open share it; it stays null until onInitializeClient has
     * run.
     */
    public static class_304 key;

    @Override
    public void onInitializeClient() {
        key = KeyBindingHelper.registerKeyBinding(new class_304("key.glowlib.open",
                class_3675.field_16237.method_1444(),
                class_304.class_11900.method_74698(class_2960.method_60655("glowlib", "main"))));

        ClientTickEvents.END_CLIENT_TICK.register((net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.EndTick) client -> {
            // Repeats for as long as key.method_1436() returns true, so one tick can handle more
            // than one report from the key.
            while (key.method_1436()) {
                // A press is acted on only while client.field_1755 is null; otherwise the
                // iteration does nothing.
                if (client.field_1755 == null) {
                    if (FabricLoader.getInstance().isModLoaded("wysslib"))
                        client.method_1507(open(null));
                    else if (client.field_1724 != null)
                        client.field_1724.method_7353(class_2561.method_43470(
                                "Glow Library needs Wysss Library to open its menu"), true);
                }
            }
        });
    }

    public static class_437 open(class_437 parent) {
        return Wl.screen(parent, new Gui(), "Glow Library", key);
    }
}
