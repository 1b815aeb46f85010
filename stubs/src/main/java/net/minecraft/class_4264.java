package net.minecraft;

/** Stand-in for Minecraft's PressableWidget: pressed by a click; drawn as a button sprite with its message. */
public abstract class class_4264 extends class_339 {
	private static final class_2960 BUTTON = class_2960.method_60656("widget/button");
	private static final class_2960 BUTTON_DISABLED = class_2960.method_60656("widget/button_disabled");
	private static final class_2960 BUTTON_HIGHLIGHTED = class_2960.method_60656("widget/button_highlighted");

	protected class_4264(int x, int y, int w, int h, class_2561 message) {
		super(x, y, w, h, message);
	}

	public abstract void method_25306();

	@Override public void method_25348(class_11909 click, boolean doubled) {
		method_25306();
	}

	@Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		class_2960 sprite = !field_22763 ? BUTTON_DISABLED : method_25367() ? BUTTON_HIGHLIGHTED : BUTTON;
		context.method_52706(class_10799.field_56883, sprite, method_46426(), method_46427(), method_25368(), method_25364());
		// Minecraft clips and scrolls a message wider than the button; this centers it whole, so
		// long text can spill past the edges.
		context.method_27534(class_310.method_1551().field_1772, method_25369(), method_46426() + method_25368() / 2, method_46427() + (method_25364() - 8) / 2, field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
	}
}
