/*
 * Checks that config values changed in memory reach disk at two points: Anchor Glow's on the save
 * ticker's tenth tick and azure.json on quit. It also checks that five seconds without a tick
 * after quitting writes a freeze log naming the main thread.
 */
package dev.azure;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class SaveTickerTest {
	@Test
	void theTickerSavesChangedConfigsAndAStallIsLogged(@TempDir Path dir) throws IOException, InterruptedException {
		Path anchor = dir.resolve("config/anchorglow.json"), azure = dir.resolve("config/azure.json");
		Game.start(dir);
		Game.run("world");
		Game.run("tick");
		// Values set as the settings screens set them, without saving.
		dev.angl.Cfg.c.dur = 7;
		Cfg.c.zs = 42;
		// One tick before the change plus these eight make nine, one short of the ticker's tenth,
		// so the file must still hold the old value.
		Game.run("tick 8");
		assertFalse(Files.readString(anchor).contains("\"dur\": 7"));
		Game.run("tick");
		assertTrue(Files.readString(anchor).contains("\"dur\": 7"), "the ticker's tenth tick writes Anchor Glow's config");
		assertFalse(Files.readString(azure).contains("\"zs\": 42"));
		Game.run("quit");
		assertTrue(Files.readString(azure).contains("\"zs\": 42"), "stopping writes azure.json");

		// The game stalls: no tick for five seconds.
		Thread.sleep(5000);
		String log = Files.readString(dir.resolve("config/azure/freeze.log"));
		// The log must begin with stalled and list the main thread's name on a line of its own.
		assertTrue(log.startsWith("stalled ") && log.contains("\nmain\n"), log);
	}
}
