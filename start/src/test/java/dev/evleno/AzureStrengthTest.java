package dev.evleno;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** Tuff Bright's row in Azure's menu (apart, as the strength it sets outlives a restart in one process). */
class AzureStrengthTest {
	@Test
	void azuresStrengthRowSetsTuffBrightsOwnStrength(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		dev.azure.Mod.get("evleno").put(true);
		Game.run("key key.azure.open");
		Game.run("tick 10");
		dev.azure.Shown.click("All");
		Game.run("type tuff");
		Game.run("tick 10");
		dev.azure.Shown.click("Tuff Bright");
		Game.run("tick 15");
		dev.azure.Shown.click("Strength");
		Game.run("type 25");
		Game.run("key 257");
		Game.run("key 256");
		assertEquals(3f, TuffBrightTest.brightness());
	}
}
