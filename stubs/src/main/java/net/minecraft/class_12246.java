package net.minecraft;

import java.util.function.Supplier;

/** Stand-in for Minecraft's OutputTarget: a named framebuffer a render layer draws into, read when drawing. */
public class class_12246 {
	private final String name;
	private final Supplier<class_276> target;

	public class_12246(String name, Supplier<class_276> target) {
		this.name = name;
		this.target = target;
	}

	public class_276 target() {
		return target.get();
	}

	@Override public String toString() {
		return name;
	}
}
