package net.fabricmc.api;

/** Stand-in for Fabric loader's {@code client} entrypoint. */
@FunctionalInterface
public interface ClientModInitializer {
	void onInitializeClient();
}
