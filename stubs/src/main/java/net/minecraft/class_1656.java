package net.minecraft;

/** Stand-in for Minecraft's PlayerAbilities: whether the player flies. */
public class class_1656 {
	public boolean field_7479;
}
