package net.minecraft;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Stand-in for Minecraft's ServerList: the saved multiplayer servers, kept in servers.dat in the
 * game directory. The stand-in writes one server a line (name, address, hidden flag, icon as
 * Base64), tab-separated, instead of NBT.
 */
public class class_641 {
	private final class_310 client;
	private final List<class_642> field_3749 = new ArrayList<>();
	private final List<class_642> hidden = new ArrayList<>();

	public class_641(class_310 client) {
		this.client = client;
	}

	private Path file() {
		return client.field_1697.toPath().resolve("servers.dat");
	}

	/** Reads servers.dat; a missing file is an empty list. */
	public void method_2981() {
		field_3749.clear();
		hidden.clear();
		Path f = file();
		if (!Files.exists(f)) return;
		try {
			for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
				String[] p = line.split("\t", -1);
				if (p.length < 3) continue;
				class_642 s = new class_642(p[0], p[1], class_642.class_8678.field_45611);
				if (p.length > 3 && !p[3].isEmpty()) s.method_49305(Base64.getDecoder().decode(p[3]));
				(p[2].equals("1") ? hidden : field_3749).add(s);
			}
		} catch (IOException | RuntimeException e) {
			System.err.println("servers.dat: " + e);
		}
	}

	/** Writes servers.dat. */
	public void method_2987() {
		List<String> l = new ArrayList<>();
		for (class_642 s : field_3749) l.add(line(s, false));
		for (class_642 s : hidden) l.add(line(s, true));
		try {
			// The file is written in place, while Minecraft writes a temporary file, keeps a
			// backup and then swaps it in.
			Files.write(file(), l, StandardCharsets.UTF_8);
		} catch (IOException e) {
			System.err.println("servers.dat: " + e);
		}
	}

	private static String line(class_642 s, boolean hide) {
		byte[] icon = s.method_49306();
		return clean(s.field_3752) + "\t" + clean(s.field_3761) + "\t" + (hide ? "1" : "0") + "\t"
			+ (icon == null ? "" : Base64.getEncoder().encodeToString(icon));
	}

	private static String clean(String s) {
		return s == null ? "" : s.replace('\t', ' ').replace('\n', ' ');
	}

	public class_642 method_2982(int i) {
		return field_3749.get(i);
	}

	public int method_2984() {
		return field_3749.size();
	}

	public void method_2983(class_642 server) {
		if (!field_3749.remove(server)) hidden.remove(server);
	}

	/**
	 * Hidden servers are appended with no limit; Minecraft puts each new one first and keeps at
	 * most 16.
	 */
	public void method_2988(class_642 server, boolean hide) {
		(hide ? hidden : field_3749).add(server);
	}

	public void method_2985(int a, int b) {
		class_642 s = field_3749.get(a);
		field_3749.set(a, field_3749.get(b));
		field_3749.set(b, s);
	}
}
