package net.minecraft;

/** Stand-in for Minecraft's AxolotlEntity: here only its colour variants. */
public class class_5762 {
	private class_5762() {}

	/** Stand-in for AxolotlEntity.Variant: the five colours. */
	public enum class_5767 {
		field_28341, field_28342, field_28343, field_28344, field_28345
	}
}
