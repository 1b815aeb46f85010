package net.minecraft;

/** Stand-in for Minecraft's SoundCategory: the volume slider a sound belongs to. */
public enum class_3419 {
	field_15248
}
