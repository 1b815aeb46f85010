package net.minecraft;

/** Stand-in for Minecraft's StatusEffect: known by its id, with its colour. */
public class class_1291 {
	private final class_2960 id;
	private final int color;

	public class_1291(class_2960 id, int color) {
		this.id = id;
		this.color = color;
	}

	public int method_5556() {
		return color;
	}

	public class_2960 id() {
		return id;
	}

	@Override public String toString() {
		return id.toString();
	}

	/** The effect's name: its translation. */
	public class_2561 method_5560() {
		return class_2561.method_43471("effect." + id.method_12836() + "." + id.method_12832());
	}
}
