package net.minecraft;

/** Stand-in for Minecraft's PlayerSkinDrawer: draws a player's face from their skin. */
public final class class_7532 {
	private class_7532() {}

	/** The face (8x8 at 8,8 of the 64x64 skin) drawn as a size x size square, tinted by color. */
	public static void method_44443(class_332 context, class_8685 skin, int x, int y, int size, int color) {
		context.method_25293(class_10799.field_56883, skin.comp_1626().comp_3628(), x, y, 8, 8, size, size, 8, 8, 64, 64, color);
	}
}
