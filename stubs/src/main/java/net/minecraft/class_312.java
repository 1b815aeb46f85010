package net.minecraft;

/** Stand-in for Minecraft's Mouse: whether the left and right buttons are down. */
public class class_312 {
	public boolean left, right;

	public boolean method_1608() {
		return left;
	}

	public boolean method_1609() {
		return right;
	}

	/** Where the cursor is, in window pixels. */
	public double x, y;

	public double method_1603() {
		return x;
	}

	public double method_1604() {
		return y;
	}
}
