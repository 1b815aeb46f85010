package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's PlayerListEntry: a player in the server's list, with their latency. */
public class class_640 {
	private final UUID id;
	private int latency;

	public class_640(UUID id, int latency) {
		this(new com.mojang.authlib.GameProfile(id, ""), latency);
	}

	/** A player by profile. */
	public class_640(com.mojang.authlib.GameProfile profile, int latency) {
		this.id = profile.id();
		this.profile = profile;
		this.latency = latency;
	}

	private final com.mojang.authlib.GameProfile profile;

	public com.mojang.authlib.GameProfile method_2966() {
		return profile;
	}

	public int method_2959() {
		return latency;
	}
}
