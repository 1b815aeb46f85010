package net.minecraft;

import java.io.ByteArrayOutputStream;

/** Stand-in for Minecraft's PacketByteBuf: bytes written, then read back in order. */
public class class_2540 {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private byte[] in;
	private int read;

	public class_2540 method_52997(int b) {
		out.write(b);
		in = null;
		return this;
	}

	/** The bytes written. */
	public byte[] bytes() {
		return out.toByteArray();
	}

	public byte readByte() {
		if (in == null) in = out.toByteArray();
		if (read >= in.length) throw new IndexOutOfBoundsException("read past the end of the buffer");
		return in[read++];
	}

	public boolean readBoolean() {
		return readByte() != 0;
	}
}
