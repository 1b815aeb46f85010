package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's ResourcePackStatusC2SPacket: the client's answer to a pack offer. */
public record class_2856(UUID id, class_2856.class_2857 status) implements class_2596<Object> {
	/** Stand-in for ResourcePackStatusC2SPacket.Status. */
	public enum class_2857 {
		field_13016, field_47704, field_13017
	}
}
