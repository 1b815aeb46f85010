package net.minecraft;

/** Stand-in for Minecraft's AbstractClientPlayerEntity. */
public class class_742 extends class_1657 {
	public class_742(class_638 world, double x, double y, double z) {
		super(world, x, y, z);
	}
}
