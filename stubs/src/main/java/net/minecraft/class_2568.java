package net.minecraft;

/** Stand-in for Minecraft's HoverEvent: what hovering a text shows. */
public interface class_2568 {
	/** Stand-in for HoverEvent.ShowText: shows a text. */
	record class_10613(class_2561 value) implements class_2568 {}
}
