package net.fabricmc.loader.api.metadata;

import java.nio.file.Path;
import java.util.List;

/** Stand-in for Fabric loader's ModOrigin: where a mod was loaded from (its jar or folder). */
public interface ModOrigin {
	List<Path> getPaths();
}
