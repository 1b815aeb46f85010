package net.minecraft;

/** Stand-in for Minecraft's HeldItemRenderer: the moves of the item in hand. */
public class class_759 {
	/** Eating or drinking: the item bobs up and down, then rises towards the mouth. */
	public void method_3218(class_4587 matrices, float tickDelta, class_1306 arm, class_1799 stack, class_1657 player) {
		float f = player.method_6014() - tickDelta + 1.0F;
		float g = f / 32.0F;
		if (g < 0.8F) {
			float h = Math.abs((float) Math.cos(f / 4.0F * (float) Math.PI) * 0.1F);
			matrices.method_46416(0.0F, h, 0.0F);
		}
		float h = 1.0F - (float) Math.pow(g, 27.0);
		int i = arm == class_1306.field_6183 ? 1 : -1;
		matrices.method_46416(h * 0.6F * i, h * -0.5F, h * 0.0F);
	}
}
