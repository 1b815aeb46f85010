package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Stand-in for Fabric API's payload type registry: the codec a payload id is sent with, per direction. */
public final class PayloadTypeRegistry {
	private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry(), S2C = new PayloadTypeRegistry();
	private final Map<class_2960, class_9139<? super class_9129, ?>> codecs = new HashMap<>();

	private PayloadTypeRegistry() {}

	public static PayloadTypeRegistry playC2S() {
		return C2S;
	}

	public static PayloadTypeRegistry playS2C() {
		return S2C;
	}

	public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
		if (codecs.putIfAbsent(id.comp_2242(), codec) != null) throw new IllegalArgumentException("payload type already registered: " + id.comp_2242());
	}

	/** Encodes and decodes a payload with its registered codec, as the wire would. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public class_8710 wire(class_8710 payload) {
		class_9139 codec = codecs.get(payload.method_56479().comp_2242());
		if (codec == null) throw new IllegalArgumentException("payload type not registered: " + payload.method_56479().comp_2242());
		class_9129 buf = new class_9129();
		codec.method_56431(buf, payload);
		return (class_8710) codec.method_56432(buf);
	}

	/** The payload's bytes on the wire, written by its registered codec. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public byte[] encode(class_8710 payload) {
		class_9139 codec = codecs.get(payload.method_56479().comp_2242());
		if (codec == null) throw new IllegalArgumentException("payload type not registered: " + payload.method_56479().comp_2242());
		class_9129 buf = new class_9129();
		codec.method_56431(buf, payload);
		return buf.bytes();
	}

	/** The payload of this type read from its bytes by its registered codec. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public class_8710 decode(class_2960 id, byte[] bytes) {
		class_9139 codec = codecs.get(id);
		if (codec == null) throw new IllegalArgumentException("payload type not registered: " + id);
		class_9129 buf = new class_9129();
		for (byte b : bytes) buf.method_52997(b);
		return (class_8710) codec.method_56432(buf);
	}

	/** The stand-in game's restart. */
	public static void clearAll() {
		C2S.codecs.clear();
		S2C.codecs.clear();
	}
}
