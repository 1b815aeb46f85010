/*
 * Checks the motion blur mod by listing the draws submitted under its pipeline prefix each frame.
 * A camera turn yields two passes: one into the mod's own target, then a mix into the main target.
 * Moving without turning blurs only after the Blur when moving toggle is set in the mod's menu.
 * The motionblur command reports the strength, sets it, rejects values above 100 and saves it to
 * blurreborn.json.
 */
package dev.beldevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Draws;
import standin.Game;

class BlurRebornTest {
	/** The blur passes the last frame submitted: pipeline and target. */
	static List<String> blur() {
		return Draws.of("blurreborn:").stream().map(d -> d.pipeline() + " -> " + d.target()).toList();
	}

	@Test
	void turningTheCameraBlursMovingOnlyWhenSetAndTheCommandSetsTheStrength(@TempDir java.nio.file.Path dir) throws java.io.IOException {
		Game.start(dir);
		Game.run("world");
		assertEquals("motion blur is 50%\n", Game.run("cmd motionblur"));
		Game.run("tick 3");
		assertTrue(blur().isEmpty());
		Game.run("look 200 0");
		Game.run("tick");
		assertEquals(List.of("blurreborn:pipeline/motion_blur -> blur reborn half", "blurreborn:pipeline/motion_mix -> minecraft:main"), blur());

		// Moving without turning blurs only with "Blur when moving", set in the menu's Extra tab.
		Game.run("tick 3");
		Game.run("tp 3 64 0");
		Game.run("tick");
		assertTrue(blur().isEmpty());
		// The menu opens on key 66; key 258 and the click at 300 160 reach the Blur when moving
		// toggle, and 490 285 is the wide menu's Done.
		Game.run("bind key.blurreborn.open 66");
		Game.run("key 66");
		Game.run("key 258");
		Game.run("tick 10");
		Game.run("click 300 160");
		Game.run("click 490 285");
		Game.run("tp 5 64 0");
		Game.run("tick");
		assertEquals(2, blur().size());

		assertEquals("motion blur off\n", Game.run("cmd motionblur 0"));
		assertEquals("motion blur is off\n", Game.run("cmd motionblur"));
		Game.run("look 200 0");
		Game.run("tp 7 64 0");
		Game.run("tick");
		// At strength 0, neither a turn nor a move submits any blur draw.
		assertTrue(blur().isEmpty());
		assertTrue(Game.run("cmd motionblur 101").startsWith("error: Integer must not be more than 100"));
		assertEquals("motion blur set to 70%\n", Game.run("cmd motionblur 70"));
		// The last strength set, 70, is what the config file holds under pct.
		assertEquals(70, com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(dir.resolve("config/blurreborn.json"))).getAsJsonObject().get("pct").getAsInt());
	}
}
