package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;

/** Stand-in for Fabric API's server-side play networking, on the stand-in game's integrated server. */
public final class ServerPlayNetworking {
	private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ServerPlayNetworking() {}

	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(id.comp_2242(), handler) == null;
	}

	/** Sends a payload to the player's client. */
	public static void send(net.minecraft.class_3222 player, class_8710 payload) {
		standin.Server.toClient(payload);
	}

	/** A payload from the client reaches the receiver registered for it; an unknown one is dropped. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void receive(class_8710 payload, Context context) {
		PlayPayloadHandler h = RECEIVERS.get(payload.method_56479().comp_2242());
		if (h != null) h.receive(payload, context);
	}

	/** The stand-in game's restart. */
	public static void clearAll() {
		RECEIVERS.clear();
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	/** What a server-side receiver gets beside the payload. */
	public interface Context {
		PacketSender responseSender();
	}
}
