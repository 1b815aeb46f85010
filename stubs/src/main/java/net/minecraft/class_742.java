package net.minecraft;

/** Stand-in for Minecraft's AbstractClientPlayerEntity. */
public class class_742 extends class_1657 {
	public class_742(class_638 world, double x, double y, double z) {
		super(world, x, y, z);
	}

	/** The field-of-view multiplier: faster than walking widens it, slower narrows it. */
	public float method_3118(boolean firstPerson, float fovEffectScale) {
		float f = 1.0F;
		float speed = (float) this.method_45325(class_5134.field_23719);
		f *= (speed / 0.1F + 1.0F) / 2.0F;
		if (Float.isNaN(f) || Float.isInfinite(f)) f = 1.0F;
		return 1.0F + fovEffectScale * (f - 1.0F);
	}
}
