package net.minecraft;

/** Stand-in for Minecraft's Biome: whether it rains or snows there. */
public class class_1959 {
	private final boolean precipitation;

	public class_1959(boolean precipitation) {
		this.precipitation = precipitation;
	}

	public boolean method_48163() {
		return precipitation;
	}
}
