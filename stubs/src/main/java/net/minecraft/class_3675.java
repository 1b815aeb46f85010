package net.minecraft;

/** Stand-in for Minecraft's InputUtil: key types and keys. */
public final class class_3675 {
	/** The unbound key (InputUtil.UNKNOWN_KEY). */
	public static final class_306 field_16237 = class_307.field_1668.key(-1);

	private class_3675() {}

	/** Stand-in for InputUtil.Type. */
	public enum class_307 {
		field_1668, field_1671, field_1672;

		/** The key of this type with the given code. */
		public class_306 key(int code) {
			return new class_306(this, code);
		}

		public class_306 method_1447(int code) {
			return key(code);
		}
	}

	/** Stand-in for InputUtil.Key: a type and a code. */
	public record class_306(class_307 type, int code) {
		public int method_1444() {
			return code;
		}
	}
}
