package net.minecraft;

/** Stand-in for Minecraft's EndCrystalItem: placed on obsidian or bedrock with room above. */
public class class_1774 extends class_1792 {
	public class_1774(class_2960 id) {
		super(id);
	}

	@Override public class_1269 method_7884(class_1838 context) {
		class_1937 world = context.method_8045();
		class_2338 pos = context.method_8037();
		class_2680 state = world.method_8320(pos);
		if (!state.method_27852(class_2246.field_10540) && !state.method_27852(class_2246.field_9987)) return class_1269.field_5814;
		class_2338 up = pos.method_10084();
		if (!world.method_22347(up)) return class_1269.field_5814;
		double x = up.method_10263(), y = up.method_10264(), z = up.method_10260();
		if (!world.method_8335(null, new class_238(x, y, z, x + 1, y + 2, z + 1)).isEmpty()) return class_1269.field_5814;
		// Placed crystals keep their base here; Minecraft's EndCrystalItem hides it on the
		// crystals it places.
		world.entities.add(new class_1511(world, x + 0.5, y, z + 0.5));
		context.method_8041().method_7934(1);
		return class_1269.field_5812;
	}
}
