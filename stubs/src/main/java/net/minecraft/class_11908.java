package net.minecraft;

import org.lwjgl.glfw.GLFW;

/** Stand-in for Minecraft's KeyInput: a key press with its scancode and modifiers. */
public record class_11908(int comp_4795, int comp_4796, int comp_4797) {
	/** Whether Control is held. */
	public boolean method_74240() {
		return (comp_4797 & GLFW.GLFW_MOD_CONTROL) != 0;
	}
}
