package net.minecraft;

/** Stand-in for Minecraft's RegistryKey: the id of an entry in a registry. */
public final class class_5321<T> {
	private final class_2960 registry, value;

	private class_5321(class_2960 registry, class_2960 value) {
		this.registry = registry;
		this.value = value;
	}

	/** The key of the entry with this id in the registry with that id. */
	static <T> class_5321<T> of(class_2960 registry, class_2960 value) {
		return new class_5321<>(registry, value);
	}

	public class_2960 method_29177() {
		return value;
	}

	@Override public String toString() {
		return "ResourceKey[" + registry + " / " + value + "]";
	}
}
