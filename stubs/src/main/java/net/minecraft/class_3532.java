package net.minecraft;

/** Stand-in for Minecraft's MathHelper. */
public final class class_3532 {
	private class_3532() {}

	/** The angle in degrees brought into [-180, 180). */
	public static float method_15393(float degrees) {
		float f = degrees % 360f;
		if (f >= 180f) f -= 360f;
		if (f < -180f) f += 360f;
		return f;
	}

	/** The value delta of the way from start to end. */
	public static double method_16436(double delta, double start, double end) {
		return start + delta * (end - start);
	}
}
