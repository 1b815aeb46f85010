package net.minecraft;

/** Stand-in for Minecraft's Items: the items the mods name, and the spears, registered by id. */
public final class class_1802 {
	public static final class_1792 field_8162 = register("air");
	public static final class_1792 field_8288 = register("totem_of_undying");
	public static final class_1792 field_23141 = register("respawn_anchor");
	public static final class_1792 field_8801 = register("glowstone");
	public static final class_1792 field_8301 = class_7923.field_41178.add(new class_1774(class_2960.method_60656("end_crystal")));
	public static final class_1792 field_8087 = register("tipped_arrow");

	static {
		for (String m : new String[] {"wooden", "stone", "copper", "iron", "golden", "diamond", "netherite"})
			class_3489.field_63257.add(register(m + "_spear"));
	}

	private class_1802() {}

	private static class_1792 register(String path) {
		return class_7923.field_41178.add(new class_1792(class_2960.method_60656(path)));
	}

	public static final class_1792 field_8255 = register("shield");
}
