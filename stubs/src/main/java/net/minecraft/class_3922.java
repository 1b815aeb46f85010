package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's CampfireBlock: lit by default. */
public class class_3922 extends class_2248 {
	public static final class_2746 field_17352 = new class_2746("lit");

	public class_3922() {
		super(false, Map.of(field_17352, true));
	}
}
