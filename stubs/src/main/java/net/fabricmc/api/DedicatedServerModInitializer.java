package net.fabricmc.api;

/** Stand-in for Fabric loader's {@code server} entrypoint. */
@FunctionalInterface
public interface DedicatedServerModInitializer {
	void onInitializeServer();
}
