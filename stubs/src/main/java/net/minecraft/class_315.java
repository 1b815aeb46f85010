package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's GameOptions: key bindings and resource packs, kept in options.txt. */
public class class_315 {
	private final Path file;
	public List<String> field_1887 = new ArrayList<>();

	class_315(Path runDir) {
		this.file = runDir.resolve("options.txt");
	}

	/** Reads options.txt: each binding's key, and the resource packs. */
	public void load() {
		if (!Files.exists(file)) return;
		try {
			for (String line : Files.readAllLines(file)) {
				int i = line.indexOf(':');
				if (i < 0) continue;
				String k = line.substring(0, i), v = line.substring(i + 1);
				if (k.equals("resourcePacks")) field_1887 = new ArrayList<>(v.isEmpty() ? List.of() : List.of(v.split(",")));
				else if (k.startsWith("key_")) {
					class_304 b = class_304.byKey(k.substring(4));
					String[] t = v.split("\\.");
					if (b != null && t.length == 2) b.method_1422(class_3675.class_307.valueOf(t[0]).key(Integer.parseInt(t[1])));
				}
			}
		} catch (IOException | RuntimeException e) {
			System.err.println("options.txt: " + e);
		}
	}

	public void method_1640() {
		List<String> l = new ArrayList<>();
		l.add("resourcePacks:" + String.join(",", field_1887));
		for (class_304 b : class_304.all()) l.add("key_" + b.method_1431() + ":" + b.bound().type() + "." + b.bound().code());
		try {
			Files.write(file, l);
		} catch (IOException e) {
			System.err.println("options.txt: " + e);
		}
	}

	public void method_49598(class_3283 manager) {
		field_1887 = new ArrayList<>(manager.method_29210());
		field_1887.remove("vanilla");
		method_1640();
	}
}
