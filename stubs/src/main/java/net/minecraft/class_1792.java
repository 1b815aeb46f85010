package net.minecraft;

/** Stand-in for Minecraft's Item: known by its id. */
public class class_1792 implements class_1935 {
	private final class_2960 id;

	public class_1792(class_2960 id) {
		this.id = id;
	}

	@Override public class_1792 method_8389() {
		return this;
	}

	public class_2960 id() {
		return id;
	}

	@Override public String toString() {
		return id.toString();
	}
}
