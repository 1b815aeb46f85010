package net.minecraft;

/** Stand-in for Minecraft's ComponentType: the key of one kind of item data. */
public final class class_9331<T> {
	private final String name;

	class_9331(String name) {
		this.name = name;
	}

	@Override public String toString() {
		return name;
	}
}
