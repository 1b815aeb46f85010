package net.minecraft;

/** Stand-in for Minecraft's RegistryEntry: a value known by its id. */
public interface class_6880<T> {
	String method_55840();

	/** A registry entry with this id. */
	static <T> class_6880<T> of(String id) {
		record Ref<T>(String method_55840) implements class_6880<T> {}
		return new Ref<>(id);
	}
}
