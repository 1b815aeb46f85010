package net.minecraft;

/** Stand-in for Minecraft's TitleScreen: what the game shows with no world and no other screen. */
public class class_442 extends class_437 {
	public class_442() {
		super(class_2561.method_43471("narrator.screen.title"));
	}

	@Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_27534(field_22793, class_2561.method_43470("Minecraft"), field_22789 / 2, 30, 0xFFFFFFFF);
		super.method_25394(context, mouseX, mouseY, delta);
	}

	@Override public boolean method_25422() {
		return false;
	}
}
