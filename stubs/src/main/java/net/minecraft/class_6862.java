package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Minecraft's TagKey: a tag's id and the entries the game's data puts in it. */
public final class class_6862<T> {
	private final class_2960 id;
	private final Set<T> entries = new HashSet<>();

	class_6862(class_2960 id) {
		this.id = id;
	}

	T add(T value) {
		entries.add(value);
		return value;
	}

	public boolean contains(T value) {
		return entries.contains(value);
	}

	@Override public String toString() {
		return "#" + id;
	}
}
