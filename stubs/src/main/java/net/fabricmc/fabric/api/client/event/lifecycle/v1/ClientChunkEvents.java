package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_2818;
import net.minecraft.class_638;

/** Stand-in for Fabric API's client chunk events; the stand-in world fires them as chunks load and unload. */
public final class ClientChunkEvents {
	public static final Event<Load> CHUNK_LOAD = EventFactory.createArrayBacked(Load.class, ls -> (w, c) -> {
		for (Load l : ls) l.onChunkLoad(w, c);
	});
	public static final Event<Unload> CHUNK_UNLOAD = EventFactory.createArrayBacked(Unload.class, ls -> (w, c) -> {
		for (Unload l : ls) l.onChunkUnload(w, c);
	});

	private ClientChunkEvents() {}

	@FunctionalInterface
	public interface Load {
		void onChunkLoad(class_638 world, class_2818 chunk);
	}

	@FunctionalInterface
	public interface Unload {
		void onChunkUnload(class_638 world, class_2818 chunk);
	}
}
