package net.minecraft;

/** Stand-in for Minecraft's EndCrystalEntityRenderState: whether the bedrock base shows. */
public class class_10014 extends class_10017 {
	public boolean field_53311;
}
