package net.minecraft;

/** Stand-in for Minecraft's BlockRenderType: how a block state is drawn. */
public enum class_2464 {
	field_11458
}
