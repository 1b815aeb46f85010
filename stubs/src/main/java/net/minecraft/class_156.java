package net.minecraft;

/** Stand-in for Minecraft's Util: the operating system, which opens links (the stand-in prints them). */
public final class class_156 {
	private static final class_158 OS = new class_158();

	private class_156() {}

	public static class_158 method_668() {
		return OS;
	}

	/** Stand-in for Util.OperatingSystem: opening a link or file is printed, not launched. */
	public static class class_158 {
		public void method_670(String uri) {
			standin.Game.println("open " + uri);
		}

		public void method_672(java.io.File file) {
			method_670(file.toURI().toString());
		}

		public void method_60932(java.nio.file.Path path) {
			method_670(path.toUri().toString());
		}
	}

	/** Milliseconds on a clock that only runs forward. */
	public static long method_658() {
		return System.nanoTime() / 1_000_000L;
	}
}
