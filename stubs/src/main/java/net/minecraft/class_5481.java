package net.minecraft;

/** Stand-in for Minecraft's OrderedText: a line of text ready to draw. */
@FunctionalInterface
public interface class_5481 {
	/** The line's characters. */
	String string();
}
