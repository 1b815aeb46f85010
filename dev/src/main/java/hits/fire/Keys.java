/*
 * Registers the menu key and, at the end of each client tick, handles its presses: each press
 * opens the panel when wysslib is loaded and no screen is open, otherwise it shows a message to
 * the player. The first tick with client.field_1687 set also precompiles the pipelines through
 * Gpu.warm.
 */
package hits.fire;

import hits.fire.ui.Panel;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11908;
import net.minecraft.class_2561;
import net.minecraft.class_304;

/**
 * The key that opens the menu.
 */
public final class Keys {

    private static class_304 open;
    private static boolean warmed;

    private Keys() {
    }

    /**
     * Returns false until register has run, since open is still null.
     */
    public static boolean matches(class_11908 context) {
        return open != null && open.method_1417(context);
    }

    public static void register() {
        class_304.class_11900 category = class_304.class_11900.method_74698(Glow.id("main"));

        open = KeyBindingHelper.registerKeyBinding(new class_304("key.fireglow.open", 74, category));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The warmed flag limits Gpu.warm to a single call.
            if (!warmed && client.field_1687 != null) {
                warmed = true;
                Gpu.warm();
            }

            while (open.method_1436()) {
                // A press that arrives while a screen is open is skipped by this continue, so it
                // opens nothing.
                if (client.field_1755 != null) continue;

                if (FabricLoader.getInstance().isModLoaded("wysslib")) {
                    client.method_1507(new Panel(null));
                } else if (client.field_1724 != null) {
                    client.field_1724.method_7353(class_2561.method_43470("Fire Glow needs Wysss Library to open its menu"), true);
                }
            }
        });
    }
}
