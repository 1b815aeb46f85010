package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's AbstractFireBlock: fire and soul fire. */
public class class_4770 extends class_2248 {
	public class_4770() {
		super(false, Map.of());
	}
}
