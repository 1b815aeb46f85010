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

	public void method_14445() {
		available.retainAll(List.of("vanilla"));
		Path dir = class_310.method_1551().method_1479();
		try (Stream<Path> s = Files.list(dir)) {
			s.filter(p -> Files.isDirectory(p) || p.toString().endsWith(".zip"))
				.forEach(p -> available.add("file/" + p.getFileName()));
		} catch (IOException ignored) {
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
}
