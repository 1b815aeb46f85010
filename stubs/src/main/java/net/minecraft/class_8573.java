package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/** Stand-in for Minecraft's WorldIcon: a server's or world's icon texture, registered under its own id. */
public class class_8573 implements AutoCloseable {
	private static final class_2960 UNKNOWN = class_2960.method_60656("textures/misc/unknown_server.png");

	private final class_1060 textures;
	private final class_2960 id;
	private class_1043 texture;

	private class_8573(class_1060 textures, class_2960 id) {
		this.textures = textures;
		this.id = id;
	}

	/** The icon for a server, its id from the address's hash. */
	public static class_8573 method_52202(class_1060 textures, String address) {
		String hash;
		try {
			hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(String.valueOf(address).getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		return new class_8573(textures, class_2960.method_60656("servers/" + hash + "/icon"));
	}

	/** Loads the image as the icon (it must be 64x64). */
	public void method_52199(class_1011 image) {
		if (image.method_4307() != 64 || image.method_4323() != 64) {
			image.close();
			throw new IllegalArgumentException("icon must be 64x64, got " + image.method_4307() + "x" + image.method_4323());
		}
		texture = new class_1043(id::toString, image);
		textures.method_4616(id, texture);
	}

	/** Drops the icon; the default icon shows instead. */
	public void method_52198() {
		if (texture != null) {
			textures.method_4615(id);
			texture = null;
		}
	}

	/** The icon's texture id, or the unknown-server icon when none is loaded. */
	public class_2960 method_52201() {
		return texture != null ? id : UNKNOWN;
	}

	@Override public void close() {
		method_52198();
	}
}
