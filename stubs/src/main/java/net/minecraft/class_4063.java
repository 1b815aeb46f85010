package net.minecraft;

/** Stand-in for Minecraft's CloudRenderMode: clouds off, fast or fancy. */
public enum class_4063 {
	field_18162,
	field_18163,
	field_18164
}
