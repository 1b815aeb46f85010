package net.minecraft;

import org.joml.Matrix4f;

/** Stand-in for Minecraft's Frustum: what the camera sees, from its matrices. */
public class class_4604 {
	private final Matrix4f positionMatrix, projectionMatrix;

	public class_4604(Matrix4f positionMatrix, Matrix4f projectionMatrix) {
		this.positionMatrix = positionMatrix;
		this.projectionMatrix = projectionMatrix;
	}

	/** Whether any of the box, given relative to the camera, is in view. */
	public boolean method_23093(class_238 box) {
		return new org.joml.FrustumIntersection(new Matrix4f(projectionMatrix).mul(positionMatrix))
			.testAab((float) box.field_1323, (float) box.field_1322, (float) box.field_1321, (float) box.field_1320, (float) box.field_1325, (float) box.field_1324);
	}
}
