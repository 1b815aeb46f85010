package net.minecraft;

/** Stand-in for Minecraft's ParrotEntityRenderState: its variant and pose. */
public class class_10051 extends class_10042 {
	public class_1453.class_7989 field_53510 = class_1453.class_7989.field_41559;
	public class_584.class_585 field_53512 = class_584.class_585.field_3465;
}
