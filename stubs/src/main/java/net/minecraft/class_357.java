package net.minecraft;

/** Stand-in for Minecraft's SliderWidget: a value in 0..1 set by clicking or dragging along it. */
public abstract class class_357 extends class_339 {
	protected double field_22753;

	public class_357(int x, int y, int w, int h, class_2561 message, double value) {
		super(x, y, w, h, message);
		this.field_22753 = value;
	}

	/**
	 * Unlike the game's slider, this stub has no key handling, so arrow keys do not move the
	 * value.
	 */
	@Override public void method_25348(class_11909 click, boolean doubled) {
		set(click.comp_4798());
	}

	@Override protected void method_25349(class_11909 click, double dx, double dy) {
		set(click.comp_4798());
	}

	private void set(double mouseX) {
		double old = field_22753;
		field_22753 = Math.max(0, Math.min(1, (mouseX - (method_46426() + 4)) / (double) (field_22758 - 8)));
		if (old != field_22753) method_25344();
		method_25346();
	}

	@Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_48579(context, mouseX, mouseY, delta);
		int hx = method_46426() + (int) (field_22753 * (field_22758 - 8));
		context.method_25294(hx, method_46427(), hx + 8, method_46427() + field_22759, 0xFFC0C0C0);
	}

	protected abstract void method_25346();

	protected abstract void method_25344();
}
