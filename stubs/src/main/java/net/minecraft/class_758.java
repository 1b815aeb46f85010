package net.minecraft;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderSystem;

/** Stand-in for Minecraft's FogRenderer: the fog uniform buffer, one slice per kind of fog. */
public class class_758 {
	/** A fog block: colour, then the start and end distances, 48 bytes. */
	static final int SIZE = 48;
	private final GpuBuffer buffer = RenderSystem.getDevice().createBuffer(() -> "Fog UBO", 130, SIZE * class_4596.values().length);

	/** The fog data written last: environment start and end, render-distance start and end, sky end, cloud end. */
	public final float[] written = new float[6];
	public final org.joml.Vector4f writtenColor = new org.joml.Vector4f();

	/** Works out the frame's fog, seen from the camera at this render distance (in chunks); gives its colour. */
	public org.joml.Vector4f method_3211(class_4184 camera, int viewDistance, class_9779 tickCounter, float skyDarkness, class_638 world) {
		float rd = viewDistance * 16;
		float light = 1.0F - skyDarkness;
		org.joml.Vector4f color = new org.joml.Vector4f(0.6F * light, 0.7F * light, 0.9F * light, 1.0F);
		float fade = Math.max(4.0F, Math.min(64.0F, rd / 10.0F));
		class_7285 data = new class_7285();
		data.field_60582 = Float.MAX_VALUE;
		data.field_60584 = Float.MAX_VALUE;
		class_5636 submersion = camera.method_19334();
		if (submersion == class_5636.field_27886) waterFog.method_42591(data, camera, world, rd, tickCounter);
		else if (submersion == class_5636.field_27885) lavaFog.method_42591(data, camera, world, rd, tickCounter);
		else atmosphericFog.method_42591(data, camera, world, rd, tickCounter);
		method_71110(color, data.field_60582, data.field_60584, rd - fade, rd, rd, rd * 2);
		return color;
	}

	/** The fog modifiers: the air's, under water and in lava. */
	private final class_11398 atmosphericFog = new class_11398();
	private final class_11403 waterFog = new class_11403();
	private final class_11401 lavaFog = new class_11401();

	/** Writes the fog's colour and distances into the fog data, and into the world's block of the fog buffer. */
	private void method_71110(org.joml.Vector4f color, float environmentalStart, float environmentalEnd, float renderDistanceStart, float renderDistanceEnd, float skyEnd, float cloudEnd) {
		writtenColor.set(color);
		written[0] = environmentalStart;
		written[1] = environmentalEnd;
		written[2] = renderDistanceStart;
		written[3] = renderDistanceEnd;
		written[4] = skyEnd;
		written[5] = cloudEnd;
		com.mojang.blaze3d.buffers.Std140Builder.intoBuffer(java.nio.ByteBuffer.wrap(buffer.data(), class_4596.field_60101.ordinal() * SIZE, SIZE))
			.putVec4(color.x, color.y, color.z, color.w).putVec4(environmentalStart, environmentalEnd, renderDistanceStart, renderDistanceEnd).putVec4(skyEnd, cloudEnd, 0, 0);
	}

	public GpuBufferSlice method_71109(class_4596 type) {
		return new GpuBufferSlice(buffer, type.ordinal() * SIZE, SIZE);
	}

	/** Stand-in for FogRenderer.FogType: the world's fog (the one the mods name). */
	public enum class_4596 {
		field_60101
	}
}
