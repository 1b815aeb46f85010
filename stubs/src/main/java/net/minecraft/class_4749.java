package net.minecraft;

/**
 * Stand-in for Minecraft's MultiplayerWarningScreen: the caution the title screen shows before the
 * multiplayer screen, with a "do not show this again" checkbox; Proceed goes on to the multiplayer
 * screen (saving the skip when ticked), Back returns to the parent.
 */
public class class_4749 extends class_437 {
	private final class_437 parent;
	private class_4286 checkbox;

	public class_4749(class_437 parent) {
		super(class_2561.method_43471("multiplayerWarning.header"));
		this.parent = parent;
	}

	@Override protected void method_25426() {
		checkbox = method_37063(new class_4286(field_22789 / 2 - 100, 100, 200, class_2561.method_43471("multiplayerWarning.check"), false));
		method_37063(class_4185.method_46430(class_2561.method_43471("gui.proceed"), b -> {
			if (checkbox.method_20372()) {
				field_22787.field_1690.field_21840 = true;
				field_22787.field_1690.method_1640();
			}
			field_22787.method_1507(new class_500(parent));
		}).method_46434(field_22789 / 2 - 155, 140, 150, 20).method_46431());
		method_37063(class_4185.method_46430(class_2561.method_43471("gui.back"), b -> method_25419()).method_46434(field_22789 / 2 + 5, 140, 150, 20).method_46431());
	}

	@Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		context.method_27534(field_22793, field_22785, field_22789 / 2, 30, 0xFFFFFFFF);
		context.method_27534(field_22793, class_2561.method_43471("multiplayerWarning.message"), field_22789 / 2, 60, 0xFFA0A0A0);
	}

	@Override public void method_25419() {
		field_22787.method_1507(parent);
	}
}
