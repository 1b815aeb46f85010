package com.mojang.authlib.minecraft;

import java.util.UUID;

/** Stand-in for authlib's MinecraftSessionService: tells the session server that a profile joins a server. */
public interface MinecraftSessionService {
	void joinServer(UUID profileId, String authenticationToken, String serverId) throws Exception;
}
