package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's Blocks: the blocks the mods name. */
public final class class_2246 {
	public static final class_2248 field_10124 = new class_2248(false, Map.of());

	public static final class_2248 field_10540 = register("obsidian", new class_2248());
	public static final class_2248 field_9987 = register("bedrock", new class_2248());
	public static final class_2248 field_10002 = register("redstone_block", new class_2248());

	static {
		class_7923.field_41175.add(class_2960.method_60656("air"), field_10124);
	}

	private class_2246() {}

	private static class_2248 register(String path, class_2248 block) {
		return class_7923.field_41175.add(class_2960.method_60656(path), block);
	}

	public static final class_2248 field_22089 = register("soul_fire", new class_4770());
	public static final class_2248 field_23152 = register("respawn_anchor", new class_4969());

	public static final class_2248 field_10343 = register("cobweb", new class_2248(false, Map.of()));
	/** A chest: a block with a block entity. */
	public static final class_2248 field_10034 = register("chest", new class_2248(false, Map.of()));

	/** Fire, a campfire (lit), a torch and a lantern: the lit blocks. */
	public static final class_2248 field_10036 = register("fire", new class_4770());
	public static final class_2248 field_17350 = register("campfire", new class_3922());
	public static final class_2248 field_10336 = register("torch", new class_2527());
	public static final class_2248 field_16541 = register("lantern", new class_3749());

	/** Water and lava: fluid blocks, which a camera inside is submerged in. */
	public static final class_2248 field_10382 = register("water", new class_2248(false, Map.of()));
	public static final class_2248 field_10164 = register("lava", new class_2248(false, Map.of()));
}
