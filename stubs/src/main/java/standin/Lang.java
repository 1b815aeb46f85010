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

	private static java.util.Set<String> namespaces() {
		java.util.Set<String> s = new java.util.TreeSet<>();
		for (standin.mixin.Mods.Mod m : standin.mixin.Mods.all()) {
			s.add(m.id());
			s.addAll(m.provides());
		}
		s.add("minecraft");
		s.add("cloth-config");
		return s;
	}
}
