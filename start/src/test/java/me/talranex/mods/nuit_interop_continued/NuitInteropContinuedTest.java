/*
 * Captures standard error while the game starts and checks that the mod's init prints its start
 * line on fabric.
 */
package me.talranex.mods.nuit_interop_continued;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class NuitInteropContinuedTest {
	@Test
	void clientStartRunsInit(@TempDir Path dir) {
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buf, true));
		try {
			Game.start(dir);
		} finally {
			// The finally block restores the real standard error even when start throws, so later
			// tests still print.
			System.setErr(err);
		}
		assertTrue(buf.toString().contains("Nuit Interop Continued initialised on fabric"), buf.toString());
	}
}
