package net.minecraft;

/** Stand-in for Minecraft's ServerAddress: host and port parsed from "host[:port]" (port 25565 by default). */
public final class class_639 {
	private final String host;
	private final int port;

	public class_639(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public static class_639 method_2950(String address) {
		String a = address == null ? "" : address.trim();
		int i = a.lastIndexOf(':');
		if (i > 0 && a.indexOf(':') == i) {
			try {
				return new class_639(a.substring(0, i), Integer.parseInt(a.substring(i + 1)));
			} catch (NumberFormatException ignored) {
			}
		}
		// A bad port keeps the whole text as host; Minecraft returns an invalid address instead.
		return new class_639(a, 25565);
	}

	public String method_2952() {
		return host;
	}

	public int method_2954() {
		return port;
	}
}
