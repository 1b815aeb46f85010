package net.minecraft;

/** Stand-in for Minecraft's Formatting: the chat colours the mods name. */
public enum class_124 {
	field_1060(0x55FF55), field_1061(0xFF5555);

	final int color;

	class_124(int color) {
		this.color = color;
	}
}
