package net.minecraft;

/**
 * Stand-in for Minecraft's ServerInfo: one server of the multiplayer list (name and address) and
 * what its last ping told (text, players, version, ping time, icon, status).
 */
public class class_642 {
	public String field_3752;
	public String field_3761;
	public class_2561 field_3753;
	public class_2561 field_3757;
	public class_2926.class_2927 field_41861;
	public long field_3758;
	public int field_3756 = class_155.method_16673().comp_4027();
	public class_2561 field_3760 = class_2561.method_43470(class_155.field_29735);
	private final class_8678 type;
	private class_9083 status = class_9083.field_47880;
	private byte[] favicon;

	public class_642(String name, String address, class_8678 type) {
		this.field_3752 = name;
		this.field_3761 = address;
		this.type = type;
	}

	public class_9083 method_55825() {
		return status;
	}

	public void method_55824(class_9083 status) {
		this.status = status;
	}

	public byte[] method_49306() {
		return favicon;
	}

	public void method_49305(byte[] favicon) {
		this.favicon = favicon;
	}

	/** Takes the other entry's address and icon (what the edit screen changes). */
	public void method_2996(class_642 other) {
		this.field_3761 = other.field_3761;
		this.favicon = other.favicon;
	}

	/** Stand-in for ServerInfo.ServerType. */
	public enum class_8678 {
		field_45611,
		field_45612,
		field_45613
	}

	/** Stand-in for ServerInfo.Status: not pinged yet, pinging, unreachable, other version, answered. */
	public enum class_9083 {
		field_47880,
		field_47881,
		field_47882,
		field_47883,
		field_47884
	}
}
