package net.minecraft;

/**
 * Stand-in for Minecraft's DebugRenderer: the debug renderers in use, picked again from the debug
 * options on refresh. The stand-in draws none; it counts the refreshes.
 */
public class class_863 {
	private int refreshes;

	public void method_74928() {
		refreshes++;
	}

	/** How often the renderers were picked again (for the stand-in game). */
	public int refreshes() {
		return refreshes;
	}
}
