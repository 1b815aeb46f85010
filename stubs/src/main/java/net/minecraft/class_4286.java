package net.minecraft;

/** Stand-in for Minecraft's CheckboxWidget: a box that a click checks or unchecks, with its label beside it. */
public class class_4286 extends class_4264 {
	private static final class_2960 CHECKBOX = class_2960.method_60656("widget/checkbox");
	private static final class_2960 CHECKBOX_SELECTED = class_2960.method_60656("widget/checkbox_selected");
	private boolean checked;

	public class_4286(int x, int y, int w, class_2561 message, boolean checked) {
		super(x, y, w, 17, message);
		this.checked = checked;
	}

	/**
	 * Minecraft's checkbox can also run a change callback given through its builder; here there is
	 * none, and pressing only flips the flag.
	 */
	@Override public void method_25306() {
		checked = !checked;
	}

	public boolean method_20372() {
		return checked;
	}

	@Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		method_75752(context, mouseX, mouseY, delta);
		context.method_27535(class_310.method_1551().field_1772, method_25369(), method_46426() + 21, method_46427() + 4, 0xFFE0E0E0);
	}

	/** The box itself. */
	protected void method_75752(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_52706(class_10799.field_56883, checked ? CHECKBOX_SELECTED : CHECKBOX, method_46426(), method_46427(), 17, 17);
	}
}
