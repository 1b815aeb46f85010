package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's ResourcePackSendS2CPacket: a server's resource pack offer. */
public record class_2720(UUID comp_2158, String url, String hash, boolean required) implements class_2596<Object> {}
