package net.minecraft;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

/** Stand-in for Minecraft's ConfirmScreen: a question with a yes and a no button, answered through the callback. */
public class class_410 extends class_437 {
	protected final BooleanConsumer field_2403;
	private final class_2561 message;
	private final class_2561 yes;
	private final class_2561 no;

	public class_410(BooleanConsumer callback, class_2561 title, class_2561 message, class_2561 yes, class_2561 no) {
		super(title);
		this.field_2403 = callback;
		this.message = message;
		this.yes = yes;
		this.no = no;
	}

	@Override protected void method_25426() {
		method_37063(class_4185.method_46430(yes, b -> field_2403.accept(true)).method_46434(field_22789 / 2 - 155, field_22790 / 6 + 96, 150, 20).method_46431());
		method_37063(class_4185.method_46430(no, b -> field_2403.accept(false)).method_46434(field_22789 / 2 + 5, field_22790 / 6 + 96, 150, 20).method_46431());
	}

	@Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_27534(field_22793, field_22785, field_22789 / 2, 70, 0xFFFFFFFF);
		// The message is drawn as one unwrapped line; the game's ConfirmScreen wraps it.
		context.method_27534(field_22793, message, field_22789 / 2, 90, 0xFFFFFFFF);
		super.method_25394(context, mouseX, mouseY, delta);
	}

	@Override public void method_25419() {
		field_2403.accept(false);
	}
}
