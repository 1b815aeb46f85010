package net.fabricmc.fabric.api.resource.v1;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.resource.v1.pack.PackActivationType;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

/**
 * Stand-in for Fabric API's ResourceLoader: the built-in resource packs mods ship (their
 * resourcepacks/&lt;path&gt; folder), which the pack manager lists as "&lt;namespace&gt;:&lt;path&gt;".
 */
public final class ResourceLoader {
	/** A registered built-in pack. */
	public record Builtin(class_2960 id, ModContainer container, class_2561 name, PackActivationType type) {}

	private static final Map<class_2960, Builtin> PACKS = new LinkedHashMap<>();

	private ResourceLoader() {}

	public static synchronized boolean registerBuiltinPack(class_2960 id, ModContainer container, class_2561 name, PackActivationType type) {
		PACKS.put(id, new Builtin(id, container, name, type));
		return true;
	}

	/** The built-in packs registered, in order. */
	public static synchronized List<Builtin> builtins() {
		return List.copyOf(PACKS.values());
	}
}
