package net.minecraft;

/** Stand-in for Minecraft's Entity: a position in a world. */
public class class_1297 {
	protected final class_1937 world;
	private double x, y, z;
	private boolean removed;

	public class_1297(class_1937 world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public boolean method_5805() {
		return !removed;
	}

	/** Taken out of the world. */
	public void remove() {
		removed = true;
	}

	public double method_23317() {
		return x;
	}

	public double method_23318() {
		return y;
	}

	public double method_23321() {
		return z;
	}
}
