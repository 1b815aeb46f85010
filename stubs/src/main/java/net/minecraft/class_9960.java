package net.minecraft;

/** Stand-in for Minecraft's DefaultFramebufferSet: the frame graph's handle of the main framebuffer. */
public class class_9960 {
	public class_9925<class_276> field_53091;
}
