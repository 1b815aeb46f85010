package net.minecraft;

/** Stand-in for Minecraft's ProjectileEntity: something thrown or shot (an arrow, a snowball). */
public class class_1676 extends class_1297 {
	public class_1676(class_1937 world, double x, double y, double z) {
		super(world, x, y, z);
	}
}
