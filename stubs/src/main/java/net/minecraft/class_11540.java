package net.minecraft;

/** Stand-in for Minecraft's KeyedItemRenderState: an item render state that tells what it shows. */
public class class_11540 extends class_10444 {
	/** What it shows; equal for states that look the same. */
	public Object method_72239() {
		return identity();
	}
}
