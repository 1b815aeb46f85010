package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Optional;

import net.fabricmc.api.EnvType;

/** Stand-in for Fabric loader's API; the stand-in game ({@code standin.Loader}) is the one instance. */
public interface FabricLoader {
	static FabricLoader getInstance() {
		return standin.Loader.INSTANCE;
	}

	Path getGameDir();

	Path getConfigDir();

	boolean isModLoaded(String id);

	Optional<ModContainer> getModContainer(String id);

	Collection<ModContainer> getAllMods();

	EnvType getEnvironmentType();
}
