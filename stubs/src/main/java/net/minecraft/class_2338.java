package net.minecraft;

/** Stand-in for Minecraft's BlockPos: a block's position. */
public class class_2338 extends class_2382 {
	public class_2338(int x, int y, int z) {
		super(x, y, z);
	}

	public class_2338 method_10074() {
		return new class_2338(x, y - 1, z);
	}

	public class_2338 method_10084() {
		return new class_2338(x, y + 1, z);
	}

	public class_2338 method_10093(class_2350 direction) {
		return new class_2338(x + direction.dx, y + direction.dy, z + direction.dz);
	}

	/** Stand-in for BlockPos.Mutable: a position that is set again and again. */
	public static class class_2339 extends class_2338 {
		public class_2339() {
			super(0, 0, 0);
		}

		public class_2339 method_10103(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
			return this;
		}

		/** Set to the position one step from pos in the direction. */
		public class_2339 method_25505(class_2382 pos, class_2350 direction) {
			return method_10103(pos.method_10263() + direction.dx, pos.method_10264() + direction.dy, pos.method_10260() + direction.dz);
		}
	}

	/** The position packed into a long: x in 26 bits, z in 26, y in 12. */
	public long method_10063() {
		return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL;
	}

	/** The position x, y, z packed into a long, as method_10063 packs it. */
	public static long method_10064(int x, int y, int z) {
		return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL;
	}

	/** The position a packed long holds. */
	public static class_2338 method_10092(long packed) {
		return new class_2338(method_10061(packed), method_10071(packed), method_10083(packed));
	}

	public static int method_10061(long packed) {
		return (int) (packed >> 38);
	}

	public static int method_10071(long packed) {
		return (int) (packed << 52 >> 52);
	}

	public static int method_10083(long packed) {
		return (int) (packed << 26 >> 38);
	}

	/** The block holding the point. */
	public static class_2338 method_49637(double x, double y, double z) {
		return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}
}
