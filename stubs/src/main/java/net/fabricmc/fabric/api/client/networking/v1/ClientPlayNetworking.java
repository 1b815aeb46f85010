package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;

/** Stand-in for Fabric API's client-side play networking. */
public final class ClientPlayNetworking {
	private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ClientPlayNetworking() {}

	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(id.comp_2242(), handler) == null;
	}

	/** Sends to the integrated server, if the client is connected. */
	public static void send(class_8710 payload) {
		standin.Server.fromClient(payload);
	}

	/** A payload from the server reaches the receiver registered for it; an unknown one is dropped. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void receive(class_8710 payload) {
		PlayPayloadHandler h = RECEIVERS.get(payload.method_56479().comp_2242());
		if (h != null) h.receive(payload, () -> class_310.method_1551());
	}

	/** The stand-in game's restart. */
	public static void clearAll() {
		RECEIVERS.clear();
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	/** What a client-side receiver gets beside the payload. */
	public interface Context {
		class_310 client();

		default PacketSender responseSender() {
			return ClientPlayNetworking::send;
		}
	}
}
