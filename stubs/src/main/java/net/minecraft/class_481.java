package net.minecraft;

/** Stand-in for Minecraft's CreativeInventoryScreen: the creative item tabs. */
public class class_481 extends class_465<class_1703> {
	public class_481(class_1703 handler) {
		super(handler, class_2561.method_43473());
		field_2792 = 195;
		field_2779 = 136;
	}

	/**
	 * Always draws the items tab's panel, where the game draws the selected tab's.
	 */
	@Override protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
		context.method_25290(class_10799.field_56883, class_2960.method_60656("textures/gui/container/creative_inventory/tab_items.png"), field_2776, field_2800, 0, 0, field_2792, field_2779, 256, 256);
	}
}
