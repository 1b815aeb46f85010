package net.minecraft;

/** Stand-in for Minecraft's LanguageManager: the language in use. */
public class class_1076 {
	private String language = "en_us";

	public String method_4669() {
		return language;
	}

	public void method_4667(String code) {
		language = code;
	}
}
