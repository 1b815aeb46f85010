package net.minecraft;

/** Stand-in for Minecraft's TotemParticle: the green and yellow specks of a totem of undying, drifting for about three seconds. */
public class class_734 extends class_3940 {
	public class_734(class_638 world, double x, double y, double z, double vx, double vy, double vz) {
		super(world, x, y, z, vx, vy, vz);
		this.maxAge = 60;
		// Every fourth speck is yellow, the others green.
		boolean yellow = System.identityHashCode(this) % 4 == 0;
		this.field_62633 = yellow ? 0.7F : 0.2F;
		this.field_62634 = yellow ? 0.75F : 0.55F;
		this.field_62635 = 0.1F;
	}
}
