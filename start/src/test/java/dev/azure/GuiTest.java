package dev.azure;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_11246;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** The ways into the Azure menu, and its save on closing. */
class GuiTest {
	static boolean titleScreenOn(Path dir) throws IOException {
		return JsonParser.parseString(Files.readString(dir.resolve("config/azure.json"))).getAsJsonObject().get("ttl").getAsBoolean();
	}

	/** Clicks the menu's page tab that reads s: the first text so drawn (module cards draw "Settings" too). */
	static void tab(String s) {
		Game.run("screen");
		for (class_11246.Text t : Shown.texts()) {
			if (t.text().equals(s)) {
				Game.run("click " + (int) (t.x() + 2) + " " + (int) (t.y() + 3));
				Game.run("tick 10");
				return;
			}
		}
		throw new AssertionError("no tab " + s);
	}

	@Test
	void theMenuKeyThePauseLogoAndTheTitleButtonOpenTheMenuWhichSavesOnClosing(@TempDir Path dir) throws IOException {
		Game.start(dir);
		Game.run("world");
		assertTrue(Game.run("key key.azure.open").contains("screen dev.azure.AzMenu"));
		Game.run("tick 10");
		tab("Settings");
		Shown.click("Azure title screen");
		assertTrue(titleScreenOn(dir), "not saved before closing");
		assertTrue(Game.run("key key.azure.open").contains("to no screen"));
		assertFalse(titleScreenOn(dir));

		// The pause menu's logo, top right; closing goes back to the pause menu.
		assertTrue(Game.run("key 256").contains("screen net.minecraft.class_433"));
		Game.run("click " + (class_310.method_1551().field_1755.field_22789 - 46) + " 20");
		assertTrue(Game.run("screen").contains("screen dev.azure.AzMenu"));
		assertTrue(Game.run("key 256").contains("to class_433"));

		// Out to the game's own title screen (Azure's is off now) and its Azure button.
		Shown.click("menu.returnToMenu");
		assertTrue(Game.run("screen").contains("screen net.minecraft.class_442"));
		Shown.click("Azure");
		assertTrue(Game.run("screen").contains("screen dev.azure.AzMenu"));
	}
}
