package net.minecraft;

/** Stand-in for Minecraft's OptionsScreen: the game's options; closing saves them and goes back to the parent. */
public class class_429 extends class_437 {
	private final class_437 field_2501;
	private final class_315 field_2502;

	public class_429(class_437 parent, class_315 options) {
		super(class_2561.method_43471("options.title"));
		this.field_2501 = parent;
		this.field_2502 = options;
	}

	@Override protected void method_25426() {
		method_37063(class_4185.method_46430(class_2561.method_43471("options.controls"), b -> field_22787.method_1507(new class_458(this, field_2502))).method_46434(field_22789 / 2 - 155, field_22790 / 6 + 48, 150, 20).method_46431());
	}

	@Override public void method_25419() {
		field_2502.method_1640();
		field_22787.method_1507(field_2501);
	}
}
