package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's ItemStack: an item, a count and its data components. */
public final class class_1799 {
	public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);
	private final class_1792 item;
	private int count;
	private final Map<class_9331<?>, Object> components = new HashMap<>();

	public class_1799(class_1935 item) {
		this(item, 1);
	}

	public class_1799(class_1935 item, int count) {
		this.item = item.method_8389();
		this.count = count;
		components.putAll(this.item.components);
	}

	public boolean method_7960() {
		return this == field_8037 || item == class_1802.field_8162 || count <= 0;
	}

	public class_1792 method_7909() {
		return method_7960() ? class_1802.field_8162 : item;
	}

	public int method_7947() {
		return method_7960() ? 0 : count;
	}

	/** Ticks left of the pop the stack makes in the hotbar when it changes. */
	private int bobbingAnimationTime;

	public int method_7965() {
		return bobbingAnimationTime;
	}

	/** Whether the stack shines, as its item tells. */
	public boolean method_7958() {
		return item.method_7886(this);
	}

	public void method_7912(int ticks) {
		bobbingAnimationTime = ticks;
	}

	public void method_7933(int amount) {
		count += amount;
	}

	public void method_7934(int amount) {
		count -= amount;
	}

	/** The stack's name: the item's translation. */
	public class_2561 method_7964() {
		class_2960 id = method_7909().id();
		return class_2561.method_43471("item." + id.method_12836() + "." + id.method_12832().replace('/', '.'));
	}

	public boolean method_31574(class_1792 other) {
		return method_7909() == other;
	}

	public boolean method_31573(class_6862<class_1792> tag) {
		return tag.contains(method_7909());
	}

	public class_9304 method_58657() {
		class_9304 e = (class_9304) components.get(class_9334.field_49633);
		return e == null ? class_9304.field_49385 : e;
	}

	@SuppressWarnings("unchecked")
	public <T> T method_57379(class_9331<T> type, T value) {
		return (T) components.put(type, value);
	}

	@SuppressWarnings("unchecked")
	public <T> T method_58694(class_9331<T> type) {
		return (T) components.get(type);
	}

	@Override public String toString() {
		return count + " " + item;
	}

	/** Whether it wears down: it has a maximum damage. */
	public boolean method_7963() {
		return method_58694(class_9334.field_50072) != null;
	}

	public int method_7936() {
		Integer m = method_58694(class_9334.field_50072);
		return m == null ? 0 : m;
	}

	public int method_7919() {
		Integer d = method_58694(class_9334.field_50071);
		return d == null ? 0 : Math.max(0, Math.min(method_7936(), d));
	}
}
