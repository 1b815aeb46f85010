package net.minecraft;

/** Stand-in for Minecraft's network event-loop choice: native transport or not. */
public final class class_12239 {
	private final boolean nativeTransport;

	private class_12239(boolean nativeTransport) {
		this.nativeTransport = nativeTransport;
	}

	public static class_12239 method_75867(boolean nativeTransport) {
		return new class_12239(nativeTransport);
	}
}
