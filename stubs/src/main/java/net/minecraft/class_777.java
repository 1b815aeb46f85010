package net.minecraft;

import org.joml.Vector3fc;

/**
 * Stand-in for Minecraft's BakedQuad: four corners, each with a position and packed texture
 * coordinates (u in the high 32 bits, v in the low, as float bits), its tint index, face, sprite,
 * shading and light emission.
 */
public record class_777(Vector3fc comp_5238, Vector3fc comp_5239, Vector3fc comp_5240, Vector3fc comp_5241,
	long comp_5242, long comp_5243, long comp_5244, long comp_5245, int tintIndex, class_2350 comp_3723,
	class_1058 comp_3724, boolean comp_3725, int comp_3726) {

	/** Whether the quad takes a tint. */
	public int comp_3722() {
		return tintIndex;
	}

	public boolean method_3360() {
		return tintIndex != -1;
	}

	/** The position of corner i (0..3). */
	public Vector3fc method_76648(int i) {
		return switch (i) {
			case 0 -> comp_5238;
			case 1 -> comp_5239;
			case 2 -> comp_5240;
			default -> comp_5241;
		};
	}

	/** The packed texture coordinates of corner i (0..3). */
	public long method_76649(int i) {
		return switch (i) {
			case 0 -> comp_5242;
			case 1 -> comp_5243;
			case 2 -> comp_5244;
			default -> comp_5245;
		};
	}
}
