package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's ItemRenderer: writes an item layer's quads into its render layer's vertices. */
public class class_918 {
	/** The enchantment glint textures: on armor and on items. */
	public static final class_2960 field_43086 = class_2960.method_60656("textures/misc/enchanted_glint_armor.png");
	public static final class_2960 field_43087 = class_2960.method_60656("textures/misc/enchanted_glint_item.png");

	public static void method_62476(class_811 context, class_4587 pose, class_4597 buffers, int light, int overlay, int[] tints, List<class_777> quads, class_1921 layer, class_10444.class_10445 foil) {
		class_4588 vertices = buffers.method_73477(layer);
		for (class_777 q : quads) {
			int c = q.tintIndex() >= 0 && q.tintIndex() < tints.length ? tints[q.tintIndex()] : -1;
			vertices.method_22919(pose.method_23760(), q, (c >> 16 & 255) / 255f, (c >> 8 & 255) / 255f, (c & 255) / 255f, (c >>> 24) / 255f, light, overlay);
		}
		// A shining item's quads go again into the glint layer.
		if (foil != class_10444.class_10445.field_55341) {
			class_4588 glint = buffers.method_73477(class_12249.glint());
			for (class_777 q : quads) glint.method_22919(pose.method_23760(), q, 1f, 1f, 1f, 1f, light, overlay);
		}
	}
}
