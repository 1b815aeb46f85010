/*
 * Opens the kill effects screen by its key in a world and clicks Firework and Lightning. Test
 * effect is checked by counting red fills in the last frame and reading the last sound started.
 * Done must then write config/klfx.json with FRWRK and without LGHTNG.
 */
package dev.azure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_11246;
import net.minecraft.class_1113;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class KlGuiTest {
	@Test
	void theKillEffectsScreenEditsKlfxJsonAndTestsTheEffect(@TempDir Path dir) throws IOException {
		Game.start(dir);
		Game.run("world");
		Game.run("tick");
		Game.run("key key.klfx.open");
		assertEquals(KlGui.class, class_310.method_1551().field_1755.getClass());
		Shown.click("Firework");
		Shown.click("Lightning");
		Shown.click("Test effect");
		Game.run("screen");
		// The mask drops alpha, so only the RGB value 0xE02020 is compared; exactly 36 such fills
		// must be drawn.
		long sparks = class_310.method_1551().field_1773.gui.ops.stream()
			.filter(o -> o instanceof class_11246.Fill f && (f.color() & 0xFFFFFF) == 0xE02020).count();
		assertEquals(36, sparks, "a red firework burst in the preview");
		// The last entry is the sound started most recently, which must be the level-up one.
		List<class_1113> heard = class_310.method_1551().method_1483().system().started();
		assertEquals("minecraft:entity.player.levelup", heard.get(heard.size() - 1).method_4775().toString());
		Shown.click("Done");
		String saved = Files.readString(dir.resolve("config/klfx.json"));
		assertTrue(saved.contains("\"FRWRK\"") && !saved.contains("LGHTNG"), saved);
	}
}
