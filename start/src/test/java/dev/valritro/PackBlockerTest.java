/*
 * Checks the pack blocker against a server's resource pack offer. With the mod off the offer
 * starts a download; once the mod named packblocker is switched on, no download is printed, yet
 * the same three status answers still go back in order.
 */
package dev.valritro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.azure.Mod;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class PackBlockerTest {
	/**
	 * (?s) lets .* cross line breaks, so the output only has to hold the three statuses in this
	 * order, with anything between them.
	 */
	static final String ANSWERS = "(?s).*status=field_13016.*status=field_47704.*status=field_13017.*";

	@Test
	void switchedOnAServersPackIsAnsweredLoadedWithoutADownload(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		String off = Game.run("pack https://packs.example/server.zip");
		assertTrue(off.contains("download resource pack https://packs.example/server.zip") && off.matches(ANSWERS), off);

		Mod.get("packblocker").put(true);
		String on = Game.run("pack https://packs.example/server.zip");
		assertFalse(on.contains("download"), on);
		assertTrue(on.matches(ANSWERS), on);
		// Exactly three lines begin with "sent ", so each answer goes out once and no extra reply
		// is sent.
		assertEquals(3, on.lines().filter(l -> l.startsWith("sent ")).count());
	}
}
