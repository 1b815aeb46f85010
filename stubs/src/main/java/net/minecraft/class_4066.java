package net.minecraft;

/** Stand-in for Minecraft's ParticlesMode: all, decreased or minimal particles. */
public enum class_4066 {
	field_18197,
	field_18198,
	field_18199
}
