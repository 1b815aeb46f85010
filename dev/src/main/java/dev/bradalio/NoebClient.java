/*
 * Client entry point. It loads Cfg first, then registers the key binding kept in the static key,
 * which Gui also reads. At the end of each client tick it loops for as long as key.method_1436
 * returns true.
 */
package dev.bradalio;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

public class NoebClient implements ClientModInitializer {
    public static class_304 key;

    @Override
    public void onInitializeClient() {
        Cfg.ld();
        key = KeyBindingHelper.registerKeyBinding(new class_304("key.noeb.open",
                class_3675.field_16237.method_1444(),
                class_304.class_11900.method_74698(class_2960.method_60655("noeb", "main"))));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (key.method_1436()) {
                // While client.field_1755 is non-null an iteration does nothing, but the loop
                // still goes on polling method_1436.
                if (client.field_1755 != null) continue;
                // Without wysslib nothing opens; the literal text goes to client.field_1724 only
                // when that field is non-null.
                if (FabricLoader.getInstance().isModLoaded("wysslib"))
                    client.method_1507(Gui.open(null));
                else if (client.field_1724 != null)
                    client.field_1724.method_7353(class_2561.method_43470("No Eat Bounce needs Wysss Library to open its menu"), true);
            }
        });
    }
}
