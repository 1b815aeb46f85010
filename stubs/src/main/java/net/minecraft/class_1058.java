package net.minecraft;

/** Stand-in for Minecraft's Sprite: its place on the atlas. */
public record class_1058(class_2960 id, float method_4594, float method_4577, float method_4593, float method_4575, class_2960 method_45852) {
	public class_1058(class_2960 id, float method_4594, float method_4577, float method_4593, float method_4575) {
		this(id, method_4594, method_4577, method_4593, method_4575, null);
	}

	/** The sprite's contents: its size and pixels. */
	public class_7764 method_45851() {
		return class_7764.of(id);
	}

	/** u at a fraction across the sprite. */
	public float method_4580(float f) {
		return method_4594 + (method_4577 - method_4594) * f;
	}

	/** v at a fraction down the sprite. */
	public float method_4570(float f) {
		return method_4593 + (method_4575 - method_4593) * f;
	}

	/** Its left edge on the 256-pixel atlas. */
	public int method_35806() {
		return Math.round(method_4594 * 256);
	}

	/** Its top edge on the 256-pixel atlas. */
	public int method_35807() {
		return Math.round(method_4593 * 256);
	}
}
