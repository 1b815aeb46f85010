package net.minecraft;

import java.util.List;
import java.util.Optional;

/** Stand-in for Minecraft's ResourceManager: the resources of the loaded packs by id. */
public interface class_3300 {
	/** The resource from the top pack that has it. */
	Optional<class_3298> method_14486(class_2960 id);

	/** The resource from every pack that has it, bottom pack first. */
	List<class_3298> method_14489(class_2960 id);
}
