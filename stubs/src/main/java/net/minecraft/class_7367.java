package net.minecraft;

import java.io.IOException;

/** Stand-in for Minecraft's InputSupplier: opens something, such as a pack's file. */
@FunctionalInterface
public interface class_7367<T> {
	T get() throws IOException;
}
