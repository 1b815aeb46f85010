/*
 * Checks that starting the game leaves the client thread's priority unchanged by default. The
 * priority rises to the maximum only after rthr is set to true in frameboost.json, which the test
 * does by editing the file the first start wrote.
 */
package dev.bridelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class FrameBoostTest {
	@Test
	void theClientThreadGetsTheHighestPriorityAtStartOnlyWhenRthrIsSet(@TempDir Path dir) throws IOException {
		// Resetting to normal first keeps a priority raised earlier on this thread from letting
		// the first check pass by chance.
		Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
		Game.start(dir);
		assertEquals(Thread.NORM_PRIORITY, Thread.currentThread().getPriority());
		// The start wrote the file with every field; the user sets rthr in it.
		Path f = dir.resolve("config/frameboost.json");
		String saved = Files.readString(f);
		assertTrue(saved.contains("\"rthr\": false"), saved);
		Files.writeString(f, saved.replace("\"rthr\": false", "\"rthr\": true"));
		Game.start(dir);
		assertEquals(Thread.MAX_PRIORITY, Thread.currentThread().getPriority());
	}
}
