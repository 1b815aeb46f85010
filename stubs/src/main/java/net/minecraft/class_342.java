package net.minecraft;

import java.util.function.Consumer;

/** Stand-in for Minecraft's TextFieldWidget: a one-line text box; typing edits its text and tells its listener. */
public class class_342 extends class_339 {
	private final class_327 textRenderer;
	private String text = "";
	private int maxLength = 32;
	private class_2561 placeholder;
	private Consumer<String> changedListener;

	public class_342(class_327 textRenderer, int x, int y, int w, int h, class_2561 message) {
		super(x, y, w, h, message);
		this.textRenderer = textRenderer;
	}

	public void method_1852(String text) {
		this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
		if (changedListener != null) changedListener.accept(this.text);
	}

	public String method_1882() {
		return text;
	}

	public void method_1880(int maxLength) {
		this.maxLength = maxLength;
		if (text.length() > maxLength) method_1852(text);
	}

	public void method_47404(class_2561 placeholder) {
		this.placeholder = placeholder;
	}

	public void method_1863(Consumer<String> listener) {
		this.changedListener = listener;
	}

	@Override public boolean method_25400(class_11905 chr) {
		if (!method_25370() || text.length() >= maxLength) return false;
		// Any char is appended at the end of the text, where the game inserts at the cursor and
		// drops chars that are not valid text.
		method_1852(text + Character.toString(chr.comp_4793()));
		return true;
	}

	@Override public boolean method_25404(class_11908 key) {
		if (!method_25370()) return false;
		// Only Backspace is handled here, and it removes the last code point; the game also
		// handles cursor, selection, delete and clipboard keys.
		if (key.comp_4795() == org.lwjgl.glfw.GLFW.GLFW_KEY_BACKSPACE && !text.isEmpty()) {
			method_1852(text.substring(0, text.offsetByCodePoints(text.length(), -1)));
			return true;
		}
		return false;
	}

	@Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_52706(class_10799.field_56883, class_2960.method_60656(method_25370() ? "widget/text_field_highlighted" : "widget/text_field"), method_46426(), method_46427(), method_25368(), method_25364());
		boolean empty = text.isEmpty() && placeholder != null;
		context.method_51433(textRenderer, empty ? placeholder.getString() : text, method_46426() + 4, method_46427() + (method_25364() - 8) / 2, empty ? 0xFF707070 : 0xFFE0E0E0, true);
	}
}
