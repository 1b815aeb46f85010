package net.minecraft;

/** Stand-in for Minecraft's Registries: the item registry. */
public final class class_7923 {
	public static final class_7922<class_1792> field_41178 = new class_7922<>(class_2960.method_60656("air"), class_1792::id);

	static {
		try {
			Class.forName("net.minecraft.class_1802");
		} catch (ClassNotFoundException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private class_7923() {}
}
