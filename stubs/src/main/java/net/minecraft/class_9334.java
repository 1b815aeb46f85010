/*
 * Six item data keys, each printed as its name.
 */
package net.minecraft;

/** Stand-in for Minecraft's DataComponentTypes: the item data the mods name. */
public final class class_9334 {
	public static final class_9331<Boolean> field_49641 = new class_9331<>("enchantment_glint_override");
	public static final class_9331<class_9304> field_49633 = new class_9331<>("enchantments");
	public static final class_9331<class_1844> field_49651 = new class_9331<>("potion_contents");

	private class_9334() {}

	public static final class_9331<class_4174> field_50075 = new class_9331<>("food");

	public static final class_9331<Integer> field_50072 = new class_9331<>("max_damage");

	public static final class_9331<Integer> field_50071 = new class_9331<>("damage");
}
