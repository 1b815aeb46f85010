package net.minecraft;

/** Stand-in for Minecraft's CharInput: a typed code point and the modifiers. */
public record class_11905(int comp_4793, int comp_4794) {
	/** The typed character as a string. */
	public String method_74226() {
		return Character.toString(comp_4793);
	}
}
