package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.List;

/** Stand-in for Minecraft's ServerMetadata: what a server tells about itself when pinged. */
public final class class_2926 {
	private class_2926() {}

	/** Stand-in for ServerMetadata.Players: the most players, the players online and a sample of them. */
	public record class_2927(int comp_1279, int comp_1280, List<GameProfile> comp_1281) {}
}
