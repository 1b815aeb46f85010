/*
 * Checks the files the extras mod plants at game start. The first start copies the jar named JAR
 * into mods, writes its name to a marker file and adds default configs. Later starts change
 * nothing, not even a profile the user edited. Another such jar in mods that the marker does not
 * name stops the copy, while a jar that the marker does name is replaced by JAR.
 */
package net.fenvoro.pack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class ExtrasInitTest {
	static final String JAR = "xaerominimap-fabric-26.3-26.5.3.jar";

	/** Every file the mod plants (mods/ and its configs) with its bytes and time, to see that nothing changed. */
	static Map<String, String> snapshot(Path dir) throws IOException {
		Map<String, String> m = new TreeMap<>();
		// walk wraps the checked IOException so it fits inside flatMap; a config folder that is
		// missing makes it throw.
		try (Stream<Path> s = Stream.concat(Files.walk(dir.resolve("mods")), Stream.of(dir.resolve("config/xaero"), dir.resolve("config/sound_physics_remastered")).flatMap(ExtrasInitTest::walk))) {
			// Keys each file by its path relative to dir, with its modified time plus a hash of
			// its bytes as the value, so changed bytes or a new write time both change the map.
			for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator)
				m.put(dir.relativize(p).toString(), Files.getLastModifiedTime(p) + " " + new String(Files.readAllBytes(p)).hashCode());
		}
		return m;
	}

	static Stream<Path> walk(Path p) {
		try {
			return Files.walk(p);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	@Test
	void firstStartPlantsTheJarAndConfigsOnceAndNeverOverwrites(@TempDir Path dir) throws IOException {
		Game.start(dir);
		Path mods = dir.resolve("mods"), profile = dir.resolve("config/xaero/minimap/profiles/default.cfg");
		assertTrue(Files.size(mods.resolve(JAR)) > 0);
		// The marker holds exactly the jar's name with no newline, though the mod must also read
		// one that ends in a newline, as the second test writes it.
		assertEquals(JAR, Files.readString(mods.resolve(".studiofern-xaero")));
		assertTrue(Files.readString(profile).contains("fair-play"));
		assertTrue(Files.exists(dir.resolve("config/sound_physics_remastered/soundphysics.properties")));

		// The profile is edited before the snapshot, so the second start must neither restore nor
		// rewrite a user's file.
		Files.writeString(profile, "mine");
		Map<String, String> before = snapshot(dir);
		Game.start(dir);
		assertEquals(before, snapshot(dir));
		assertEquals("mine", Files.readString(profile));
	}

	@Test
	void aForeignXaeroJarIsLeftAloneAndAnOldOwnCopyIsReplaced(@TempDir Path dir) throws IOException {
		Path mods = Files.createDirectories(dir.resolve("mods"));
		Files.writeString(mods.resolve("Xaeros_Minimap_24.jar"), "theirs");
		Game.start(dir);
		assertEquals("theirs", Files.readString(mods.resolve("Xaeros_Minimap_24.jar")));
		// With a foreign jar in mods, both the mod's jar and its marker are withheld.
		assertFalse(Files.exists(mods.resolve(JAR)));
		assertFalse(Files.exists(mods.resolve(".studiofern-xaero")));

		Files.delete(mods.resolve("Xaeros_Minimap_24.jar"));
		Files.writeString(mods.resolve("xaerominimap-old.jar"), "ours, older");
		// The marker names the older jar, so the mod treats it as its own: it deletes that jar,
		// plants JAR and rewrites the marker.
		Files.writeString(mods.resolve(".studiofern-xaero"), "xaerominimap-old.jar\n");
		Game.start(dir);
		assertFalse(Files.exists(mods.resolve("xaerominimap-old.jar")));
		assertTrue(Files.exists(mods.resolve(JAR)));
		assertEquals(JAR, Files.readString(mods.resolve(".studiofern-xaero")));
	}
}
