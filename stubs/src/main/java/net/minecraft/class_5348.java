package net.minecraft;

/** Stand-in for Minecraft's StringVisitable: text that can be read as a plain string. */
public interface class_5348 {
	String getString();
}
