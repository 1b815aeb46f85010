/*
 * Tests the hub panel in three separate games. The first opens it by key and through ModMenu,
 * checks that its Mods tab lists installed mods with Open buttons, and that Escape leaves an
 * opened mod's panel for the hub and then the hub for the game. The second checks that, while the
 * hub is open, the frame draws the hub's frosted backdrop in place of the game's menu blur. The
 * third picks an accent colour, then checks both the saved config and a second run that shows it
 * again.
 */
package dev.lorlenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Draws;
import standin.Game;
import standin.Panels;
import standin.Play;

class WysslibTest {
	@Test
	void insertAndModMenuOpenTheHubWhoseModsTabListsTheKnownMods(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		// The binding is pressed by its name, with no code bound first.
		assertTrue(Game.run("key key.wysslib.open").contains("screen dev.lorlenor.ui.Panel"));
		Game.run("tick 20");
		String screen = Game.run("screen");
		assertTrue(screen.contains("Glow Library") && screen.contains("Hit Glow") && screen.contains("Open"), screen);
		// The first row's Open opens the installed mod's panel.
		Game.run("click 470 128");
		Game.run("tick 10");
		assertTrue(Game.run("screen").contains("one place for every glow mod"));

		// Escape goes back to the hub, then out of it.
		Game.run("key 256");
		// The first Escape returns to the hub, not to the game.
		assertTrue(class_310.method_1551().field_1755 instanceof dev.lorlenor.ui.Panel);
		Game.run("key 256");
		assertEquals(null, class_310.method_1551().field_1755);
		Panels.open("dev.lorlenor.ModmenuIntgr");
		Game.run("tick 10");
		String hub = Game.run("screen");
		// The ModMenu entry opens the hub, which shows its title and version.
		assertTrue(hub.contains("Modder Lib") && hub.contains("v1.0.0"), hub);
	}

	@Test
	void theHubAsksForTheFrostedBackdropInPlaceOfTheMenuBlur(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		Game.run("key key.wysslib.open");
		Game.run("tick");
		assertEquals(1, Draws.of("wysslib:pipeline/frost").size());
		// Along with the single frost draw, the frame has three draws on the hub's down pipeline.
		assertEquals(3, Draws.of("wysslib:pipeline/down").size());
		assertTrue(Draws.of("minecraft:post/blur").isEmpty());
		Game.run("key 256");
		Game.run("tick");
		// Once the hub is closed, the next frame draws no frost.
		assertTrue(Draws.of("wysslib:pipeline/frost").isEmpty());
	}

	/** Without Azure, which seeds its own theme into the accent at each start (see the README). */
	@Test
	void theAccentIsSavedAndComesBackAfterARestart(@TempDir Path dir) throws IOException {
		// Two Tabs from the hub's first tab reach the tab that shows the accent; every run begins
		// with these steps.
		String[] openTheme = {"world", "key key.wysslib.open", "key 258", "key 258", "tick 20"};
		// Runs a separate game in dir that picks the swatch at 204, 212, then closes with Escape
		// to save it.
		Play.run("/dev/target/", dir, concat(openTheme, "click 204 212", "key 256"));
		assertEquals(0x28C8FF, JsonParser.parseString(Files.readString(dir.resolve("config/wysslib.json"))).getAsJsonObject().get("accent").getAsInt());
		String screen = Play.run("/dev/target/", dir, concat(openTheme, "screen"));
		assertTrue(screen.contains("#28C8FF"), screen);
		// After the restart the screen shows only the saved accent, not #A040FF.
		assertFalse(screen.contains("#A040FF"), screen);
	}

	/**
	 * Returns a new array holding a and then b; a itself is not changed.
	 */
	static String[] concat(String[] a, String... b) {
		String[] r = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}
}
