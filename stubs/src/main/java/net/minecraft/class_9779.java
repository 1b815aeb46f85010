package net.minecraft;

/** Stand-in for Minecraft's RenderTickCounter: how far into the next tick this frame is. */
public interface class_9779 {
	/** The fraction of the tick gone, 0 to 1. */
	float method_60637(boolean ignoreFreeze);
}
