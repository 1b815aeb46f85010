package net.minecraft;

/** Stand-in for Minecraft's quad particle: a particle drawn as one camera-facing square, with a size, colour and alpha. */
public class class_3940 extends class_703 {
	/** Half the square's width, in blocks. */
	protected float size = 0.1F;
	protected float field_62633 = 1F, field_62634 = 1F, field_62635 = 1F, field_62636 = 1F;

	public class_3940(class_638 world, double x, double y, double z, double vx, double vy, double vz) {
		super(world, x, y, z, vx, vy, vz);
	}

	/** Scales the square. */
	public class_703 method_3087(float scale) {
		size *= scale;
		return this;
	}
}
