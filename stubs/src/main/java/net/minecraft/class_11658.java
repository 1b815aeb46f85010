package net.minecraft;

/** Stand-in for Minecraft's LevelRenderState: what the world is drawn with this frame (the camera). */
public class class_11658 {
	public final Camera field_63082 = new Camera();
	/** The outline of the block the crosshair is on, or null. */
	public class_12074 field_63083;

	/** Stand-in for CameraRenderState: where the camera is. */
	public static class Camera {
		public class_243 field_63078 = new class_243(0, 0, 0);
	}
}
