package net.minecraft;

/** Stand-in for Minecraft's lava fog modifier: the very short fog in lava. */
public class class_11401 {
	public void method_42591(class_7285 data, class_4184 camera, class_638 world, float viewDistance, class_9779 tickCounter) {
		data.field_60582 = 0.25F;
		data.field_60584 = 1.0F;
	}
}
