package net.minecraft;

import java.io.InputStream;

/** Stand-in for Minecraft's ResourcePack: a pack's files by id. */
public interface class_3262 extends AutoCloseable {
	/** Opens the file, or null when the pack does not have it. */
	class_7367<InputStream> method_14405(class_3264 type, class_2960 id);

	/** The pack's id. */
	String method_14409();

	@Override default void close() {}
}
