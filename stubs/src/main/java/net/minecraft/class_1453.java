package net.minecraft;

/** Stand-in for Minecraft's ParrotEntity: here only its colour variants. */
public class class_1453 {
	private class_1453() {}

	/** Stand-in for ParrotEntity.Variant: the five colours. */
	public enum class_7989 {
		field_41559, field_41560, field_41561, field_41562, field_41563
	}
}
