package net.minecraft;

/** Stand-in for Minecraft's ItemTags: the tags the mods name; the items fill them. */
public final class class_3489 {
	public static final class_6862<class_1792> field_63257 = new class_6862<>(class_2960.method_60656("spears"));

	static {
		try {
			Class.forName("net.minecraft.class_1802");
		} catch (ClassNotFoundException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private class_3489() {}
}
