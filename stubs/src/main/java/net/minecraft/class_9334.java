package net.minecraft;

/** Stand-in for Minecraft's DataComponentTypes: the item data the mods name. */
public final class class_9334 {
	public static final class_9331<Boolean> field_49641 = new class_9331<>("enchantment_glint_override");
	public static final class_9331<class_9304> field_49633 = new class_9331<>("enchantments");

	private class_9334() {}
}
