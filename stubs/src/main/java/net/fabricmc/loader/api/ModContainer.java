package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;

/** Stand-in for Fabric loader's mod container. */
public interface ModContainer {
	ModMetadata getMetadata();
}
