package net.minecraft;

/** Stand-in for Minecraft's WeatherRenderState: how hard it rains this frame, and how far round the camera. */
public class class_12077 {
	public float intensity;
	public int radius = 5;
}
