package net.minecraft;

/** Stand-in for Minecraft's BlockColors: the tint of a block state's faces; the stand-in blocks are untinted. */
public class class_324 {
	/** The tint colour, or -1 for none. */
	public int method_1697(class_2680 state, class_1937 world, class_2338 pos, int tintIndex) {
		return -1;
	}
}
