package net.minecraft;

/** Stand-in for Minecraft's TextIconButtonWidget: a button with an icon sprite beside or instead of its text. */
public class class_8662 extends class_4185 {
	private final class_2960 icon;

	public class_8662(int x, int y, int w, int h, class_2561 message, class_2960 icon, class_4185.class_4241 onPress) {
		super(x, y, w, h, message, onPress);
		this.icon = icon;
	}

	@Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_48579(context, mouseX, mouseY, delta);
		context.method_52706(class_10799.field_56883, icon, method_46426() + (method_25368() - 16) / 2, method_46427() + (method_25364() - 16) / 2, 16, 16);
	}
}
