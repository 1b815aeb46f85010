/*
 * Drives the Azure menu with scripted game commands to change three Block Highlight rows (a
 * choice, a colour and a slider) and Freelook's toggle and key. It then checks the saved config
 * and, in a separate replayed run, what the menu draws. The helper at records where a label is
 * drawn as a coordinate string, so the replayed run can click the same spot from a plain command.
 */
package dev.azure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11246;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Play;

/** A module's setting rows in the Azure menu. */
class RowsTest {
	@Test
	void aModulesRowsChangeItsValuesWhichComeBackAfterARestart(@TempDir Path dir) throws IOException {
		Game.start(dir);
		Game.run("world");
		Game.run("key key.azure.open");
		Game.run("tick 10");
		Shown.click("All");
		Game.run("type highlight");
		Game.run("tick 10");
		// The tile's position is read before it is clicked, while the search results are still
		// drawn, so the replay can click the same tile by position.
		String tile = at("Block Highlight");
		Shown.click("Block Highlight");
		Game.run("tick 15");
		Shown.click("Show");                 // a choice steps back: Outline and inside -> Inside
		Shown.click("Azure");                // the second colour follows the accent
		Shown.click("Line width");           // a slider takes a typed value
		Game.run("type 5");
		Game.run("key 257");
		// box is where the query highlight is drawn; the replay clicks there and erases it with
		// nine backspaces (key 259), one per letter, before typing freelook.
		String box = at("highlight");
		ModTest.search("highlight", "freelook");
		String tile2 = at("Freelook");
		Shown.click("Freelook");
		Game.run("tick 15");
		Shown.click("Third person while active");
		Shown.click("Freelook key");
		Game.run("key 71");
		Game.run("key key.azure.open");

		// bhl.mode 1 is the Inside choice and freelook.tp 0 is the toggle turned off; the new
		// freelook key is stored in options.txt as code 71.
		JsonObject v = ModTest.saved(dir);
		assertEquals(1, v.get("bhl.mode").getAsInt());
		assertEquals(Rows.AZ, v.get("bhl.c2").getAsInt());
		assertEquals(5, v.get("bhl.lw").getAsInt());
		assertEquals(0, v.get("freelook.tp").getAsInt());
		assertTrue(Files.readString(dir.resolve("options.txt")).contains("key_key.azure.freelook:field_1668.71"));

		List<String> in = new ArrayList<>(List.of("world", "key key.azure.open", "tick 10", "type highlight", "tick 10", "click " + tile, "tick 15", "screen", "click " + box));
		for (int i = 0; i < 9; i++) in.add("key 259");
		in.addAll(List.of("type freelook", "tick 10", "click " + tile2, "tick 15", "screen"));
		// Splitting on each AzMenu screen dump puts the text before the first dump at index 0, the
		// Block Highlight rows at 1 and the Freelook rows at 2.
		String[] s = Play.run(dir, in.toArray(String[]::new)).split("\nscreen dev.azure.AzMenu");
		assertTrue(s[1].contains("Inside") && !s[1].contains("Outline and inside") && s[1].contains("5px") && !s[1].contains("#4AA8FF"), s[1]);
		// Key code 71 is drawn as key.keyboard.g.
		assertTrue(s[2].contains("key.keyboard.g"), s[2]);
	}

	/** Where the label that reads s is, as click coordinates. */
	static String at(String s) {
		Game.run("screen");
		class_11246.Text t = Shown.text(s);
		// The 2 and 3 pixel offsets put the click inside the label's text rather than on its
		// corner, the same offsets Shown.click uses.
		return (int) (t.x() + 2) + " " + (int) (t.y() + 3);
	}
}
