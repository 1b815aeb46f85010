package net.minecraft;

/** Stand-in for Minecraft's StringVisitable: text that can be read as a plain string. */
public interface class_5348 {
	String getString();

	/** Walks the text's parts with their styles, this style beneath them; stops at the first answer. */
	default <T> java.util.Optional<T> method_27658(class_5246<T> visitor, class_2583 style) {
		return visitor.accept(style, getString());
	}

	/** Stand-in for StringVisitable.StyledVisitor: given each part's style and text. */
	@FunctionalInterface
	interface class_5246<T> {
		java.util.Optional<T> accept(class_2583 style, String text);
	}
}
