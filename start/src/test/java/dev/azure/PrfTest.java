package dev.azure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_11246;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** The Profiles page of the Azure menu. */
class PrfTest {
	/** Switches the FPS counter on the Modules page (searched for already), then goes back to Profiles. */
	static void flipFps() {
		GuiTest.tab("Modules");
		class_11246.Text t = Shown.text("Settings");      // the FPS card's; its ON/OFF button is under it
		Game.run("click " + (int) (t.x() + 10) + " " + (int) (t.y() + 19));
		GuiTest.tab("Profiles");
	}

	/** Clicks a button, then lets the client run what it queued. */
	static void press(String s) {
		Shown.click(s);
		Game.run("tick 2");
	}

	@Test
	void aProfileIsSavedLoadedSharedDeletedAndImported(@TempDir Path dir) throws IOException {
		Game.start(dir);
		Game.run("world");
		Game.run("key key.azure.open");
		Game.run("tick 10");
		Game.run("type frames per");
		flipFps();
		assertTrue(Mod.live("fps"));
		Game.run("screen");
		Game.run("click 200 " + (int) (Shown.text("Save profile").y() + 3));
		Game.run("type pvp");
		press("Save profile");
		Path file = dir.resolve("config/azure/profiles/pvp.azp");
		assertTrue(Files.readString(file).startsWith("WC2"));

		flipFps();
		assertFalse(Mod.live("fps"));
		press("Load");
		assertTrue(Mod.live("fps"), "loaded back");

		press("Copy code");
		String code = class_310.method_1551().field_1774.method_1460();
		assertEquals(Files.readString(file).trim(), code);
		flipFps();
		press("Paste a code");
		assertTrue(Mod.live("fps"), "pasted back");

		press("Delete");
		assertFalse(Files.exists(file));
		assertTrue(Game.run("screen").contains("Nothing saved yet"));

		// A profile a friend shared as a file, dropped into the folder.
		Files.writeString(dir.resolve("config/azure/profiles/friend.azp"), code);
		flipFps();
		press("Import files");
		assertTrue(Game.run("screen").contains("1 profiles found"));
		press("Load");
		assertTrue(Mod.live("fps"), "imported");
	}
}
