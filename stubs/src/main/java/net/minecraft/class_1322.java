package net.minecraft;

/** Stand-in for Minecraft's EntityAttributeModifier: an id, an amount and how it applies. */
public record class_1322(class_2960 comp_2447, double comp_2449, class_1322.class_1323 comp_2450) {
	/** Stand-in for EntityAttributeModifier.Operation. */
	public enum class_1323 {
		field_6328, field_6330, field_6331
	}
}
