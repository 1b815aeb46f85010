package net.minecraft;

/** Stand-in for Minecraft's Style: a text's colour, underline, click and hover events, and font. */
public final class class_2583 {
	public static final class_2583 field_24360 = new class_2583(null, false, null, null, null);

	private final Integer color;
	private final boolean underline;
	private final class_2558 click;
	private final class_2568 hover;
	private final class_11719 font;
	/** Text put into the chat box when the text is shift-clicked; nothing sets one in the stand-in. */
	private String insertion;

	private class_2583(Integer color, boolean underline, class_2558 click, class_2568 hover, class_11719 font) {
		this.color = color;
		this.underline = underline;
		this.click = click;
		this.hover = hover;
		this.font = font;
	}

	public class_2583 method_36139(int rgb) {
		return new class_2583(rgb, underline, click, hover, font);
	}

	public class_2583 method_30938(boolean underline) {
		return new class_2583(color, underline, click, hover, font);
	}

	public class_2583 method_10958(class_2558 click) {
		return new class_2583(color, underline, click, hover, font);
	}

	public class_2583 method_10949(class_2568 hover) {
		return new class_2583(color, underline, click, hover, font);
	}

	public class_2558 click() {
		return click;
	}

	public class_2568 hover() {
		return hover;
	}

	/** The colour as 0xRRGGBB, or null. */
	public Integer color() {
		return color;
	}

	public boolean underline() {
		return underline;
	}

	public class_2583 method_27704(class_11719 font) {
		return new class_2583(color, underline, click, hover, font);
	}

	/** This style, with what it leaves unset taken from the parent. */
	public class_2583 method_27702(class_2583 parent) {
		return new class_2583(color != null ? color : parent.color, underline || parent.underline, click != null ? click : parent.click,
			hover != null ? hover : parent.hover, font != null ? font : parent.font);
	}

	public String method_10955() {
		return insertion;
	}
}
