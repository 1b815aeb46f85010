package dev.azure;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Web;

/** Azure's update check, its download, and the bell's notifications (Azure runs from its jar, as in the build). */
class UpdatesTest {
	static List<Path> staged(Path dir) throws IOException {
		Path u = dir.resolve("config/azure/update");
		if (!Files.isDirectory(u)) return List.of();
		try (var s = Files.list(u)) {
			return s.toList();
		}
	}

	/** Clicks Update now and waits for the download to end. */
	static void update() {
		Shown.click("Update now");
		for (int i = 0; i < 100 && (Updater.st.isEmpty() || Updater.st.equals("Downloading")); i++) Game.run("tick");
	}

	@Test
	void aNewerReleaseIsFoundAndItsJarStagedOnlyWhenItsHashMatches(@TempDir Path dir) throws IOException {
		byte[] jar = "the 1.1.0 jar".getBytes(StandardCharsets.UTF_8);
		// Azure last ran as 0.10.0, so this start backs its settings up under that version; the six
		// newest backups stay, by time and not by name.
		Path backups = dir.resolve("config/azure/backups");
		for (int d = 1; d <= 6; d++) Files.createDirectories(backups.resolve("0.9.0_2025010" + d + "-000000"));
		Files.writeString(dir.resolve("config/azure.json"), "{\"lv\": \"0.10.0\"}");
		Game.start(dir);
		try (var s = Files.list(backups)) {
			List<String> kept = s.map(p -> p.getFileName().toString()).sorted().toList();
			assertEquals(6, kept.size());
			assertTrue(kept.get(0).startsWith("0.10.0_") && !kept.contains("0.9.0_20250101-000000"), kept.toString());
		}
		Web.news("Servers are back", "The EU proxy is up again.");
		Web.release("1.1.0", "Faster menus\nMore skies", jar);
		// The file the site serves is not the one the release lists the hash of.
		Web.put("/dl/azure-mc1.21.11-1.1.0.jar", "a broken download".getBytes(StandardCharsets.UTF_8));
		Game.run("world");
		Game.run("key key.azure.open");
		Game.run("tick 20");
		Game.run("click 610 26");                // the bell, top right
		String bell = Game.run("screen");
		assertTrue(bell.contains("Azure 1.1.0 is out") && bell.contains("You are on 1.0.0"), bell);
		assertTrue(bell.contains("Faster menus") && bell.contains("Servers are back") && bell.contains("The EU proxy is up again."), bell);

		update();
		assertEquals("Checksum did not match", Updater.st);
		assertEquals(List.of(), staged(dir));
		assertTrue(Game.run("screen").contains("Update now"));

		// The site serves the right file: the jar is staged.
		Web.put("/dl/azure-mc1.21.11-1.1.0.jar", jar);
		update();
		assertArrayEquals(jar, Files.readAllBytes(dir.resolve("config/azure/update/azure-mc1.21.11-1.1.0.jar")));
		assertEquals(1, staged(dir).size());
		assertTrue(Game.run("screen").contains("Ready"));
	}
}
