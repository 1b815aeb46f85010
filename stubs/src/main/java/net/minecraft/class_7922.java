package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/** Stand-in for Minecraft's DefaultedRegistry: entries by id, and a default for unknown ids. */
public class class_7922<T> implements Iterable<T> {
	private final Map<class_2960, T> byId = new LinkedHashMap<>();
	private final Map<T, class_2960> idByValue = new java.util.IdentityHashMap<>();
	private final Function<T, class_2960> idOf;
	private final class_2960 defaultId;

	class_7922(class_2960 defaultId, Function<T, class_2960> idOf) {
		this.defaultId = defaultId;
		this.idOf = idOf;
	}

	T add(T value) {
		byId.put(idOf.apply(value), value);
		return value;
	}

	/** Registers a value that does not know its own id. */
	T add(class_2960 id, T value) {
		byId.put(id, value);
		idByValue.put(value, id);
		return value;
	}

	public T method_63535(class_2960 id) {
		T v = byId.get(id);
		return v != null ? v : byId.get(defaultId);
	}

	public java.util.Optional<T> method_17966(class_2960 id) {
		return java.util.Optional.ofNullable(byId.get(id));
	}

	@Override public java.util.Iterator<T> iterator() {
		return java.util.Collections.unmodifiableCollection(byId.values()).iterator();
	}

	/**
	 * For a value not registered with its id, this stub gives null or idOf's answer, unlike the
	 * game's defaulted registry, which gives the default id.
	 */
	public class_2960 method_10221(T value) {
		class_2960 id = idByValue.get(value);
		return id != null || idOf == null ? id : idOf.apply(value);
	}
}
