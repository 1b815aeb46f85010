package net.minecraft;

/** Stand-in for Minecraft's LanguageOptionsScreen: the language choice, returning to its parent when closed. */
public class class_426 extends class_437 {
	private final class_437 parent;
	private final class_315 options;
	private final class_1076 languageManager;

	public class_426(class_437 parent, class_315 options, class_1076 languageManager) {
		super(class_2561.method_43471("options.language.title"));
		this.parent = parent;
		this.options = options;
		this.languageManager = languageManager;
	}

	@Override public void method_25419() {
		field_22787.method_1507(parent);
	}
}
