package net.minecraft;

/** Stand-in for Minecraft's ExperienceOrbEntityRenderState: the orb's size step, 0 to 10. */
public class class_10022 extends class_10017 {
	public int field_53355;
}
