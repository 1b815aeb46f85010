package net.minecraft;

/** Stand-in for Minecraft's FogData: where the environmental fog starts and ends. */
public class class_7285 {
	public float field_60582;
	public float field_60584;
}
