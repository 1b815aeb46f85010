package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;
import net.minecraft.class_437;

/** Stand-in for Fabric API's screen events; a screen fires AFTER_INIT when it has been initialised. */
public final class ScreenEvents {
	public static final Event<AfterInit> AFTER_INIT = EventFactory.createArrayBacked(AfterInit.class, ls -> (mc, s, w, h) -> {
		for (AfterInit l : ls) l.afterInit(mc, s, w, h);
	});

	private ScreenEvents() {}

	@FunctionalInterface
	public interface AfterInit {
		void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
	}
}
