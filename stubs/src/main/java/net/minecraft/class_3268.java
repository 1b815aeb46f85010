package net.minecraft;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for Minecraft's DefaultResourcePack: the game's own files, those on the class path
 * under assets/minecraft (the stand-in ships none of the game's art).
 */
public class class_3268 implements class_3262 {
	@Override public class_7367<InputStream> method_14405(class_3264 type, class_2960 id) {
		URL u = ClassLoader.getSystemResource(type.directory + "/" + id.method_12836() + "/" + id.method_12832());
		return u == null ? null : u::openStream;
	}

	@Override public String method_14409() {
		return "vanilla";
	}
}
