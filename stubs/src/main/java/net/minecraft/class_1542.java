package net.minecraft;

/** Stand-in for Minecraft's ItemEntity: an item stack lying in the world. */
public class class_1542 extends class_1297 {
	public class_1542(class_1937 world, double x, double y, double z) {
		super(world, x, y, z);
	}

	private class_1799 stack = class_1799.field_8037;

	/** The stack lying there. */
	public class_1799 method_6983() {
		return stack;
	}

	public void method_6979(class_1799 stack) {
		this.stack = stack;
	}
}
