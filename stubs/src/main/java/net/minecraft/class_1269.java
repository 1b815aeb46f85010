package net.minecraft;

/** Stand-in for Minecraft's ActionResult. */
public class class_1269 {
	public static final class_1269 field_5811 = new class_1269();
	public static final class_1269 field_5812 = new class_1269();
	public static final class_1269 field_5814 = new class_1269();

	/** Whether the action went through (a success). */
	public boolean method_23665() {
		return this == field_5812;
	}
}
