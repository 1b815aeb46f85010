package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Stand-in for Minecraft's Resource: one file of a resource pack, and the pack it comes from. */
public class class_3298 {
	private final String packId;
	private final URL url;

	public class_3298(String packId, URL url) {
		this.packId = packId;
		this.url = url;
	}

	public InputStream method_14482() throws IOException {
		return url.openStream();
	}

	public String method_14480() {
		return packId;
	}
}
