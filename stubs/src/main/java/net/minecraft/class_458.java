package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's ControlsOptionsScreen: the key binds button and the sprint mode (toggle or hold). */
public class class_458 extends class_4667 {
	public class_458(class_437 parent, class_315 options) {
		super(parent, options, class_2561.method_43471("controls.title"));
	}

	/**
	 * Minecraft's screen also has mouse settings, sneak and auto-jump options; this builds just
	 * these two.
	 */
	@Override protected void method_60329() {
		int x = field_22789 / 2 - 155;
		method_37063(class_4185.method_46430(class_2561.method_43471("controls.keybinds"), b -> field_22787.method_1507(new class_6599(this, field_21336))).method_46434(x, 48, 150, 20).method_46431());
		class_7172<Boolean> sprint = field_21336.method_42450();
		method_37063(new class_5676<Boolean>(x + 160, 48, 150, 20, class_2561.method_43471("key.sprint"), List.of(false, true),
			v -> class_2561.method_43471(v ? "options.key.toggle" : "options.key.hold"), sprint.method_41753() ? 1 : 0) {
			@Override public void method_25306() {
				super.method_25306();
				sprint.method_41748(!sprint.method_41753());
			}
		});
	}
}
