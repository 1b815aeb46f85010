package net.minecraft;

/** Stand-in for Minecraft's PlayerCapeModel: the player's parts with the cape on the body. */
public class class_9950 extends class_591 {
	public class_9950(class_630 root) {
		super(root, false);
	}
}
