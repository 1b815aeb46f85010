package net.minecraft;

/** Stand-in for Minecraft's Vec2f: here only its unpacking of texture coordinates packed in a long. */
public class class_5611 {
	private class_5611() {}

	/** u: the float in the high 32 bits. */
	public static float method_76641(long packed) {
		return Float.intBitsToFloat((int) (packed >>> 32));
	}

	/** v: the float in the low 32 bits. */
	public static float method_76642(long packed) {
		return Float.intBitsToFloat((int) packed);
	}
}
