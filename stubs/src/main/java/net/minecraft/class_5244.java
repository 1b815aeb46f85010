package net.minecraft;

/** Stand-in for Minecraft's ScreenTexts: texts many screens share. */
public final class class_5244 {
	public static final class_2561 field_39003 = class_2561.method_43473();
	public static final class_2561 field_24335 = class_2561.method_43471("gui.cancel");

	private class_5244() {}
}
