package standin;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

import standin.mixin.Mods;

/**
 * The stand-in game's mod loader: the mods found on the class path, the game directory and its
 * config/, and each mod's entrypoints made from the class names its fabric.mod.json gives.
 */
public final class Loader implements FabricLoader {
	public static final Loader INSTANCE = new Loader();
	private Path gameDir = Path.of(".").toAbsolutePath().normalize();
	private boolean server;

	private Loader() {}

	void setup(Path gameDir, boolean server) {
		this.gameDir = gameDir.toAbsolutePath().normalize();
		this.server = server;
		try {
			java.nio.file.Files.createDirectories(this.gameDir.resolve("mods"));
		} catch (java.io.IOException e) {
			throw new IllegalStateException("cannot make " + this.gameDir.resolve("mods"), e);
		}
	}

	@Override public Path getGameDir() {
		return gameDir;
	}

	@Override public Path getConfigDir() {
		Path p = gameDir.resolve("config");
		try {
			java.nio.file.Files.createDirectories(p);
		} catch (java.io.IOException ignored) {
		}
		return p;
	}

	@Override public boolean isModLoaded(String id) {
		return getModContainer(id).isPresent();
	}

	@Override public Optional<ModContainer> getModContainer(String id) {
		// A fresh container is built on every call, so two lookups of one mod give different
		// objects, unlike Fabric Loader, which hands back the same container each time.
		for (Mods.Mod m : Mods.all()) if (m.id().equals(id) || m.provides().contains(id)) return Optional.of(container(m));
		return Optional.empty();
	}

	@Override public Collection<ModContainer> getAllMods() {
		List<ModContainer> l = new ArrayList<>();
		for (Mods.Mod m : Mods.all()) l.add(container(m));
		return l;
	}

	@Override public EnvType getEnvironmentType() {
		return server ? EnvType.SERVER : EnvType.CLIENT;
	}

	private static ModContainer container(Mods.Mod m) {
		ModMetadata meta = new ModMetadata() {
			@Override public String getId() {
				return m.id();
			}

			@Override public String getName() {
				return m.name();
			}

			@Override public Version getVersion() {
				return m::version;
			}
		};
		return new ModContainer() {
			@Override public ModMetadata getMetadata() {
				return meta;
			}

			@Override public ModOrigin getOrigin() {
				return () -> origin(m.id());
			}
		};
	}

	/** The jar or folder whose fabric.mod.json has this id. */
	private static List<Path> origin(String id) {
		try {
			for (java.net.URL u : java.util.Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
				try (var in = new java.io.InputStreamReader(u.openStream(), java.nio.charset.StandardCharsets.UTF_8)) {
					if (!com.google.gson.JsonParser.parseReader(in).getAsJsonObject().get("id").getAsString().equals(id)) continue;
				}
				String s = u.toString();
				if (s.startsWith("jar:file:")) return List.of(Path.of(java.net.URI.create(s.substring(4, s.indexOf("!/")))));
				return List.of(Path.of(u.toURI()).getParent());
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot find where " + id + " was loaded from", e);
		}
		return List.of();
	}

	/** Each mod's entrypoints of this kind, made in mod order. */
	public static <T> List<T> entrypoints(String key, Class<T> type) {
		List<T> l = new ArrayList<>();
		for (Mods.Mod m : Mods.all()) {
			for (String cls : m.entrypoints().getOrDefault(key, List.of())) {
				try {
					// Each name is read only as a whole class made through its no-argument
					// constructor, unlike Fabric Loader's default adapter, which also accepts
					// class::method and class::field references.
					l.add(type.cast(Class.forName(cls).getDeclaredConstructor().newInstance()));
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(m.id() + ": cannot make " + key + " entrypoint " + cls, e);
				}
			}
		}
		return l;
	}
}
