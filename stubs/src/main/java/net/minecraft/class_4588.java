package net.minecraft;

import org.joml.Matrix3x2f;
import org.joml.Vector2f;

/** Stand-in for Minecraft's VertexConsumer: takes vertices with texture coordinates and colours. */
public interface class_4588 {
	class_4588 method_22912(float x, float y, float z);

	class_4588 method_22913(float u, float v);

	class_4588 method_39415(int argb);

	default class_4588 method_70815(Matrix3x2f pose, float x, float y) {
		Vector2f p = pose.transformPosition(x, y, new Vector2f());
		return method_22912(p.x, p.y, 0);
	}
}
