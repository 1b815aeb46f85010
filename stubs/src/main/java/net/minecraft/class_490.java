package net.minecraft;

/** Stand-in for Minecraft's InventoryScreen: its entity preview, drawn into a box of the GUI. */
public class class_490 {
	private class_490() {}

	public static void method_2486(class_332 context, int x1, int y1, int x2, int y2, int size, float scale, float mouseX, float mouseY, class_1309 entity) {
		context.method_70856(new class_10017(), size, new org.joml.Vector3f(), new org.joml.Quaternionf(), null, x1, y1, x2, y2);
	}
}
