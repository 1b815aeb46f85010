/*
 * Tests the hub's Packs tab, which downloads a pack served by the game's web command into
 * resourcepacks and then turns it on in options.txt. text() finds a drawn label, and press()
 * clicks a button on a pack's row and polls ticks until the expected text appears, so the steps
 * must run in order: Download, then Use. A pack the site does not serve ends in a failure message
 * and leaves no file.
 */
package dev.lorlenor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_11246;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** The hub's Packs tab: the showcased packs, fetched from where packs.json says. */
class PacksTest {
	/**
	 * Running "screen" records the current frame's GUI ops; the first Text op that matches exactly
	 * is returned, and an AssertionError is thrown if none does.
	 */
	static class_11246.Text text(String s) {
		Game.run("screen");
		for (class_11246.Op o : class_310.method_1551().field_1773.gui.ops) if (o instanceof class_11246.Text t && t.text().equals(s)) return t;
		throw new AssertionError("nothing reads " + s);
	}

	/** Clicks the button on the pack's row, then waits until the screen shows a text; returns the screen. */
	static String press(String pack, String button, String shows) {
		// The x comes from the button's label and the y from the pack's label, so the click lands
		// on that pack's row in the button's column.
		Game.run("click " + (int) (text(button).x() + 2) + " " + (int) (text(pack).y() + 4));
		// Polls for at most 100 ticks and returns the screen either way, so the caller's assertion
		// reports a timeout.
		for (int i = 0; i < 100 && !Game.run("screen").contains(shows); i++) Game.run("tick");
		return Game.run("screen");
	}

	@Test
	void aPackIsDownloadedIntoResourcepacksAndEnabledAndAFailedDownloadSaysSo(@TempDir Path dir) throws IOException {
		// The zip's content is plain text; the test only compares it byte for byte.
		byte[] zip = "the clear glass pack".getBytes(StandardCharsets.UTF_8);
		Game.start(dir);
		Files.write(dir.resolve("clear-glass-release.zip"), zip);
		Game.run("web put /modder/Wysss-Packs/releases/download/v1/clear-glass.zip clear-glass-release.zip");
		Game.run("world");
		Game.run("key key.wysslib.open");
		// 258 is GLFW's Tab key, which moves from the hub's first tab to Packs.
		Game.run("key 258");
		Game.run("tick 10");

		press("Clear Glass", "Download", "Use");
		// The file is saved under the pack's own name with its bytes unchanged.
		assertArrayEquals(zip, Files.readAllBytes(dir.resolve("resourcepacks/clear-glass.zip")));
		press("Clear Glass", "Use", "Using");
		// The first line of options.txt must list the downloaded pack among the enabled resource
		// packs.
		assertTrue(Files.readAllLines(dir.resolve("options.txt")).get(0).matches("resourcePacks:.*file/clear-glass\\.zip.*"));

		// The site has no Low Fire.
		String s = press("Low Fire", "Download", "Download failed");
		assertTrue(s.contains("Download failed, try again"), s);
		try (var l = Files.list(dir.resolve("resourcepacks"))) {
			// The failed download leaves nothing behind: the folder holds only the first pack.
			assertEquals(List.of("clear-glass.zip"), l.map(p -> p.getFileName().toString()).toList());
		}
	}
}
