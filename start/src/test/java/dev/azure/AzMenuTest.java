package dev.azure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1113;
import net.minecraft.class_11246;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** The Settings page of the Azure menu. */
class AzMenuTest {
	static String lastSound() {
		List<class_1113> l = class_310.method_1551().method_1483().system().started();
		return l.get(l.size() - 1).method_4775().toString();
	}

	/** Scrolls the page down until the row that reads s is in view, then clicks it. */
	static void row(String s) {
		for (int i = 0; i < 30; i++) {
			Game.run("screen");
			var t = Shown.text(s);
			if (t != null && t.y() > 80 && t.y() < 300) break;
			Game.run("scroll 320 200 -4");
			Game.run("tick 4");
		}
		Shown.click(s);
	}

	@Test
	void settingsRowsChangeWhatTheirReadersUse(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		Game.run("key key.azure.open");
		Game.run("tick 10");
		Game.run("type your local time");
		Game.run("tick 10");
		Shown.click("OFF");                      // the clock, to see the HUD's text
		GuiTest.tab("Settings");

		// The menu key: the new key closes the menu and opens it in game.
		Shown.click("Menu key");
		Game.run("key 80");
		assertTrue(Game.run("key 80").contains("to no screen"));
		Game.run("tick");
		assertEquals(2, ModTest.count("TIME"), "the HUD text and its shadow");
		assertTrue(Game.run("key 80").contains("screen dev.azure.AzMenu"));
		Game.run("tick 10");

		// The second accent, purple, colours the HUD's values; with Text shadow off its text is drawn once.
		row("Second accent");
		row("Text shadow");
		Game.run("key 80");
		Game.run("tick");
		assertEquals(1, ModTest.count("TIME"));
		List<class_11246.Text> l = Shown.texts();
		assertEquals(0x8B5CF6, l.get(l.indexOf(Shown.text("TIME")) + 1).color() & 0xFFFFFF);

		// Menu sounds: the style before Off is the last, Bell; it outlives the save on closing.
		Game.run("key 80");
		Game.run("tick 10");
		row("Menu sounds");
		assertEquals("azure:s16.click", lastSound());
		Game.run("key 80");
		Game.run("key 80");
		Game.run("tick 10");
		GuiTest.tab("Modules");
		assertEquals("azure:s16.click", lastSound());

		// Menu style Classic: the pages move to a side rail with the categories under them.
		GuiTest.tab("Settings");
		Shown.click("Classic");
		Game.run("tick 10");
		GuiTest.tab("Modules");
		assertTrue(Game.run("screen").contains("CATEGORIES"));
	}
}
