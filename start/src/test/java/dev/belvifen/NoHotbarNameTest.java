/*
 * Checks that Azure's nohotbarname module hides the held item's name from the screen dump only
 * while on. The glowstone given to slot 0 is named, disappears once the module is put on, and
 * shows again once it is put off.
 */
package dev.belvifen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class NoHotbarNameTest {
	@Test
	void theHeldItemsNameIsHiddenWhileAzuresModuleIsOn(@TempDir java.nio.file.Path dir) {
		Game.start(dir);
		Game.run("world");
		Game.run("give 0 minecraft:glowstone");
		assertTrue(Game.run("screen").contains("  minecraft:glowstone\n"));
		dev.azure.Mod.get("nohotbarname").put(true);
		assertFalse(Game.run("screen").contains("minecraft:glowstone"));
		dev.azure.Mod.get("nohotbarname").put(false);
		assertTrue(Game.run("screen").contains("  minecraft:glowstone\n"));
	}
}
