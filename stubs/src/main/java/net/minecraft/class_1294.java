package net.minecraft;

/** Stand-in for Minecraft's StatusEffects: the effects the mods name, registered by id. */
public final class class_1294 {
	public static final class_6880<class_1291> field_5919 = register("blindness", 0x1F1F23);
	public static final class_6880<class_1291> field_38092 = register("darkness", 0x292721);
	public static final class_6880<class_1291> field_5904 = register("speed", 0x33EBFF, 0.2);
	public static final class_6880<class_1291> field_5909 = register("slowness", 0x8BAFE0, -0.15);
	public static final class_6880<class_1291> field_5899 = register("poison", 0x87A363);

	private class_1294() {}

	private static class_6880<class_1291> register(String path, int color) {
		return register(path, color, 0);
	}

	/** An effect that changes movement speed by this part of it a level (its modifier "effect.<path>"). */
	private static class_6880<class_1291> register(String path, int color, double speedPerLevel) {
		class_1291 e = class_7923.field_41174.add(new class_1291(class_2960.method_60656(path), color, speedPerLevel));
		return class_6880.of(e.id().toString(), e);
	}
}
