package net.fabricmc.loader.api.entrypoint;

/** Stand-in for Fabric loader's {@code preLaunch} entrypoint. */
@FunctionalInterface
public interface PreLaunchEntrypoint {
	void onPreLaunch();
}
