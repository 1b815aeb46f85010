package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_7157;

/** Stand-in for Fabric API's client command registration: fired when the client joins a world. */
@FunctionalInterface
public interface ClientCommandRegistrationCallback {
	Event<ClientCommandRegistrationCallback> EVENT = EventFactory.createArrayBacked(ClientCommandRegistrationCallback.class, ls -> (d, r) -> {
		for (ClientCommandRegistrationCallback l : ls) l.register(d, r);
	});

	void register(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess);
}
