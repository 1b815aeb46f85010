package net.minecraft;

/** Stand-in for Minecraft's ChatScreen: the chat input line; Enter sends what was typed. */
public class class_408 extends class_437 {
	private final String originalText;
	protected class_342 field_2382;

	public class_408(String text) {
		super(class_2561.method_43471("chat_screen.title"));
		this.originalText = text;
	}

	@Override protected void method_25426() {
		field_2382 = method_37063(new class_342(field_22793, 4, field_22790 - 12, field_22789 - 4, 12, class_2561.method_43471("chat.editBox")));
		field_2382.method_1880(256);
		field_2382.method_1852(originalText);
		field_2382.method_25365(true);
	}

	@Override public boolean method_25404(class_11908 key) {
		if (key.comp_4795() == org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER) {
			String text = field_2382.method_1882().trim();
			// Every line, even one starting with a slash, goes to the chat-message send; the
			// game's chat screen sends slash lines as commands and keeps sent lines in its
			// history.
			if (!text.isEmpty() && field_22787.method_1562() != null) field_22787.method_1562().method_45729(text);
			field_22787.method_1507(null);
			return true;
		}
		return super.method_25404(key);
	}

	@Override public boolean method_25400(class_11905 chr) {
		return field_2382.method_25400(chr);
	}

	@Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25294(2, field_22790 - 14, field_22789 - 2, field_22790 - 2, 0x80000000);
		super.method_25394(context, mouseX, mouseY, delta);
	}
}
