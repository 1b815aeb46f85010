package net.minecraft;

/** Stand-in for Minecraft's frame graph Handle: one version of a resource a pass reads or writes. */
public final class class_9925<T> {
	private final T value;

	class_9925(T value) {
		this.value = value;
	}

	public T method_61962() {
		return value;
	}
}
