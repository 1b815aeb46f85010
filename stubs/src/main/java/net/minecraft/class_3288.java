package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;

/** Stand-in for Minecraft's ResourcePackProfile: a pack the game knows, by id, which it opens on request. */
public class class_3288 {
	private final String id;
	private final Path path;

	/** A pack from a folder or zip (the game's own pack when path is null). */
	class_3288(String id, Path path) {
		this.id = id;
		this.path = path;
	}

	/** Opens the pack. */
	public class_3262 method_14458() {
		if (path == null) return class_310.method_1551().method_45573();
		// A folder that is not there holds no files.
		return Files.isDirectory(path) || !Files.exists(path) ? new Folder(id, path) : new Zip(id, path);
	}

	/** A pack in a folder. */
	private record Folder(String method_14409, Path root) implements class_3262 {
		@Override public class_7367<InputStream> method_14405(class_3264 type, class_2960 id) {
			Path p = root.resolve(type.directory).resolve(id.method_12836()).resolve(id.method_12832());
			return Files.isRegularFile(p) ? () -> Files.newInputStream(p) : null;
		}
	}

	/** A pack in a zip file, open until closed. */
	private static final class Zip implements class_3262 {
		private final String id;
		private final FileSystem fs;

		Zip(String id, Path zip) {
			this.id = id;
			try {
				this.fs = FileSystems.newFileSystem(zip);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}

		@Override public class_7367<InputStream> method_14405(class_3264 type, class_2960 id) {
			Path p = fs.getPath(type.directory, id.method_12836(), id.method_12832());
			return Files.isRegularFile(p) ? () -> Files.newInputStream(p) : null;
		}

		@Override public String method_14409() {
			return id;
		}

		@Override public void close() {
			try {
				fs.close();
			} catch (IOException ignored) {
			}
		}
	}
}
