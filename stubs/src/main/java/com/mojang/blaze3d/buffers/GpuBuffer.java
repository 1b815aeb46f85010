package com.mojang.blaze3d.buffers;

/** Stand-in for blaze3d's buffer: it holds its bytes. */
public class GpuBuffer implements AutoCloseable {
	private final String label;
	private final int usage;
	private final byte[] data;
	private boolean closed;

	public GpuBuffer(String label, int usage, int size) {
		this.label = label;
		this.usage = usage;
		this.data = new byte[size];
	}

	public int size() {
		return data.length;
	}

	public int usage() {
		return usage;
	}

	public String label() {
		return label;
	}

	/** The bytes it holds. */
	public byte[] data() {
		return data;
	}

	public GpuBufferSlice slice() {
		return new GpuBufferSlice(this, 0, data.length);
	}

	public boolean isClosed() {
		return closed;
	}

	@Override public void close() {
		closed = true;
	}

	/** Stand-in for GpuBuffer.MappedView: the buffer's bytes, open for writing until closed. */
	public static class MappedView implements AutoCloseable {
		private final java.nio.ByteBuffer data;

		public MappedView(java.nio.ByteBuffer data) {
			this.data = data;
		}

		public java.nio.ByteBuffer data() {
			return data;
		}

		@Override public void close() {}
	}
}
