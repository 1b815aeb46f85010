package dev.azure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** The Modules page of the Azure menu. */
class ModTest {
	static JsonObject saved(Path dir) throws IOException {
		return JsonParser.parseString(Files.readString(dir.resolve("config/azure.json"))).getAsJsonObject().getAsJsonObject("v");
	}

	/** How many times the last frame drew this text. */
	static long count(String s) {
		return Shown.texts().stream().filter(t -> t.text().equals(s)).count();
	}

	/** Replaces the search text the way a user does: a click in the box, Backspace, then typing. */
	static void search(String old, String now) {
		Shown.click(old);
		for (int i = 0; i < old.length(); i++) Game.run("key 259");
		if (!now.isEmpty()) Game.run("type " + now);
		Game.run("tick 10");
	}

	@Test
	void searchFiltersAndPillsFindModulesWhoseSwitchAsksForPvpAndRefusesPaidOnes(@TempDir Path dir) throws IOException {
		Game.start(dir);
		Game.run("world");
		Game.run("key key.azure.open");
		Game.run("tick 10");
		Shown.click("All");
		Game.run("type coordinates");
		Game.run("tick 10");
		String s = Game.run("screen");
		assertTrue(s.contains("Coordinates") && !s.contains("Clock"), s);

		// ON/OFF switches the module, with a toast that names it.
		long texts = count("Coordinates");
		Shown.click("OFF");
		Game.run("tick 2");
		assertNull(Shown.text("OFF"));
		assertTrue(count("Coordinates") > texts);
		assertTrue(Mod.live("xyz"));

		// Enabled only, then a category pill.
		search("coordinates", "");
		Shown.click("Enabled only");
		Game.run("tick 10");
		s = Game.run("screen");
		assertTrue(s.contains("AppleSkin") && !s.contains("Clock"), s);
		Shown.click("Enabled only");
		Shown.click("Visuals");
		Game.run("tick 10");
		s = Game.run("screen");
		assertTrue(s.contains("Zoom") && !s.contains("Clock"), s);
		Shown.click("All");

		// The first PvP module asks; Cancel leaves it off, Accept turns it on and remembers.
		Game.run("type sprint");
		Game.run("tick 10");
		Shown.click("OFF");
		assertTrue(Game.run("screen").contains("screen dev.azure.AzWarn"));
		Shown.click("Cancel");
		assertFalse(Mod.live("sprint"));
		Shown.click("OFF");
		Shown.click("I understand, turn it on");
		assertTrue(Game.run("screen").contains("screen dev.azure.AzMenu"));
		assertTrue(Mod.live("sprint"));
		search("sprint", "crystal optimizer");
		Shown.click("OFF");
		assertTrue(Game.run("screen").contains("screen dev.azure.AzMenu"), "the second PvP module does not ask");
		assertTrue(Mod.live("wcrys"));

		// A paid module stays off without a licence, and no toast claims otherwise.
		search("crystal optimizer", "real rain");
		texts = count("Real Rain");
		Shown.click("OFF");
		Game.run("tick 2");
		assertNotNull(Shown.text("OFF"));
		assertEquals(texts, count("Real Rain"));
		assertFalse(Mod.live("rain"));

		Game.run("key key.azure.open");
		JsonObject v = saved(dir);
		assertEquals(1, v.get("xyz.on").getAsInt());
		assertEquals(1, v.get("pvpok").getAsInt());
		assertEquals(1, v.get("sprint.on").getAsInt());
		assertFalse(v.has("rain.on"));
	}
}
