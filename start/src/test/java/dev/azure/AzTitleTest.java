/*
 * Drives a fresh client through its first start: the title screen shows, then after ten ticks the
 * setup opens over it, and Skip writes fs as true into azure.json. Each main button is then
 * clicked in turn and its screen checked, Escape is sent, and the test waits for the title to come
 * back. After Quit, a second start in the same directory shows no setup. A first start in a new
 * directory, clicked through where Next stood, ends with fs set and the FPS element on.
 */
package dev.azure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Play;

/** Azure's title screen and the first-run setup over it. */
class AzTitleTest {
	/**
	 * Parses config/azure.json afresh on each call, so every check sees what is on disk at that
	 * moment.
	 */
	static JsonObject config(Path dir) throws IOException {
		return JsonParser.parseString(Files.readString(dir.resolve("config/azure.json"))).getAsJsonObject();
	}

	@Test
	void theTitleIsAzuresTheSetupOpensOnceAndTheButtonsGoWhereTheySay(@TempDir Path dir) throws IOException {
		Game.start(dir);
		assertTrue(Game.run("screen").contains("screen dev.azure.AzTitle"));
		Game.run("tick 10");
		assertTrue(Game.run("screen").contains("screen dev.azure.AzSetup"));
		// The position is taken now, while the setup is on screen, because the later run elsewhere
		// replays clicks by coordinates; it is spliced into "click " commands.
		String next = RowsTest.at("Next");
		Shown.click("Skip");
		assertTrue(config(dir).get("fs").getAsBoolean());
		Game.run("tick 60");                     // the intro plays out
		// Each pair is a button label and the class name the screen report must then contain.
		String[][] go = {{"Singleplayer", "net.minecraft.class_526"}, {"Multiplayer", "dev.azure.AzMulti"},
			{"Options", "net.minecraft.class_429"}, {"Switch account", "dev.azure.AzAcc"}, {"Wardrobe", "dev.azure.AzSkin"},
			{"Friends", "dev.azure.AzFriends"}};
		for (String[] b : go) {
			Shown.click(b[0]);
			Game.run("tick 5");
			assertTrue(Game.run("screen").contains("screen " + b[1]), b[0]);
			Game.run("key 256");
			// The way back need not be immediate, so this polls for up to 20 ticks and stops once
			// the title is back; the assertion below fails if it never comes.
			for (int i = 0; i < 20 && !Game.run("screen").contains("screen dev.azure.AzTitle"); i++) Game.run("tick");
			assertTrue(Game.run("screen").contains("screen dev.azure.AzTitle"), b[0]);
		}
		Shown.click("Quit");
		Game.run("tick 5");
		assertFalse(class_310.method_1551().running());

		// Started again: no setup. A first run in another directory finished with Done: fs, and the
		// basics it picked are on.
		assertTrue(Play.run(dir, "tick 10", "screen").contains("screen dev.azure.AzTitle"));
		// A subdirectory with no config yet, so the setup opens there again.
		Path other = dir.resolve("other");
		List<String> in = new ArrayList<>(List.of("tick 10"));
		// Sixteen commands: each of eight clicks on Next's spot is followed by two ticks.
		for (int i = 0; i < 8; i++) in.addAll(List.of("click " + next, "tick 2"));
		in.add("screen");
		assertTrue(Play.run(other, in.toArray(String[]::new)).contains("screen dev.azure.AzTitle"));
		JsonObject c = config(other);
		assertTrue(c.get("fs").getAsBoolean());
		// Module switches sit under "v" as ints, 1 for on.
		assertEquals(1, c.getAsJsonObject("v").get("fps.on").getAsInt());
	}
}
