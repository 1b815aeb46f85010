package net.minecraft;

/** Stand-in for Minecraft's EnderPearlEntity: a thrown ender pearl. */
public class class_1684 extends class_1297 {
	public class_1684(class_1937 world, double x, double y, double z) {
		super(world, x, y, z);
	}
}
