package net.minecraft;

/** Stand-in for Minecraft's TranslatableTextContent: a translation key and its arguments. */
public class class_2588 implements class_7417 {
	private final String key;
	private final Object[] args;

	public class_2588(String key, Object[] args) {
		this.key = key;
		this.args = args;
	}

	public String method_11022() {
		return key;
	}

	public Object[] method_11023() {
		return args;
	}
}
