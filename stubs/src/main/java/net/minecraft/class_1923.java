package net.minecraft;

/** Stand-in for Minecraft's ChunkPos: a chunk's x and z. */
public class class_1923 {
	private final int x, z;

	public class_1923(int x, int z) {
		this.x = x;
		this.z = z;
	}

	/** The first block x of the chunk. */
	public int method_8326() {
		return x << 4;
	}

	/** The first block z of the chunk. */
	public int method_8328() {
		return z << 4;
	}

	@Override public boolean equals(Object o) {
		return o instanceof class_1923 p && p.x == x && p.z == z;
	}

	@Override public int hashCode() {
		return 31 * x + z;
	}

	@Override public String toString() {
		return "[" + x + ", " + z + "]";
	}
}
