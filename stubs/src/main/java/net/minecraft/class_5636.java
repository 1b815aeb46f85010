package net.minecraft;

/** Stand-in for Minecraft's CameraSubmersionType: what the camera is in (the mods name only none). */
public enum class_5636 {
	field_27888,
	/** In water; in lava. */
	field_27886,
	field_27885
}
