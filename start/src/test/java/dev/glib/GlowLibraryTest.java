/*
 * Opens the Glow Library screen from a bound key and checks that it lists five glow mods by name.
 * For each row in turn it opens the mod's panel, goes back with Escape and flips the row's switch,
 * and the mod's JSON file then records it as on. One drag on the shared Size slider followed by
 * Done writes the same size into every file. At the end the ModMenu entry opens the same library.
 */
package dev.glib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Panels;

class GlowLibraryTest {
	/**
	 * Reads a mod's file from the game's config folder; it throws IOException if the file has not
	 * been written.
	 */
	static JsonObject config(Path dir, String file) throws IOException {
		return JsonParser.parseString(Files.readString(dir.resolve("config/" + file))).getAsJsonObject();
	}

	@Test
	void itListsTheGlowModsOpensTheirPanelsAndSetsAndSavesThemAll(@TempDir Path dir) throws IOException {
		// These three arrays run in parallel by row index, so each must follow the library's row
		// order from the top down.
		String[] names = {"Hit Glow", "XP Glow", "Crystal Glow", "Anchor Glow", "Totem Particles"};
		String[] panels = {"dev.renrevia.ui.Panel", "dev.quanotor.ui.Panel", "dev.evlevan.ui.Panel", "dev.angl.ui.Panel", "dev.tortenex.ui.Panel"};
		String[] files = {"hitglow.json", "xpglow.json", "pribelio.json", "anchorglow.json", "totemparticleglow.json"};
		Game.start(dir);
		Game.run("world");
		Game.run("tick");
		// Binds the library's key to code 328; the next line presses it and expects the library
		// panel.
		Game.run("bind key.glowlib.open 328");
		assertTrue(Game.run("key 328").contains("screen dev.lorlenor.ui.Panel"));
		Game.run("tick 10");
		String screen = Game.run("screen");
		// Each mod shows as its name followed by an Open line, both indented by two spaces.
		for (String n : names) assertTrue(screen.contains("\n  " + n + "\n  Open\n"), screen);

		for (int i = 0; i < names.length; i++) {
			// Open, then Escape back to the library.
			assertTrue(Game.run("click 240 " + (107 + 27 * i)).contains("click"));
			assertTrue(Game.run("screen").contains("screen " + panels[i]), panels[i]);
			Game.run("key 256");
			Game.run("tick 5");
			// Azure turned the glow mods off at its first start: each row's switch turns its mod on, saved.
			Game.run("click 281 " + (108 + 27 * i));
			assertTrue(config(dir, files[i]).get("on").getAsBoolean(), files[i]);
		}

		// Look: Size to its end, for every mod; Done saves them all.
		Game.run("drag 350 176 620 176");
		Game.run("click 500 292");
		for (String f : files) assertEquals(500, config(dir, f).get("rad").getAsInt(), f);
		// This mod's file also holds a nested core object with its own size, and the drag sets
		// that too.
		assertEquals(500, config(dir, "pribelio.json").getAsJsonObject("core").get("rad").getAsInt());
		assertEquals(null, net.minecraft.class_310.method_1551().field_1755);

		assertTrue(Panels.open("dev.glib.ModmenuIntgr").contains("opened dev.lorlenor.ui.Panel"));
		Game.run("tick 10");
		assertTrue(Game.run("screen").contains("Glow Library"));
	}
}
