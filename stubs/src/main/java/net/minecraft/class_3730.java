package net.minecraft;

/** Stand-in for Minecraft's SpawnReason: why an entity was made. */
public enum class_3730 {
	field_16461
}
