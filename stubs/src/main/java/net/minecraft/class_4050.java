package net.minecraft;

/** Stand-in for Minecraft's EntityPose (the one the mods name: standing). */
public enum class_4050 {
	field_18076
}
