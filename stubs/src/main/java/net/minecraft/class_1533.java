package net.minecraft;

/** Stand-in for Minecraft's ItemFrameEntity: a frame hung on a block face, holding an item stack. */
public class class_1533 extends class_1530 {
	private class_1799 held = class_1799.field_8037;

	public class_1533(class_1937 world, double x, double y, double z) {
		super(world, x, y, z);
	}

	/** The item in the frame. */
	public class_1799 method_6940() {
		return held;
	}

	public void method_6935(class_1799 stack) {
		held = stack;
	}
}
