/*
 * Checks the Tuff Bright mod through the brightness read from each frame's lightmap draw. The
 * reading is 0.5 while off, and 12 scaled by the set percentage while Azure's evleno module is on.
 * The command, the toggle key and the mod's menu each change it, and the on flag and percentage
 * are saved to evleno.json.
 */
package dev.evleno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Draws;
import standin.Game;

class TuffBrightTest {
	/** The brightness the frame's light texture was drawn with. */
	static float brightness() {
		// Ticking submits a fresh frame so the lightmap draw reflects the latest setting.
		Game.run("tick");
		return Draws.of("minecraft:pipeline/lightmap").get(0).floats("LightmapInfo")[3];
	}

	@Test
	void theCommandTheToggleKeyAndTheMenuSetTheWorldsBrightnessWhileTheAzureModuleIsOn(@TempDir Path dir) throws IOException {
		Game.start(dir);
		Game.run("world");
		assertEquals(0.5f, brightness());
		dev.azure.Mod.get("evleno").put(true);
		assertEquals(12f, brightness());
		assertEquals("tuff bright is 100%\n", Game.run("cmd evleno"));
		assertEquals("tuff bright set to 50%\n", Game.run("cmd evleno 50"));
		// 50% of the full 12 gives 6.
		assertEquals(6f, brightness());
		assertTrue(Game.run("cmd evleno 101").startsWith("error: Integer must not be more than 100"));

		Game.run("bind key.evleno.toggle 66");
		assertTrue(Game.run("key 66").contains("action bar: tuff bright off"));
		assertEquals(0.5f, brightness());
		assertEquals("tuff bright is off\n", Game.run("cmd evleno"));
		JsonObject c = JsonParser.parseString(Files.readString(dir.resolve("config/evleno.json"))).getAsJsonObject();
		assertEquals(false, c.get("on").getAsBoolean());
		assertEquals(50, c.get("pct").getAsInt());

		// The menu: on again, and the brightness slider to a quarter.
		Game.run("bind key.evleno.open 67");
		Game.run("key 67");
		Game.run("tick 10");
		// 200 102 is the narrow menu's first toggle, switching the mod back on.
		Game.run("click 200 102");
		// Dragging the slider 73 pixels, from 174 to 247, sets 25%, so the brightness becomes 12 ×
		// 0.25 = 3.
		Game.run("drag 174 135 247 135");
		Game.run("click 430 285");
		assertEquals(3f, brightness());
		// Setting 0 by command reports the mod off, and the reading returns to the 0.5 of the off
		// state.
		assertEquals("tuff bright off\n", Game.run("cmd evleno 0"));
		assertEquals(0.5f, brightness());
	}
}
