package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's RespawnAnchorBlock: a block charged 0 to 4 times. */
public class class_4969 extends class_2248 {
	/** The charges, 0 to 4. */
	public static final class_2758 field_23153 = new class_2758("charges", 0, 4);

	public class_4969() {
		super(true, Map.of(field_23153, 0));
	}
}
