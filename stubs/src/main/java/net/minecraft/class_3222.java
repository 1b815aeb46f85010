package net.minecraft;

/** Stand-in for Minecraft's ServerPlayerEntity: a player on the server's side. */
public class class_3222 extends class_1657 {
	public class_3222(class_1937 world) {
		super(world, 0, 64, 0);
	}
}
