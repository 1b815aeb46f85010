package net.minecraft;

/** Stand-in for Minecraft's EntityAttributes: the movement speed attribute. */
public final class class_5134 {
	public static final class_6880<class_1320> field_23719 = class_6880.of("minecraft:movement_speed", new class_1320("attribute.name.movement_speed", 0.7, 0, 1024));

	private class_5134() {}
}
