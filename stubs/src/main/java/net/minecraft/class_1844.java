package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's PotionContentsComponent: the effects a potion holds (none for water). */
public record class_1844(List<class_6880<class_1291>> effects) {
	public boolean method_57405() {
		return !effects.isEmpty();
	}
}
