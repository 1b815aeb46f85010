package net.minecraft;

/** Stand-in for Minecraft's ClientPlayerEntity: the local player. */
public class class_746 extends class_742 {
	/** The connection the player talks to the server through. */
	public class_634 field_3944;

	public class_746(class_638 world) {
		super(world, 0, 64, 0);
	}

	@Override public void method_5773() {
		super.method_5773();
		method_31548().method_7381();
		// The item being eaten: when its time runs out, one is eaten.
		if (itemUseTimeLeft > 0 && --itemUseTimeLeft == 0) method_6047().method_7934(1);
	}

	@Override public void method_7353(class_2561 message, boolean overlay) {
		class_329 hud = class_310.method_1551().field_1705;
		if (overlay) hud.method_1758(message, false);
		else hud.method_1743().method_1812(message);
	}
}
