package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Minecraft's PlayerEntity: an inventory, and items that are still cooling down. */
public class class_1657 extends class_1309 {
	private final class_1661 inventory = new class_1661();
	/** Items whose use or attack is cooling down. */
	public final Set<class_1792> cooling = new HashSet<>();

	public class_1657(class_1937 world, double x, double y, double z) {
		super(world, x, y, z);
	}

	public class_1661 method_31548() {
		return inventory;
	}

	/** Whether the stack cannot be used for an attack yet. */
	public boolean method_75202(class_1799 stack, int ticks) {
		return cooling.contains(stack.method_7909());
	}
}
