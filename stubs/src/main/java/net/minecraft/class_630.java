package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Stand-in for Minecraft's ModelPart: boxes of a model and the parts attached to it. */
public class class_630 {
	public final List<class_628> cuboids = new ArrayList<>();
	public final List<class_630> children = new ArrayList<>();

	/** Writes the vertices of its boxes, then of its children's. */
	public void render(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
		for (class_628 c : cuboids) c.method_32089(matrices.method_23760(), vertices, light, overlay, color);
		for (class_630 p : children) p.render(matrices, vertices, light, overlay, color);
	}

	/** Stand-in for ModelPart.Cuboid: a box between two corners, in sixteenths of a block. */
	public static class class_628 {
		private final float minX, minY, minZ, maxX, maxY, maxZ;

		public class_628(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
			this.minX = minX;
			this.minY = minY;
			this.minZ = minZ;
			this.maxX = maxX;
			this.maxY = maxY;
			this.maxZ = maxZ;
		}

		/** Writes the box's six faces, four vertices each, placed by the pose. */
		public void method_32089(class_4587.class_4665 entry, class_4588 vertices, int light, int overlay, int color) {
			float[][] c = {{minX, minY, minZ}, {maxX, minY, minZ}, {maxX, maxY, minZ}, {minX, maxY, minZ},
				{minX, minY, maxZ}, {maxX, minY, maxZ}, {maxX, maxY, maxZ}, {minX, maxY, maxZ}};
			int[][] faces = {{4, 5, 6, 7}, {1, 0, 3, 2}, {5, 1, 2, 6}, {0, 4, 7, 3}, {7, 6, 2, 3}, {0, 1, 5, 4}};
			float[][] normals = {{0, 0, 1}, {0, 0, -1}, {1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}};
			float[][] uv = {{0, 1}, {1, 1}, {1, 0}, {0, 0}};
			Matrix4f m = entry.method_23761();
			for (int f = 0; f < 6; f++) {
				Vector3f n = m.transformDirection(new Vector3f(normals[f][0], normals[f][1], normals[f][2])).normalize();
				for (int i = 0; i < 4; i++) {
					float[] p = c[faces[f][i]];
					Vector3f v = m.transformPosition(new Vector3f(p[0] / 16f, p[1] / 16f, p[2] / 16f));
					vertices.method_23919(v.x, v.y, v.z, color, uv[i][0], uv[i][1], overlay, light, n.x, n.y, n.z);
				}
			}
		}
	}

	/** Where it turns about (pivot x, y, z), and its pitch, yaw and roll in radians. */
	public float field_3657, field_3656, field_3655, field_3654, field_3675, field_3674;
}
