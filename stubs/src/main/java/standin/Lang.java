/*
 * Loads translations once, on the first get, from each en_us.json of every namespace found by
 * scanning the class path's directories and jars; a key repeated in a later file replaces the
 * earlier one.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The stand-in game's language: every {@code assets/<ns>/lang/en_us.json} on the class path. */
public final class Lang {
	private static Map<String, String> map;

	private Lang() {}

	/** The translation of a key, or null. */
	public static synchronized String get(String key) {
		if (map == null) map = load();
		return map.get(key);
	}

	private static Map<String, String> load() {
		Map<String, String> m = new HashMap<>();
		try {
			for (String ns : namespaces()) {
				for (URL u : Collections.list(ClassLoader.getSystemResources("assets/" + ns + "/lang/en_us.json"))) {
					try (var in = new InputStreamReader(u.openStream(), StandardCharsets.UTF_8)) {
						JsonObject o = JsonParser.parseReader(in).getAsJsonObject();
						for (var e : o.entrySet()) m.put(e.getKey(), e.getValue().getAsString());
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read the language files", e);
		}
		return m;
	}

	/** Every namespace with a language file, in any directory or jar of the class path. */
	private static java.util.Set<String> namespaces() throws java.io.IOException {
		java.util.Set<String> s = new java.util.TreeSet<>();
		java.util.regex.Pattern p = java.util.regex.Pattern.compile("assets/([^/]+)/lang/en_us\\.json");
		for (String e : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
			java.nio.file.Path path = java.nio.file.Path.of(e);
			if (java.nio.file.Files.isDirectory(path.resolve("assets"))) {
				try (var d = java.nio.file.Files.list(path.resolve("assets"))) {
					d.forEach(ns -> s.add(ns.getFileName().toString()));
				}
			} else if (e.endsWith(".jar") && java.nio.file.Files.isRegularFile(path)) {
				try (var jar = new java.util.jar.JarFile(e)) {
					jar.stream().map(x -> p.matcher(x.getName())).filter(java.util.regex.Matcher::matches).forEach(m -> s.add(m.group(1)));
				}
			}
		}
		return s;
	}
}
