package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft's KeyBinding: a bound key that counts its presses. Every binding made is
 * kept by its translation key, as the game keeps them.
 */
public class class_304 {
	private static final Map<String, class_304> ALL = new LinkedHashMap<>();
	private final String translationKey;
	private final class_3675.class_306 defaultKey;
	private final class_11900 category;
	private class_3675.class_306 boundKey;
	private boolean pressed;
	private int timesPressed;

	public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
		this.translationKey = translationKey;
		this.defaultKey = type.key(code);
		this.boundKey = defaultKey;
		this.category = category;
		synchronized (ALL) {
			ALL.put(translationKey, this);
		}
	}

	public class_304(String translationKey, int code, class_11900 category) {
		this(translationKey, class_3675.class_307.field_1668, code, category);
	}

	/** Counts one press down, as the game does when the bound key goes down. */
	public void press() {
		pressed = true;
		timesPressed++;
	}

	/** The key goes up. */
	public void release() {
		pressed = false;
	}

	public boolean method_1436() {
		if (timesPressed == 0) return false;
		timesPressed--;
		return true;
	}

	public boolean method_1415() {
		return boundKey.code() == class_3675.field_16237.code();
	}

	/** Whether the two bindings are bound to the same key. */
	public boolean method_1435(class_304 other) {
		return boundKey.equals(other.boundKey);
	}

	public boolean method_1434() {
		return pressed;
	}

	public class_3675.class_306 method_1429() {
		return defaultKey;
	}

	public void method_1422(class_3675.class_306 key) {
		boundKey = key;
	}

	public boolean method_1417(class_11908 key) {
		return boundKey.type() == class_3675.class_307.field_1668 && boundKey.code() == key.comp_4795();
	}

	public String method_1431() {
		return translationKey;
	}

	/** The bound key's name, as shown on its button. */
	public class_2561 method_16007() {
		int c = boundKey.code();
		if (boundKey.type() == class_3675.class_307.field_1672) return class_2561.method_43471("key.mouse." + (c + 1));
		if (c == class_3675.field_16237.code()) return class_2561.method_43471("key.keyboard.unknown");
		if (c == ' ') return class_2561.method_43471("key.keyboard.space");
		if (c > ' ' && c <= 'Z') return class_2561.method_43471("key.keyboard." + Character.toLowerCase((char) c));
		return class_2561.method_43471("key.keyboard." + c);
	}

	public class_3675.class_306 bound() {
		return boundKey;
	}

	public class_11900 category() {
		return category;
	}

	/** Rebuilds the key-to-binding lookup; the stand-in looks bindings up directly. */
	public static void method_1426() {}

	/** The binding with this translation key, or null. */
	public static class_304 byKey(String translationKey) {
		synchronized (ALL) {
			return ALL.get(translationKey);
		}
	}

	/** Every binding, in the order made. */
	public static List<class_304> all() {
		synchronized (ALL) {
			return new ArrayList<>(ALL.values());
		}
	}

	/** Checks a registered binding against the others, as Fabric does. */
	public static void register(class_304 binding) {
		synchronized (ALL) {
			if (ALL.get(binding.translationKey) != binding) throw new IllegalArgumentException("key binding already registered: " + binding.translationKey);
		}
	}

	/** The stand-in game's restart. */
	public static void clearAll() {
		synchronized (ALL) {
			ALL.clear();
		}
	}

	/** Stand-in for KeyBinding.Category. */
	public record class_11900(class_2960 id) {
		public static class_11900 method_74698(class_2960 id) {
			return new class_11900(id);
		}
	}

	/** Sets whether it is held, without counting a press. */
	public void method_23481(boolean pressed) {
		this.pressed = pressed;
	}
}
