package net.minecraft;

/** Stand-in for Minecraft's InputUtil: key types and keys. */
public final class class_3675 {
	private class_3675() {}

	/** Stand-in for InputUtil.Type. */
	public enum class_307 {
		field_1668, field_1671, field_1672;

		/** The key of this type with the given code. */
		public class_306 key(int code) {
			return new class_306(this, code);
		}
	}

	/** Stand-in for InputUtil.Key: a type and a code. */
	public record class_306(class_307 type, int code) {}
}
