package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.joml.Matrix4fc;

/** Stand-in for blaze3d's Std140Builder: writes uniform values into a buffer under std140 layout. */
public class Std140Builder {
	private final ByteBuffer buffer;

	private Std140Builder(ByteBuffer buffer) {
		this.buffer = buffer.order(ByteOrder.nativeOrder());
	}

	public static Std140Builder intoBuffer(ByteBuffer buffer) {
		return new Std140Builder(buffer);
	}

	private Std140Builder align(int a) {
		buffer.position((buffer.position() + a - 1) / a * a);
		return this;
	}

	public Std140Builder putMat4f(Matrix4fc m) {
		align(16);
		// Column by column, as the shader reads a mat4; JOML's own get would write through Unsafe,
		// which only direct buffers allow.
		for (int c = 0; c < 4; c++) for (int r = 0; r < 4; r++) buffer.putFloat(m.get(c, r));
		return this;
	}

	public Std140Builder putVec4(float x, float y, float z, float w) {
		align(16);
		buffer.putFloat(x).putFloat(y).putFloat(z).putFloat(w);
		return this;
	}
}
