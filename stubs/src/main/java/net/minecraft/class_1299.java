package net.minecraft;

import java.util.function.Function;

/** Stand-in for Minecraft's EntityType: makes entities of one kind. */
public class class_1299<T extends class_1297> {
	public static final class_1299<class_1538> field_6112 = new class_1299<>(class_1538::new);
	/** The player's type; players are not made by it. */
	public static final class_1299<class_1657> field_6097 = new class_1299<>(world -> null);
	public static final class_1299<class_1511> field_6110 = new class_1299<>(world -> new class_1511(world, 0, 0, 0));
	public static final class_1299<class_1303> field_6044 = new class_1299<>(world -> new class_1303(world, 0, 0, 0, 0));
	/** The axolotl's and the parrot's types: the stand-in has no such entities, so they make none. */
	public static final class_1299<class_1297> field_28315 = new class_1299<>(world -> null);
	public static final class_1299<class_1297> field_6104 = new class_1299<>(world -> null);

	private final Function<class_1937, T> factory;

	private class_1299(Function<class_1937, T> factory) {
		this.factory = factory;
	}

	public T method_5883(class_1937 world, class_3730 reason) {
		return factory.apply(world);
	}
}
