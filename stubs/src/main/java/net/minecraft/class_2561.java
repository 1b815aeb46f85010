package net.minecraft;

/** Stand-in for Minecraft's Text: literal or translated, read through the stand-in game's language. */
public interface class_2561 extends class_5348 {
	/** What the text holds: a literal or a translation. */
	class_7417 method_10851();

	class_2583 method_10866();

	java.util.List<class_2561> method_10855();

	static class_5250 method_43470(String literal) {
		return new class_5250(literal, null, new Object[0]);
	}

	static class_5250 method_43471(String key) {
		return new class_5250(null, key, new Object[0]);
	}

	static class_5250 method_43469(String key, Object... args) {
		return new class_5250(null, key, args);
	}

	static class_5250 method_43473() {
		return new class_5250("", null, new Object[0]);
	}
}
