package net.minecraft;

/** Stand-in for Minecraft's UniformType. */
public enum class_10789 {
	field_60031, field_60032
}
