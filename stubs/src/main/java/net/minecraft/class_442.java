package net.minecraft;

/** Stand-in for Minecraft's TitleScreen: what the game shows with no world and no other screen. */
public class class_442 extends class_437 {
	private final class_8020 field_2592 = new class_8020();
	/** The splash line, when there is one to show. */
	private class_8519 field_2586;
	public class_442() {
		super(class_2561.method_43471("narrator.screen.title"));
	}

	/** The Multiplayer button: the multiplayer warning first, unless it was asked not to show again. */
	@Override protected void method_25426() {
		method_37063(class_4185.method_46430(class_2561.method_43471("menu.multiplayer"), b -> field_22787.method_1507(field_22787.field_1690.field_21840 ? new class_500(this) : new class_4749(this)))
			.method_46434(field_22789 / 2 - 100, field_22790 / 4 + 48 + 24, 200, 20).method_46431());
	}

	@Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		field_2592.method_48210(context, field_22789, 1.0F, 30);
		if (field_2586 != null) field_2586.method_51400(context, field_22789, field_22793, 1.0F);
		super.method_25394(context, mouseX, mouseY, delta);
	}

	/** The panorama, without the menu blur. */
	@Override public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
		method_57728(context, delta);
	}

	@Override public boolean method_25422() {
		return false;
	}
}
