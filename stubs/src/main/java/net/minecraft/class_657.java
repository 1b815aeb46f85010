package net.minecraft;

/** Stand-in for Minecraft's DamageParticle: the specks of a critical hit, slowing as they fly. */
public class class_657 extends class_3940 {
	public class_657(class_638 world, double x, double y, double z, double vx, double vy, double vz) {
		super(world, x, y, z, vx, vy, vz);
		this.maxAge = 12;
	}

	@Override public void method_3070() {
		super.method_3070();
		velocityX *= 0.7;
		velocityY = velocityY * 0.7 - 0.02;
		velocityZ *= 0.7;
	}
}
