package net.minecraft;

import org.joml.Matrix3x2f;

/** Stand-in for Minecraft's GuiItemRenderState: an item drawn in the GUI, at x, y with its pose and scissor. */
public class class_11245 {
	private final String name;
	private final Matrix3x2f pose;
	private final class_11540 state;
	private final int x, y;
	private final class_8030 scissor;

	public class_11245(String name, Matrix3x2f pose, class_11540 state, int x, int y, class_8030 scissor) {
		this.name = name;
		this.pose = pose;
		this.state = state;
		this.x = x;
		this.y = y;
		this.scissor = scissor;
	}

	public String name() {
		return name;
	}

	public Matrix3x2f method_72120() {
		return pose;
	}

	public class_11540 method_72121() {
		return state;
	}

	public int method_72122() {
		return x;
	}

	public int method_72123() {
		return y;
	}

	public class_8030 method_72124() {
		return scissor;
	}
}
