package net.minecraft;

/** Stand-in for Minecraft's RenderLayers (blocks): which pass a block state is drawn in. */
public final class class_4696 {
	private class_4696() {}

	/** Full opaque cubes are solid; the other stand-in blocks are cut out. */
	public static class_11515 method_23679(class_2680 state) {
		return state.method_26225() ? class_11515.field_60923 : class_11515.field_60925;
	}
}
