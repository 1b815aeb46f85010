package net.minecraft;

import org.joml.Matrix4f;

/** Stand-in for Minecraft's TextureTransform: how a render layer's texture coordinates move (the glint's scroll). */
public class class_12250 {
	/** The item glint's: the glint matrix at scale 8. */
	public static final class_12250 GLINT = new class_12250(() -> method_76031(8.0F));
	private final java.util.function.Supplier<Matrix4f> matrix;

	public class_12250(java.util.function.Supplier<Matrix4f> matrix) {
		this.matrix = matrix;
	}

	/** The texture matrix for this draw. */
	public Matrix4f matrix() {
		return matrix.get();
	}

	/** The enchantment glint's texture matrix at this scale: it scrolls with time at the glint speed option. */
	public static Matrix4f method_76031(float scale) {
		long l = (long) (class_156.method_658() * class_310.method_1551().field_1690.method_48580().method_41753() * 8.0);
		float x = (float) (l % 110000L) / 110000.0F;
		float y = (float) (l % 30000L) / 30000.0F;
		Matrix4f m = new Matrix4f().translation(-x, y, 0.0F);
		m.rotateZ((float) (Math.PI / 18)).scale(scale);
		return m;
	}
}
