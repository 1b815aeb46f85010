package standin;

import com.mojang.authlib.minecraft.MinecraftSessionService;

import java.util.UUID;

/** The stand-in session service: it joins the profile to the server id at the stand-in web's session server. */
public final class Auth implements MinecraftSessionService {
	@Override public void joinServer(UUID profileId, String authenticationToken, String serverId) {
		Web.join(profileId, authenticationToken, serverId);
	}
}
