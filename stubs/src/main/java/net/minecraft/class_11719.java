package net.minecraft;

/** Stand-in for Minecraft's font description: which font a text is drawn in. */
public interface class_11719 {
	/** The game's default font. */
	class_11719 field_61972 = new class_11721(class_2960.method_60656("default"));

	/** Stand-in for the font-by-id description: a font from the resources. */
	record class_11721(class_2960 id) implements class_11719 {}
}
