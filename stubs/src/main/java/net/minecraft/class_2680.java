package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's BlockState: a block with its property values. */
public class class_2680 {
	private final class_2248 block;
	private final Map<class_2769<?>, Comparable<?>> values;

	public class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
		this.block = block;
		this.values = Map.copyOf(values);
	}

	public class_2248 method_26204() {
		return block;
	}

	public boolean method_27852(class_2248 other) {
		return block == other;
	}

	/** Whether the state is a full opaque cube. */
	public boolean method_26225() {
		return block.opaque;
	}

	public boolean method_26215() {
		return block == class_2246.field_10124;
	}

	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
		Comparable<?> v = values.get(property);
		if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
		return (T) v;
	}

	/** How the state is drawn: every stand-in block is drawn as a model. */
	public class_2464 method_26217() {
		return class_2464.field_11458;
	}

	/** The seed that picks the model's parts at a position. */
	public long method_26190(class_2338 pos) {
		return pos.hashCode();
	}

	/** The model's offset at a position: the stand-in blocks have none. */
	public class_243 method_26226(class_2338 pos) {
		return new class_243(0, 0, 0);
	}

	/** The same block with the property set to the value. */
	public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
		if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
		Map<class_2769<?>, Comparable<?>> m = new java.util.HashMap<>(values);
		m.put(property, value);
		return new class_2680(block, m);
	}

	/** The same block with the property of that name set from text, as a block state argument gives it. */
	public class_2680 with(String property, String text) {
		for (Map.Entry<class_2769<?>, Comparable<?>> e : values.entrySet()) {
			if (!e.getKey().toString().equals(property)) continue;
			Map<class_2769<?>, Comparable<?>> m = new java.util.HashMap<>(values);
			m.put(e.getKey(), e.getValue() instanceof Boolean ? (Comparable<?>) Boolean.valueOf(text) : Integer.valueOf(text));
			return new class_2680(block, m);
		}
		throw new IllegalArgumentException(block + " has no property " + property);
	}

	@Override public String toString() {
		return block + (values.isEmpty() ? "" : values.toString());
	}

	/** The outline shape at the position: none for air, else the full block. */
	public class_265 method_26218(class_1937 world, class_2338 pos) {
		return new class_265(method_26215() ? java.util.List.of() : java.util.List.of(new class_238(0, 0, 0, 1, 1, 1)));
	}
}
