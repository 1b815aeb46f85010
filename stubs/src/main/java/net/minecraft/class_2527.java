package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's TorchBlock. */
public class class_2527 extends class_2248 {
	public class_2527() {
		super(false, Map.of());
	}
}
