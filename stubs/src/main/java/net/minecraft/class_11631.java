package net.minecraft;

/** Stand-in for Minecraft's debug HUD entries: the ids of the debug options (F3) the mods name. */
public final class class_11631 {
	/** Entity hitboxes. */
	public static final class_2960 field_61581 = class_2960.method_60656("entity_hitboxes");

	private class_11631() {}
}
