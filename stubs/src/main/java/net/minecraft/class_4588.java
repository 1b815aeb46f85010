package net.minecraft;

import org.joml.Matrix3x2f;
import org.joml.Vector2f;
import org.joml.Vector3f;

/** Stand-in for Minecraft's VertexConsumer: takes vertices with texture coordinates and colours. */
public interface class_4588 {
	class_4588 method_22912(float x, float y, float z);

	class_4588 method_22913(float u, float v);

	class_4588 method_39415(int argb);

	/** The quad's four corners, placed by the pose, in the colour given (light and overlay are not kept). */
	default void method_22919(class_4587.class_4665 pose, class_777 quad, float r, float g, float b, float a, int light, int overlay) {
		int argb = (int) (a * 255) << 24 | (int) (r * 255) << 16 | (int) (g * 255) << 8 | (int) (b * 255);
		for (int i = 0; i < 4; i++) {
			Vector3f p = pose.method_23761().transformPosition(new Vector3f(quad.method_76648(i)));
			long uv = quad.method_76649(i);
			method_22912(p.x, p.y, p.z).method_22913(Float.intBitsToFloat((int) (uv >>> 32)), Float.intBitsToFloat((int) uv)).method_39415(argb);
		}
	}

	default class_4588 method_70815(Matrix3x2f pose, float x, float y) {
		Vector2f p = pose.transformPosition(x, y, new Vector2f());
		return method_22912(p.x, p.y, 0);
	}

	/** One whole vertex: position, colour, texture coordinates, overlay, light and normal. */
	default void method_23919(float x, float y, float z, int color, float u, float v, int overlay, int light, float nx, float ny, float nz) {
		method_22912(x, y, z).method_39415(color).method_22913(u, v).method_22922(overlay).method_60803(light).method_22914(nx, ny, nz);
	}

	/** The overlay coordinates; the stand-in does not keep them. */
	default class_4588 method_22922(int overlay) {
		return this;
	}

	/** The packed light; the stand-in does not keep it. */
	default class_4588 method_60803(int light) {
		return this;
	}

	/** The normal; the stand-in does not keep it. */
	default class_4588 method_22914(float x, float y, float z) {
		return this;
	}

	/** A vertex placed by the pose. */
	default class_4588 method_56824(class_4587.class_4665 pose, float x, float y, float z) {
		Vector3f p = pose.method_23761().transformPosition(x, y, z, new Vector3f());
		return method_22912(p.x, p.y, p.z);
	}

	/** The normal, turned by the pose. */
	default class_4588 method_61959(class_4587.class_4665 pose, Vector3f normal) {
		Vector3f n = pose.method_23761().transformDirection(normal, new Vector3f()).normalize();
		return method_22914(n.x, n.y, n.z);
	}

	/** The line width; the stand-in does not keep it. */
	default class_4588 method_75298(float width) {
		return this;
	}

	/** The normal, turned by the pose. */
	default class_4588 method_60831(class_4587.class_4665 pose, float x, float y, float z) {
		return method_61959(pose, new Vector3f(x, y, z));
	}
}
