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

	/** Whether the stack shines: its glint override, else whether it is enchanted. */
	public boolean method_7886(class_1799 stack) {
		Boolean override = stack.method_58694(class_9334.field_49641);
		return override != null ? override : !stack.method_58657().levels().isEmpty();
	}

	/** Using the item on a block: a plain item does nothing. */
	public class_1269 method_7884(class_1838 context) {
		return class_1269.field_5811;
	}

	public class_2960 id() {
		return id;
	}

	/** The data every new stack of the item starts with (its durability, its food). */
	public final java.util.Map<class_9331<?>, Object> components = new java.util.HashMap<>();

	/** Gives the item's stacks this data from the start. */
	public <T> class_1792 with(class_9331<T> type, T value) {
		components.put(type, value);
		return this;
	}

	@Override public String toString() {
		return id.toString();
	}
}
