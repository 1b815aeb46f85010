package net.fabricmc.loader.api.metadata;

import net.fabricmc.loader.api.Version;

/** Stand-in for Fabric loader's mod metadata. */
public interface ModMetadata {
	String getId();

	String getName();

	Version getVersion();
}
