package net.minecraft;

/** Stand-in for Minecraft's OverlayTexture: the packed overlay coordinates vertices carry. */
public class class_4608 {
	/** No hurt tint, no white flash. */
	public static final int field_21444 = 10 << 16;

	/** The 16x16 texture the coordinates read: rows 0 to 7 the red hurt tint, rows 8 to 15 clear. */
	private final class_1043 field_21013;

	public class_4608() {
		class_1011 image = new class_1011(16, 16, false);
		for (int v = 0; v < 16; v++)
			for (int u = 0; u < 16; u++) image.method_61941(u, v, v < 8 ? 0xB2FF0000 : 0x00FFFFFF);
		field_21013 = new class_1043(() -> "Entity Color Overlay", image);
	}

	/** The coordinates of the texel at column u, row v. */
	public static int method_23625(int u, int v) {
		return u | v << 16;
	}
}
