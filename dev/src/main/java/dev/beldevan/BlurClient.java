/*
 * Sets up the client side at start. It loads the config first, registers a menu key that is polled
 * at the end of every client tick, and registers a /motionblur command that reports or sets the
 * strength and saves it.
 */
package dev.beldevan;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

public class BlurClient implements ClientModInitializer {

    public static class_304 key;

    @Override
    public void onInitializeClient() {
        // Loaded before anything else here, since the command handlers and the menu read Cfg.c.
        Cfg.ld();
        // the menu key, polled every client tick below
        key = KeyBindingHelper.registerKeyBinding(
                new class_304("key.blurreborn.open", class_3675.field_16237.method_1444(),
                        class_304.class_11900.method_74698(
                                class_2960.method_60655("blurreborn", "main"))));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (key.method_1436()) {
                // A press only acts while client.field_1755 is null. The menu needs the wysslib
                // mod; without it a message goes to client.field_1724 when that is not null, and
                // otherwise the press is dropped.
                if (client.field_1755 == null) {
                    if (FabricLoader.getInstance().isModLoaded("wysslib"))
                        client.method_1507(Gui.open(null));
                    else if (client.field_1724 != null)
                        client.field_1724.method_7353(class_2561.method_43470(
                                "Blur Reborn needs Wysss Library to open its menu"), true);
                }
            }
        });
        // With no argument it reports the strength; with 0 to 100 (Brigadier rejects other values)
        // it sets pct and saves. 0 turns blur off via Cfg.on(). Unlike the menu sliders, this
        // leaves mode unchanged.
        ClientCommandRegistrationCallback.EVENT.register((d, r) -> d.register(
                ClientCommandManager.literal("motionblur")
                        .executes(x -> {
                            ((FabricClientCommandSource) x.getSource()).sendFeedback(
                                    class_2561.method_43470("motion blur is " +
                                            (Cfg.on() ? Cfg.c.pct + "%" : "off")));
                            return 1;
                        })
                        .then(ClientCommandManager.argument("pct",
                                IntegerArgumentType.integer(0, 100)).executes(x -> {
                            Cfg.c.pct = IntegerArgumentType.getInteger(x, "pct");
                            Cfg.sv();
                            ((FabricClientCommandSource) x.getSource()).sendFeedback(
                                    class_2561.method_43470(Cfg.c.pct == 0 ?
                                            "motion blur off" :
                                            "motion blur set to " + Cfg.c.pct + "%"));
                            return 1;
                        }))));
    }
}
