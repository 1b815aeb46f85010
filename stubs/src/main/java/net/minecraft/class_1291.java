package net.minecraft;

/** Stand-in for Minecraft's StatusEffect: known by its id, with its colour and its change to movement speed. */
public class class_1291 {
	private final class_2960 id;
	private final int color;
	private final double speedPerLevel;

	public class_1291(class_2960 id, int color, double speedPerLevel) {
		this.id = id;
		this.color = color;
		this.speedPerLevel = speedPerLevel;
	}

	/** Puts the effect's movement speed modifier, at this level (0 is the first), on the entity. */
	public void apply(class_1309 entity, int amplifier) {
		if (speedPerLevel == 0) return;
		class_2960 modifier = class_2960.method_60656("effect." + id.method_12832());
		entity.method_5996(class_5134.field_23719).method_26837(new class_1322(modifier, speedPerLevel * (amplifier + 1), class_1322.class_1323.field_6331));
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
