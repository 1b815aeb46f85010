package net.minecraft;

/** Stand-in for Minecraft's TextWidget: a line of text that takes no input. */
public class class_7842 extends class_339 {
	public class_7842(int x, int y, int w, int h, class_2561 message, class_327 textRenderer) {
		super(x, y, w, h, message);
		field_22763 = false;
	}

	@Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_27534(class_310.method_1551().field_1772, method_25369(), method_46426() + method_25368() / 2, method_46427() + (method_25364() - 8) / 2, 0xFFFFFFFF);
	}
}
