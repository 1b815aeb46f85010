package net.minecraft;

/** Stand-in for Minecraft's TextRenderer: every glyph is 6 pixels wide (a space 4), 9 high. */
public class class_327 {
	public final int field_2000 = 9;

	public int method_1727(String s) {
		int w = 0;
		for (int i = 0; i < s.length(); i++) w += s.charAt(i) == ' ' ? 4 : 6;
		return w;
	}

	public int method_27525(class_5348 text) {
		return method_1727(text.getString());
	}
}
