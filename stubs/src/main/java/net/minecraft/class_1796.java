package net.minecraft;

import java.util.Set;

/** Stand-in for Minecraft's ItemCooldownManager: which items are cooling down. */
public class class_1796 {
	private final Set<class_1792> cooling;

	public class_1796(Set<class_1792> cooling) {
		this.cooling = cooling;
	}

	public boolean method_7904(class_1799 stack) {
		return cooling.contains(stack.method_7909());
	}
}
