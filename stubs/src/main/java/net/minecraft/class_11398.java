package net.minecraft;

/** Stand-in for Minecraft's atmospheric fog modifier: the air's fog, thick in the Nether, and brought in by rain. */
public class class_11398 {
	public void method_42591(class_7285 data, class_4184 camera, class_638 world, float viewDistance, class_9779 tickCounter) {
		float rain = world == null ? 0 : world.method_8430(1.0F);
		if (world != null && world.method_27983() == class_1937.field_25180) {
			data.field_60582 = viewDistance * 0.05F;
			data.field_60584 = Math.min(viewDistance, 192.0F) * 0.5F;
		} else if (rain > 0) {
			data.field_60582 = 0.0F;
			data.field_60584 = viewDistance * (1.0F - 0.5F * rain);
		}
	}
}
