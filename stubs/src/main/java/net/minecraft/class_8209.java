/*
 * An on or off button drawn as one of two sprites, by its state.
 */
package net.minecraft;

/** Stand-in for Minecraft's ToggleButtonWidget: a button that is on or off. */
public class class_8209 extends class_339 {
	private boolean toggled;

	public class_8209(int x, int y, int w, int h, boolean toggled) {
		super(x, y, w, h, class_2561.method_43473());
		this.toggled = toggled;
	}

	public boolean method_49611() {
		return toggled;
	}

	@Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_52706(class_10799.field_56883, class_2960.method_60656(toggled ? "widget/toggle_on" : "widget/toggle_off"), method_46426(), method_46427(), method_25368(), method_25364());
	}
}
