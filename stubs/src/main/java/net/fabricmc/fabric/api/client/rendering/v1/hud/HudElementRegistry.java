package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Stand-in for Fabric API's HUD element registry: elements attached after a layer of the game's
 * HUD draw right after that layer.
 */
public final class HudElementRegistry {
	private record Entry(class_2960 after, class_2960 id, HudElement element) {}

	private static final List<Entry> ENTRIES = new ArrayList<>();

	private HudElementRegistry() {}

	public static void attachElementAfter(class_2960 after, class_2960 id, HudElement element) {
		ENTRIES.add(new Entry(after, id, element));
	}

	/** Draws the elements attached after the given layer of the game's HUD. */
	public static void renderAfter(class_2960 layer, class_332 context, class_9779 tickCounter) {
		for (Entry e : List.copyOf(ENTRIES)) if (e.after().equals(layer)) e.element().render(context, tickCounter);
	}

	/** The stand-in game's restart. */
	public static void clearAll() {
		ENTRIES.clear();
	}
}
