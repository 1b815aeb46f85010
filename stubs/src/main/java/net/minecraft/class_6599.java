package net.minecraft;

/** Stand-in for Minecraft's KeybindsScreen: the list of key bindings. */
public class class_6599 extends class_4667 {
	private class_459 field_34801;

	public class_6599(class_437 parent, class_315 options) {
		super(parent, options, class_2561.method_43471("controls.keybinds.title"));
	}

	@Override protected void method_60329() {
		field_34801 = method_37063(new class_459(this, field_22787));
	}
}
