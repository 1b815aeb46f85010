package net.minecraft;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.function.Supplier;

/** Stand-in for Minecraft's MappableRingBuffer: a few buffers of one size, used in turn. */
public class class_11285 implements AutoCloseable {
	private final GpuBuffer[] buffers = new GpuBuffer[3];
	private int current;

	public class_11285(Supplier<String> label, int usage, int size) {
		for (int i = 0; i < buffers.length; i++) {
			int n = i;
			buffers[i] = RenderSystem.getDevice().createBuffer(() -> label.get() + " #" + n, usage, size);
		}
	}

	/** The buffer in use now. */
	public GpuBuffer method_71119() {
		return buffers[current];
	}

	/** Moves on to the next buffer. */
	public void method_71121() {
		current = (current + 1) % buffers.length;
	}

	@Override public void close() {
		for (GpuBuffer b : buffers) b.close();
	}
}
