package net.minecraft;

/** Stand-in for Minecraft's EntityModelLayers: the model layers the mods name. */
public final class class_5602 {
	public static final class_5601 field_52980 = new class_5601(class_2960.method_60656("player"), "cape");

	private class_5602() {}
}
