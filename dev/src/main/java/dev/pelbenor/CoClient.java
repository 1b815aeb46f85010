/*
 * Connects the client side of the crystal optimizer to the server and the command tree. Joining
 * records whether the connection is remote, the control payload records whether the server allows
 * the optimizer, and disconnecting clears all of this through CrystalOptimizer.reset(). The
 * /crystalopt on and off subcommands change CrystalOptimizer.on, which active() reads together
 * with remote and allowed.
 */
package dev.pelbenor;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;

public class CoClient implements ClientModInitializer {
    /**
     * Builds a subcommand that sets CrystalOptimizer.on. Turning the optimizer on is refused, with result 0,
     * while the server refuses it.
     */
    static LiteralArgumentBuilder<FabricClientCommandSource> sw(String name, boolean value) {
        return ClientCommandManager.literal(name).executes(c -> {
            // Only turning it on is refused, and only on a remote connection that was denied.
            // Turning it off always succeeds, and so does turning it on in a non-remote world.
            if (value && CrystalOptimizer.remote && !CrystalOptimizer.allowed) {
                c.getSource().sendFeedback(class_2561.method_43470("this server has switched the crystal optimizer off"));
                return 0;
            }
            CrystalOptimizer.on = value;
            c.getSource().sendFeedback(class_2561.method_43470("crystal optimizer " + (value ? "on" : "off")));
            return 1;
        });
    }

    @Override
    public void onInitializeClient() {
        // remote is the negation of method_1542 on the connection's client and stays set until the
        // next join or reset().
        ClientPlayConnectionEvents.JOIN.register((h, s, c) -> CrystalOptimizer.remote = !c.method_1542());
        // reset() puts allowed back to true, so the next server is treated as allowing the
        // optimizer until it sends a payload.
        ClientPlayConnectionEvents.DISCONNECT.register((h, c) -> CrystalOptimizer.reset());
        // The payload is handled inside ctx.client().execute, so the fields are set on the client
        // thread and not on the network thread.
        ClientPlayNetworking.registerGlobalReceiver(CoPayload.T, (p, ctx) -> ctx.client().execute(() -> {
            CrystalOptimizer.allowed = p.ok();
            if (!p.ok()) {
                ctx.client().field_1705.method_1743().method_1812(class_2561.method_43470("crystal optimizer is switched off on this server"));
            }
        }));
        // Builds /crystalopt with two literal children; a bare /crystalopt has no executes and
        // does nothing.
        ClientCommandRegistrationCallback.EVENT.register((d, r) ->
                d.register(ClientCommandManager.literal("crystalopt")
                        .then(sw("on", true))
                        .then(sw("off", false))));
    }
}
