package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

/** Stand-in for Minecraft's ResourcePackManager: the packs in resourcepacks/ and which are enabled. */
public class class_3283 {
	private final Set<String> available = new LinkedHashSet<>(List.of("vanilla"));
	private final List<String> enabled = new ArrayList<>(List.of("vanilla"));
	private final Set<String> builtinsSeen = new java.util.HashSet<>();

	public void method_14445() {
		available.retainAll(List.of("vanilla"));
		Path dir = class_310.method_1551().method_1479();
		try (Stream<Path> s = Files.list(dir)) {
			s.filter(p -> Files.isDirectory(p) || p.toString().endsWith(".zip"))
				.forEach(p -> available.add("file/" + p.getFileName()));
		} catch (IOException ignored) {
		}
		for (net.fabricmc.fabric.api.resource.v1.ResourceLoader.Builtin b : net.fabricmc.fabric.api.resource.v1.ResourceLoader.builtins()) {
			available.add(b.id().toString());
			// A built-in pack that starts enabled is enabled the first time it is seen.
			if (builtinsSeen.add(b.id().toString()) && b.type() == net.fabricmc.fabric.api.resource.v1.pack.PackActivationType.DEFAULT_ENABLED)
				enabled.add(b.id().toString());
		}
		enabled.retainAll(available);
	}

	public Collection<String> method_29210() {
		return List.copyOf(enabled);
	}

	public void method_14447(Collection<String> ids) {
		enabled.clear();
		for (String id : ids) if (available.contains(id) && !enabled.contains(id)) enabled.add(id);
	}

	/** The pack known by the id, or null. */
	public class_3288 method_14449(String id) {
		if (!available.contains(id)) return null;
		if (id.equals("vanilla")) return new class_3288(id, null);
		if (id.startsWith("file/")) return new class_3288(id, class_310.method_1551().method_1479().resolve(id.substring("file/".length())));
		// A built-in pack: the mod's resourcepacks/<path> folder on the class path.
		java.net.URL u = ClassLoader.getSystemResource("resourcepacks/" + class_2960.method_60654(id).method_12832());
		try {
			return new class_3288(id, u == null ? Path.of("resourcepacks", class_2960.method_60654(id).method_12832()) : Path.of(u.toURI()));
		} catch (java.net.URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The ids of every pack known. */
	public Collection<String> method_29206() {
		return List.copyOf(available);
	}

	/** Opens the enabled packs, bottom first. */
	public List<class_3262> method_29211() {
		List<class_3262> l = new ArrayList<>();
		for (String id : enabled) l.add(method_14449(id).method_14458());
		return l;
	}
}
