package net.minecraft;

/** Stand-in for Minecraft's water fog modifier: the short fog under water. */
public class class_11403 {
	public void method_42591(class_7285 data, class_4184 camera, class_638 world, float viewDistance, class_9779 tickCounter) {
		data.field_60582 = -8.0F;
		data.field_60584 = 96.0F;
	}
}
