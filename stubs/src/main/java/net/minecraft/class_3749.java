package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's LanternBlock. */
public class class_3749 extends class_2248 {
	public class_3749() {
		super(false, Map.of());
	}
}
