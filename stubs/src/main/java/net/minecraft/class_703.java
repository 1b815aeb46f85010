package net.minecraft;

/** Stand-in for Minecraft's Particle: a point in the world that moves each tick until its age runs out. */
public abstract class class_703 {
	protected final class_638 world;
	/** Where it is, and where it was a tick ago. */
	protected double field_3874, field_3854, field_3871;
	protected double field_3858, field_3838, field_3856;
	/** Blocks a tick it moves by. */
	protected double velocityX, velocityY, velocityZ;
	protected int age, maxAge = 20;
	private boolean dead;

	protected class_703(class_638 world, double x, double y, double z, double vx, double vy, double vz) {
		this.world = world;
		this.field_3874 = this.field_3858 = x;
		this.field_3854 = this.field_3838 = y;
		this.field_3871 = this.field_3856 = z;
		this.velocityX = vx;
		this.velocityY = vy;
		this.velocityZ = vz;
	}

	/** One tick: it remembers where it was, then moves, or dies when its age is up. */
	public void method_3070() {
		field_3858 = field_3874;
		field_3838 = field_3854;
		field_3856 = field_3871;
		if (age++ >= maxAge) {
			method_3085();
			return;
		}
		field_3874 += velocityX;
		field_3854 += velocityY;
		field_3871 += velocityZ;
	}

	/** Dies: the particle manager drops it on its next tick. */
	public void method_3085() {
		dead = true;
	}

	public boolean method_3086() {
		return !dead;
	}
}
