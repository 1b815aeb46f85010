/*
 * Three registries; loading this class also loads the item and block classes.
 */
package net.minecraft;

/** Stand-in for Minecraft's Registries: the block, item and status effect registries. */
public final class class_7923 {
	public static final class_7922<class_2248> field_41175 = new class_7922<>(class_2960.method_60656("air"), null);
	public static final class_7922<class_1792> field_41178 = new class_7922<>(class_2960.method_60656("air"), class_1792::id);
	public static final class_7922<class_1291> field_41174 = new class_7922<>(null, class_1291::id);

	static {
		try {
			Class.forName("net.minecraft.class_1802");
			Class.forName("net.minecraft.class_2246");
		} catch (ClassNotFoundException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private class_7923() {}
}
