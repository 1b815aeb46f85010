package net.minecraft;

/** Stand-in for Minecraft's PlayerModelType: slim or wide arms. */
public enum class_7920 {
	field_41122,
	field_41123
}
