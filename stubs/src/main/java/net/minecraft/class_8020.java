package net.minecraft;

/** Stand-in for Minecraft's LogoDrawer: the game's logo at the top of the title screen. */
public class class_8020 {
	private static final class_2960 LOGO = class_2960.method_60656("textures/gui/title/minecraft.png");

	public void method_48210(class_332 context, int screenWidth, float alpha, int y) {
		int a = Math.round(alpha * 255) << 24;
		context.method_25293(class_10799.field_56883, LOGO, screenWidth / 2 - 128, y, 0, 0, 256, 44, 256, 64, 256, 64, a | 0xFFFFFF);
		context.method_27534(class_310.method_1551().field_1772, class_2561.method_43470("Minecraft"), screenWidth / 2, y, a | 0xFFFFFF);
	}
}
