package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;

/** Stand-in for Fabric API's client tick events; the stand-in client fires them around each tick. */
public final class ClientTickEvents {
	public static final Event<StartTick> START_CLIENT_TICK = EventFactory.createArrayBacked(StartTick.class, ls -> mc -> {
		for (StartTick l : ls) l.onStartTick(mc);
	});
	public static final Event<EndTick> END_CLIENT_TICK = EventFactory.createArrayBacked(EndTick.class, ls -> mc -> {
		for (EndTick l : ls) l.onEndTick(mc);
	});

	private ClientTickEvents() {}

	@FunctionalInterface
	public interface StartTick {
		void onStartTick(class_310 client);
	}

	@FunctionalInterface
	public interface EndTick {
		void onEndTick(class_310 client);
	}
}
