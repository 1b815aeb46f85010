package net.minecraft;

import org.joml.Matrix4f;

/** Stand-in for Minecraft's TextureTransform: how a render layer's texture coordinates move (the glint's scroll). */
public class class_12250 {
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
