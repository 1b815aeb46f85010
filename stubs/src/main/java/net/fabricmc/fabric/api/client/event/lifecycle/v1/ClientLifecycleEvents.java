package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;

/** Stand-in for Fabric API's client lifecycle events; the stand-in game fires CLIENT_STOPPING on quit. */
public final class ClientLifecycleEvents {
	public static final Event<ClientStopping> CLIENT_STOPPING = EventFactory.createArrayBacked(ClientStopping.class, ls -> mc -> {
		for (ClientStopping l : ls) l.onClientStopping(mc);
	});

	private ClientLifecycleEvents() {}

	@FunctionalInterface
	public interface ClientStopping {
		void onClientStopping(class_310 client);
	}
}
