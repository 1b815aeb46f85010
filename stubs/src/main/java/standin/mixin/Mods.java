package standin.mixin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mod loader's mod discovery: every {@code fabric.mod.json} on the class path,
 * read into what the stand-in game needs (id, name, version, entrypoints, mixin configs, provides).
 */
public final class Mods {
	/** One mod as its fabric.mod.json describes it. */
	public record Mod(String id, String name, String version, String description, Map<String, List<String>> entrypoints,
			List<String> mixins, List<String> provides) {}

	private static List<Mod> all;

	private Mods() {}

	/** Every mod on the class path, in class path order. */
	public static synchronized List<Mod> all() {
		if (all != null) return all;
		List<Mod> l = new ArrayList<>();
		try {
			Enumeration<URL> e = ClassLoader.getSystemClassLoader().getResources("fabric.mod.json");
			for (URL u : Collections.list(e)) {
				try (var in = new InputStreamReader(u.openStream(), StandardCharsets.UTF_8)) {
					l.add(read(JsonParser.parseReader(in).getAsJsonObject()));
				}
			}
		} catch (Exception ex) {
			throw new IllegalStateException("cannot read fabric.mod.json", ex);
		}
		return all = Collections.unmodifiableList(l);
	}

	static Mod read(JsonObject o) {
		Map<String, List<String>> eps = new LinkedHashMap<>();
		if (o.has("entrypoints")) {
			for (var en : o.getAsJsonObject("entrypoints").entrySet()) {
				List<String> v = new ArrayList<>();
				for (JsonElement x : en.getValue().getAsJsonArray())
					v.add(x.isJsonObject() ? x.getAsJsonObject().get("value").getAsString() : x.getAsString());
				eps.put(en.getKey(), v);
			}
		}
		List<String> mixins = new ArrayList<>();
		if (o.has("mixins")) for (JsonElement x : o.getAsJsonArray("mixins"))
			mixins.add(x.isJsonObject() ? x.getAsJsonObject().get("config").getAsString() : x.getAsString());
		List<String> provides = new ArrayList<>();
		if (o.has("provides")) for (JsonElement x : o.getAsJsonArray("provides")) provides.add(x.getAsString());
		String id = o.get("id").getAsString();
		return new Mod(id, o.has("name") ? o.get("name").getAsString() : id,
			o.has("version") ? o.get("version").getAsString() : "0", o.has("description") ? o.get("description").getAsString() : "",
			eps, mixins, provides);
	}

	/** The mixin class names a config lists for the given side ("mixins" and "client" or "server"). */
	public static List<String> mixinClasses(String config, boolean server) {
		List<String> l = new ArrayList<>();
		try (var in = new InputStreamReader(ClassLoader.getSystemResourceAsStream(config), StandardCharsets.UTF_8)) {
			JsonObject o = JsonParser.parseReader(in).getAsJsonObject();
			String pk = o.get("package").getAsString();
			for (String k : new String[] {"mixins", server ? "server" : "client"}) {
				JsonArray a = o.getAsJsonArray(k);
				if (a != null) for (JsonElement x : a) l.add(pk + "." + x.getAsString());
			}
		} catch (Exception ex) {
			throw new IllegalStateException("cannot read " + config, ex);
		}
		return l;
	}
}
