package net.minecraft;

/** Stand-in for Minecraft's Heightmap. */
public class class_2902 {
	/** Stand-in for Heightmap.Type: which blocks count as the top. */
	public enum class_2903 {
		field_13197, field_13203, field_13200, field_13202
	}
}
