package net.fabricmc.api;

/** Stand-in for Fabric loader's {@code main} entrypoint. */
@FunctionalInterface
public interface ModInitializer {
	void onInitialize();
}
