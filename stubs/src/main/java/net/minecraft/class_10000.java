package net.minecraft;

/** Stand-in for Minecraft's AxolotlEntityRenderState: its variant and how much it plays dead or swims. */
public class class_10000 extends class_10042 {
	public class_5762.class_5767 field_53260 = class_5762.class_5767.field_28341;
	public float field_53263, field_53264;
}
