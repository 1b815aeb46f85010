package standin;

import com.mojang.authlib.minecraft.MinecraftSessionService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The stand-in session service: it joins the profile to the server id at the stand-in web's session server, and notes it. */
public final class Auth implements MinecraftSessionService {
	/** One join: the profile and the server id it joined. */
	public record Join(UUID profileId, String serverId) {}

	private final List<Join> joins = new ArrayList<>();

	@Override public synchronized void joinServer(UUID profileId, String authenticationToken, String serverId) {
		Web.join(profileId, authenticationToken, serverId);
		joins.add(new Join(profileId, serverId));
	}

	/** The joins so far. */
	public synchronized List<Join> joins() {
		return List.copyOf(joins);
	}
}
