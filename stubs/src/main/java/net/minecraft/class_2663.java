package net.minecraft;

/** Stand-in for Minecraft's EntityStatusS2CPacket: a status byte the server sends for an entity (35: a totem was used). */
public class class_2663 implements class_2596<class_634> {
	private final int entityId;
	private final byte status;

	public class_2663(class_1297 entity, byte status) {
		this.entityId = entity.method_5628();
		this.status = status;
	}

	/** The entity, looked up in the world by its number. */
	public class_1297 method_11469(class_1937 world) {
		return world.method_8469(entityId);
	}

	public byte method_11470() {
		return status;
	}
}
