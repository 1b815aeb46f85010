package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Stand-in for Minecraft's FireFeatureRenderer: the flame drawn over a burning entity. */
public class class_11685 {
	private final class_11697 materials = new class_11697();

	/** Draws the flame of a burning entity at the pose, facing the camera. */
	public void method_73006(class_4587 pose, class_4597 buffers, class_10017 state, Quaternionf camera) {
		method_73005(pose.method_23760(), buffers, state, camera, materials);
	}

	/** The flame: the fire_0 sprite on a camera-facing unit quad, from the cutout block-sheet layer. */
	private void method_73005(class_4587.class_4665 pose, class_4597 buffers, class_10017 state, Quaternionf camera, class_11697 materials) {
		class_1058 s = materials.sprite(class_1059.field_5275, class_2960.method_60656("block/fire_0"));
		Matrix4f m = new Matrix4f(pose.method_23761()).rotate(camera);
		class_4588 v = buffers.method_73477(class_4722.method_24074());
		float[][] c = {{-.5f, 1, 0}, {-.5f, 0, 0}, {.5f, 0, 0}, {.5f, 1, 0}};
		float[][] uv = {{s.method_4594(), s.method_4593()}, {s.method_4594(), s.method_4575()}, {s.method_4577(), s.method_4575()}, {s.method_4577(), s.method_4593()}};
		for (int i = 0; i < 4; i++) {
			Vector3f p = m.transformPosition(new Vector3f(c[i]));
			v.method_22912(p.x, p.y, p.z).method_22913(uv[i][0], uv[i][1]).method_39415(-1);
		}
	}
}
