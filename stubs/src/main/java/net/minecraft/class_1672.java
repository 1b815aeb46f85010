package net.minecraft;

/** Stand-in for Minecraft's EyeOfEnderEntity: a flying eye of ender. */
public class class_1672 extends class_1297 {
	public class_1672(class_1937 world, double x, double y, double z) {
		super(world, x, y, z);
	}
}
