package net.minecraft;

import it.unimi.dsi.fastutil.ints.IntList;

/** Stand-in for Minecraft's FireworkExplosionComponent: one burst's shape, colours and trail. */
public record class_9283(class_9283.class_1782 comp_2466, IntList comp_2467, IntList comp_2468, boolean comp_2469, boolean comp_2470) {
	/** Stand-in for FireworkExplosionComponent.Type. */
	public enum class_1782 {
		field_7977
	}
}
