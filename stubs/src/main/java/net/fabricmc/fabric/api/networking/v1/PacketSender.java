package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;

/** Stand-in for Fabric API's packet sender: one side's way to the other. */
@FunctionalInterface
public interface PacketSender {
	void sendPacket(class_8710 payload);
}
