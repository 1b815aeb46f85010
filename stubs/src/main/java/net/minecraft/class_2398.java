package net.minecraft;

/** Stand-in for Minecraft's ParticleTypes: the particle types the mods name. */
public final class class_2398 {
	public static final class_2400 field_11220 = new class_2400(class_2960.method_60656("totem_of_undying"));
	/** Critical-hit specks; rain splashes. */
	public static final class_2400 field_11205 = new class_2400(class_2960.method_60656("crit"));
	public static final class_2400 field_11242 = new class_2400(class_2960.method_60656("rain"));
	public static final class_2396<class_2388> field_11217 = new class_2396<>(class_2960.method_60656("block"));
	public static final class_2400 field_22246 = new class_2400(class_2960.method_60656("soul_fire_flame"));
	/** Firework sparks. */
	public static final class_2400 field_11248 = new class_2400(class_2960.method_60656("firework"));

	private class_2398() {}
}
