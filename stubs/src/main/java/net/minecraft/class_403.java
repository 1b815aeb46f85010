package net.minecraft;

/** Stand-in for Minecraft's NoticeScreen: a title, a message and a button that runs the action. */
public class class_403 extends class_437 {
	private final Runnable action;
	private final class_2561 notice;

	public class_403(Runnable action, class_2561 title, class_2561 notice) {
		super(title);
		this.action = action;
		this.notice = notice;
	}

	@Override protected void method_25426() {
		// The button reads a literal "Done", where the game uses the translated done text.
		method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> action.run()).method_46434(field_22789 / 2 - 100, field_22790 / 2 + 20, 200, 20).method_46431());
	}

	@Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_27534(field_22793, field_22785, field_22789 / 2, field_22790 / 2 - 30, 0xFFFFFFFF);
		// The notice is drawn as one unwrapped line; the game wraps it to the screen's width.
		context.method_27534(field_22793, notice, field_22789 / 2, field_22790 / 2 - 10, 0xFFFFFFFF);
		super.method_25394(context, mouseX, mouseY, delta);
	}

	@Override public boolean method_25422() {
		return false;
	}
}
