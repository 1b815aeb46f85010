package dev.lorlenor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

/**
 * Resource namespace of the library.
 */
@Environment(EnvType.CLIENT)
public final class Glow {
	public static final String ID = "wysslib";

	/** Namespaced id ({@code wysslib:path}) of a bundled shader or pipeline. */
	public static class_2960 id(String path) {
		// Every shader and pipeline location resolves under this namespace, the same one as the
		// assets/wysslib folder.
		return class_2960.method_60655(ID, path);
	}

}
