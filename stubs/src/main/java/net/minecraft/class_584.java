package net.minecraft;

/** Stand-in for Minecraft's ParrotEntityModel: here only its poses. */
public class class_584 {
	private class_584() {}

	/** Stand-in for ParrotEntityModel.Pose (the one the mods name). */
	public enum class_585 {
		field_3465
	}
}
