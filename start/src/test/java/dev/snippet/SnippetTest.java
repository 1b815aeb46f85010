/*
 * Exercises the dalsavik screenshot and gallery keys. A shot posts a chat line whose four
 * run-command buttons copy, view, open the folder of, or delete that file, and names that are not
 * screenshots in the folder are ignored. The gallery draws one thumbnail per shot and opens the
 * viewer on a click.
 */
package dev.snippet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11246;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class SnippetTest {
	/**
	 * Returns the sorted file names in the screenshots folder. Files.list throws if the folder is
	 * absent, and the try block closes the directory stream.
	 */
	static List<String> shots(Path dir) throws IOException {
		try (var s = Files.list(dir.resolve("screenshots"))) {
			return s.map(p -> p.getFileName().toString()).sorted().toList();
		}
	}

	static String screen() {
		class_310 mc = class_310.method_1551();
		// Returns the simple class name of the open screen, or "none" when there is none. The
		// tests use it to tell the viewer ("viw"), the delete prompt ("del") and the gallery
		// ("gal") apart.
		return mc.field_1755 == null ? "none" : mc.field_1755.getClass().getSimpleName();
	}

	@Test
	void theShotKeySavesAScreenshotWhoseChatButtonsRunTheCommands(@TempDir Path dir) throws IOException {
		Game.start(dir);
		Game.run("world");
		Game.run("tick");
		Game.run("bind key.dalsavik.shot 66");
		Game.run("key 66");
		assertTrue(Game.run("tick").contains("chat: Screenshot saved  [Copy] [View] [Open] [Delete]\n"));
		String name = shots(dir).get(0);
		List<class_2561> chat = class_310.method_1551().field_1705.method_1743().messages();
		List<String> buttons = new ArrayList<>();
		// Walks the parts of the newest chat message and keeps the command of each run-command
		// click, in order.
		for (class_2561 part : chat.get(chat.size() - 1).method_10855())
			if (part.method_10866().click() instanceof class_2558.class_10609 run) buttons.add(run.command());
		assertEquals(List.of("dalsavik cp " + name, "dalsavik vw " + name, "dalsavik op " + name, "dalsavik dl " + name), buttons);

		// What each button runs: open the folder, the viewer, the copy (told in chat), the delete asked.
		Game.run("cmd " + buttons.get(2));
		// The open button prints the folder's file URI. The tick's own "ticked 1" line is removed
		// before comparing.
		assertEquals("open " + dir.resolve("screenshots").toFile().toURI() + "\n", Game.run("tick").replace("ticked 1\n", ""));
		Game.run("cmd " + buttons.get(1));
		Game.run("tick");
		assertEquals("viw", screen());
		Game.run("key 256");
		Game.run("cmd " + buttons.get(0));
		String copied = Game.run("tick 40");
		// Either chat line passes, since both the copy and its failure are reported in chat.
		assertTrue(copied.contains("chat: Copied to clipboard") || copied.contains("chat: Copy failed: "), copied);
		// A name that isn't a screenshot in the folder does nothing.
		Game.run("cmd dalsavik vw missing.png");
		Game.run("cmd dalsavik dl ../options.txt");
		Game.run("tick");
		assertEquals("none", screen());
		// A parent-relative name is refused as well, so options.txt beside the folder stays.
		assertTrue(Files.exists(dir.resolve("options.txt")));
		Game.run("cmd " + buttons.get(3));
		Game.run("tick");
		assertEquals("del", screen());
		// Confirming in the delete prompt removes the only shot, leaving the folder empty.
		Game.run("click 270 190");
		assertTrue(shots(dir).isEmpty());
	}

	@Test
	void theGalleryKeyListsTheScreenshotsWithThumbnailsAndAClickOpensTheViewer(@TempDir Path dir) throws IOException {
		Game.start(dir);
		Game.run("world");
		Game.run("tick");
		Game.run("bind key.dalsavik.shot 66");
		Game.run("bind key.dalsavik.gal 67");
		Game.run("key 66");
		Game.run("key 66");
		Game.run("key 67");
		Game.run("tick 20");
		String gallery = Game.run("screen");
		assertTrue(gallery.contains("  2 screenshots\n"), gallery);
		// One texture whose id starts with dalsavik:t/ is drawn per screenshot, here two.
		assertEquals(2, class_310.method_1551().field_1773.gui.ops.stream().filter(o -> o instanceof class_11246.Texture t && t.id().toString().startsWith("dalsavik:t/")).count());
		Game.run("click 100 70");
		assertEquals("viw", screen());
		Game.run("key 256");
		// Key 256 from the viewer returns to the gallery rather than to no screen.
		assertEquals("gal", screen());
	}
}
