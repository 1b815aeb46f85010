package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/** Stand-in for Minecraft's DefaultedRegistry: entries by id, and a default for unknown ids. */
public class class_7922<T> {
	private final Map<class_2960, T> byId = new LinkedHashMap<>();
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

	public T method_63535(class_2960 id) {
		T v = byId.get(id);
		return v != null ? v : byId.get(defaultId);
	}

	public class_2960 method_10221(T value) {
		return idOf.apply(value);
	}
}
