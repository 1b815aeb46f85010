package net.minecraft;

/** Stand-in for Minecraft's ChunkSectionLayer: the layer a block quad is drawn in. */
public enum class_11515 {
	field_60926,
	/** Solid. */
	field_60923,
	/** Cut out. */
	field_60925
}
