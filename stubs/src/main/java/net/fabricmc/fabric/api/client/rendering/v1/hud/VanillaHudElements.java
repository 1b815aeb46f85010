package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.class_2960;

/** Stand-in for Fabric API's ids of the game's own HUD layers, in the order the game draws them. */
public final class VanillaHudElements {
	public static final class_2960 CHAT = class_2960.method_60656("chat");

	private VanillaHudElements() {}
}
