package net.minecraft;

/** Stand-in for Minecraft's RegistryEntry: a value known by its id. */
public interface class_6880<T> {
	String method_55840();

	/** The entry's value (null for an entry known only by id). */
	T comp_349();

	/** A registry entry with this id. */
	static <T> class_6880<T> of(String id) {
		return of(id, null);
	}

	/** A registry entry with this id and value. */
	static <T> class_6880<T> of(String id, T value) {
		record Ref<T>(String method_55840, T comp_349) implements class_6880<T> {}
		return new Ref<>(id, value);
	}

	/** The entry's key, from its id (the registry is not known to the stand-in). */
	default java.util.Optional<class_5321<T>> method_40230() {
		return java.util.Optional.of(class_5321.of(class_2960.method_60656("root"), class_2960.method_60654(method_55840())));
	}
}
