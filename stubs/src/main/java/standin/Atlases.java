package standin;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1059;
import net.minecraft.class_2960;

/** Stand-in for the game's atlas manager: one sprite atlas per id. */
public final class Atlases {
	private final Map<class_2960, class_1059> atlases = new HashMap<>();

	public class_1059 method_73025(class_2960 id) {
		return atlases.computeIfAbsent(id, class_1059::new);
	}

	/** Runs the action on each atlas with its id. */
	public void method_73156(java.util.function.BiConsumer<class_2960, class_1059> action) {
		atlases.forEach(action);
	}
}
