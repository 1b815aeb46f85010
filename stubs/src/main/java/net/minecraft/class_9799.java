package net.minecraft;

/** Stand-in for Minecraft's BufferAllocator: the memory vertex buffers are built in, by its size. */
public class class_9799 implements AutoCloseable {
	private final int size;

	public class_9799(int size) {
		this.size = size;
	}

	public int size() {
		return size;
	}

	@Override public void close() {}
}
