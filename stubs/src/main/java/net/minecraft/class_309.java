package net.minecraft;

/** Stand-in for Minecraft's Keyboard: the clipboard lives here (an in-process clipboard in the stand-in). */
public class class_309 {
	private String clipboard = "";

	public String method_1460() {
		return clipboard;
	}

	public void method_1455(String text) {
		clipboard = text;
	}
}
