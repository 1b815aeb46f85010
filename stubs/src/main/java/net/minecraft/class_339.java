package net.minecraft;

/** Stand-in for Minecraft's ClickableWidget: a box with a message that can be clicked while active and visible. */
public abstract class class_339 implements class_4068, class_364, class_6379 {
	private int x, y;
	protected int field_22758, field_22759;
	public boolean field_22763 = true;
	public boolean field_22764 = true;
	private class_2561 message;
	private boolean focused;
	/** Whether the mouse was over it when last drawn. */
	protected boolean field_22762;

	protected class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.field_22758 = width;
		this.field_22759 = height;
		this.message = message;
	}

	@Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		if (!field_22764) return;
		field_22762 = mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
		method_48579(context, mouseX, mouseY, delta);
	}

	/** Draws the box and its message. */
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		// The game's ClickableWidget leaves this drawing abstract; this stub fills a plain box,
		// lighter while active, with the message centred.
		context.method_25294(x, y, x + field_22758, y + field_22759, field_22763 ? 0xFF6F6F6F : 0xFF3A3A3A);
		context.method_27534(class_310.method_1551().field_1772, message, x + field_22758 / 2, y + (field_22759 - 8) / 2, 0xFFFFFFFF);
	}

	@Override public boolean method_25402(class_11909 click, boolean doubled) {
		// Any mouse button clicks here, unlike the game, which by default takes only the left
		// button for clicks and drags.
		if (!field_22763 || !field_22764 || !method_25405(click.comp_4798(), click.comp_4799())) return false;
		method_25354(class_310.method_1551().method_1483());
		method_25348(click, doubled);
		return true;
	}

	@Override public boolean method_25403(class_11909 click, double dx, double dy) {
		if (!field_22763 || !field_22764) return false;
		method_25349(click, dx, dy);
		return true;
	}

	/** Clicked. */
	public void method_25348(class_11909 click, boolean doubled) {}

	/** Dragged. */
	protected void method_25349(class_11909 click, double dx, double dy) {}

	@Override public boolean method_25405(double mx, double my) {
		return field_22764 && mx >= x && my >= y && mx < x + field_22758 && my < y + field_22759;
	}

	@Override public void method_25365(boolean f) {
		focused = f;
	}

	@Override public boolean method_25370() {
		return focused;
	}

	public int method_46426() {
		return x;
	}

	public int method_46427() {
		return y;
	}

	public void method_46421(int x) {
		this.x = x;
	}

	public void method_46419(int y) {
		this.y = y;
	}

	public int method_25368() {
		return field_22758;
	}

	public int method_25364() {
		return field_22759;
	}

	public void method_25358(int w) {
		field_22758 = w;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	public class_2561 method_25369() {
		return message;
	}

	public boolean method_25367() {
		return field_22762;
	}

	/** The click sound. */
	public void method_25354(class_1144 soundManager) {
		soundManager.method_4873(class_1109.method_4757(class_3414.method_47908(class_2960.method_60656("ui.button.click")), 1.0F, 0.25F));
	}

	public void method_53533(int h) {
		field_22759 = h;
	}

	public int method_55442() {
		return x + field_22758;
	}

	public int method_55443() {
		return y + field_22759;
	}

	/** Whether the mouse was over it when last drawn. */
	public boolean method_49606() {
		return field_22762;
	}

	/** Adds what the narrator says for it; the stand-in has no narrator. */
	protected void method_47399(class_6382 builder) {}

	public void method_48229(int x, int y) {
		method_46421(x);
		method_46419(y);
	}
}
