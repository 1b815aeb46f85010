/*
 * Registers a few items by id into the item registry when the class loads, adds each spear to
 * class_3489.field_63257, and sets component values on the shield, the diamond armour and two
 * foods.
 */
package net.minecraft;

/** Stand-in for Minecraft's Items: the items the mods name, and the spears, registered by id. */
public final class class_1802 {
	public static final class_1792 field_8162 = register("air");
	public static final class_1792 field_8288 = register("totem_of_undying");
	public static final class_1792 field_23141 = register("respawn_anchor");
	public static final class_1792 field_8801 = register("glowstone");
	public static final class_1792 field_8301 = class_7923.field_41178.add(new class_1774(class_2960.method_60656("end_crystal")));
	public static final class_1792 field_8087 = register("tipped_arrow");
	public static final class_1792 field_8574 = class_7923.field_41178.add(new class_1812(class_2960.method_60656("potion")));
	public static final class_1792 field_8281 = class_7923.field_41178.add(new class_1747(class_2246.field_10540, class_2960.method_60656("obsidian")));

	static {
		for (String m : new String[] {"wooden", "stone", "copper", "iron", "golden", "diamond", "netherite"})
			class_3489.field_63257.add(register(m + "_spear"));
	}

	private class_1802() {}

	private static class_1792 register(String path) {
		return class_7923.field_41178.add(new class_1792(class_2960.method_60656(path)));
	}

	public static final class_1792 field_8255 = register("shield").with(class_9334.field_50072, 336);

	/** Diamond armour, with its durability, and two foods. */
	static {
		String[] piece = {"helmet", "chestplate", "leggings", "boots"};
		int[] durability = {363, 528, 495, 429};
		for (int i = 0; i < 4; i++) register("diamond_" + piece[i]).with(class_9334.field_50072, durability[i]);
		register("bread").with(class_9334.field_50075, new class_4174(5, 6.0F, false));
		register("golden_apple").with(class_9334.field_50075, new class_4174(4, 9.6F, true));
	}
}
