package net.minecraft;

/** Stand-in for Minecraft's SimpleFramebuffer: a render target of its own, made at a size. */
public class class_6367 extends class_276 {
	public class_6367(String label, int width, int height, boolean useDepth) {
		super(label, useDepth);
		method_1231(width, height);
	}
}
