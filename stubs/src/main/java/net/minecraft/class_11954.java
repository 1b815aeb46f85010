package net.minecraft;

/** Stand-in for Minecraft's BlockEntityRenderState: what a block entity is drawn with this frame. */
public class class_11954 {
	/** Where the block entity is. */
	public class_2338 pos;
}
