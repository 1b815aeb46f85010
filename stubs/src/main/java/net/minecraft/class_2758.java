package net.minecraft;

/** Stand-in for Minecraft's IntProperty: a whole-number block state value from min to max. */
public class class_2758 extends class_2769<Integer> {
	public final int min, max;

	public class_2758(String name, int min, int max) {
		super(name);
		this.min = min;
		this.max = max;
	}
}
