package net.minecraft;

/** Stand-in for Minecraft's ProfileKeys: the account's chat-signing keys; the stand-in account has none. */
public interface class_7853 {
	class_7853 field_40877 = new class_7853() {};
}
