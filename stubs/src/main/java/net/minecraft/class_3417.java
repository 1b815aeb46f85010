package net.minecraft;

/** Stand-in for Minecraft's SoundEvents: the sounds the mods name. */
public final class class_3417 {
	public static final class_3414 field_14709 = of("entity.player.levelup");
	public static final class_3414 field_14627 = of("entity.experience_orb.pickup");
	public static final class_3414 field_14931 = of("item.totem.use");
	public static final class_3414 field_14865 = of("entity.lightning_bolt.thunder");

	private class_3417() {}

	/**
	 * Makes the sound unregistered, unlike the game's registered sounds.
	 */
	private static class_3414 of(String path) {
		return new class_3414(class_2960.method_60656(path));
	}
}
