/*
 * Drives the game through text commands and checks the replies to the ogfog command, the fog
 * values the next frame draws, and the saved config/ogfog.json. fog() reads one frame's single fog
 * draw, so every check on the drawn fog comes after a "tick". The settings persist through the
 * run: start, end, strength and colour carry into later checks, and off and on change what each
 * following frame draws.
 */
package dev.fog;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Draws;
import standin.Game;

class OgFogTest {
	/** The frame's og fog draw: its FogInfo's (start, end, strength, soft) and (mode, r, g, b). */
	static float[] fog() {
		// Exactly one fog draw must exist, so this fails when the fog is off, blocked for the
		// frame, or drawn twice.
		List<Draws.Draw> d = Draws.of("ogfog:pipeline/fog");
		assertEquals(1, d.size());
		// Floats 64 to 71 of the FogInfo block: four values, then four more, as the doc comment
		// orders them.
		return Arrays.copyOfRange(d.get(0).floats("FogInfo"), 64, 72);
	}

	@Test
	void theCommandSetsSavesAndPrintsTheFogTheFrameDraws(@TempDir Path dir) throws IOException {
		Game.start(dir);
		Game.run("world");
		// The bare command reports the whole state; a fresh start shows the defaults, with the
		// pack's sky in place of a set colour.
		assertEquals("og fog on, start 20, end 48 blocks, pack sky, strength 100%\n", Game.run("cmd ogfog"));
		Game.run("tick");
		// The draw samples the sky through the sampler named SkySampler.
		assertEquals("og fog sky", Draws.of("ogfog:pipeline/fog").get(0).samplers().get("SkySampler"));

		assertEquals("fog start 30 blocks\n", Game.run("cmd ogfog start 30"));
		assertEquals("fog end 60 blocks\n", Game.run("cmd ogfog end 60"));
		assertEquals("fog strength 80%\n", Game.run("cmd ogfog strength 80"));
		assertEquals("fog color 3a1f5c\n", Game.run("cmd ogfog color #3a1f5c"));
		// A bad hex only prints a hint; the colour set on the line above is still the one drawn
		// below.
		assertEquals("use a hex color like 3a1f5c\n", Game.run("cmd ogfog color fog"));
		// The argument's range caps end at 256, so 300 is rejected and end stays 60.
		assertTrue(Game.run("cmd ogfog end 300").startsWith("error: Integer must not be more than 256"));
		Game.run("tick");
		// Worked: start 30, end 60, strength 80% gives 0.8, then 1 and mode 1, and the channels
		// 0x3a, 0x1f and 0x5c each divided by 255.
		assertArrayEquals(new float[] {30, 60, 0.8f, 1, 1, 0x3a / 255f, 0x1f / 255f, 0x5c / 255f}, fog());
		assertEquals("og fog on, start 30, end 60 blocks, color 3a1f5c, strength 80%\n", Game.run("cmd ogfog"));
		JsonObject c = JsonParser.parseString(Files.readString(dir.resolve("config/ogfog.json"))).getAsJsonObject();
		// The file keeps strength as a percent and the colour as one packed RGB integer, 0x3a1f5c.
		assertEquals(List.of(30, 60, 80, 0x3a1f5c, 1), List.of(c.get("st").getAsInt(), c.get("en").getAsInt(), c.get("str").getAsInt(), c.get("col").getAsInt(), c.get("mode").getAsInt()));

		// Start past end pushes end along, and the drawn end stays inside the render distance (12
		// chunks, 186.24 blocks); off draws no fog.
		Game.run("cmd ogfog start 250");
		Game.run("tick");
		// A start of 250 is past the end of 60, so the saved end moves to 252, two blocks past the
		// start.
		assertEquals(252, JsonParser.parseString(Files.readString(dir.resolve("config/ogfog.json"))).getAsJsonObject().get("en").getAsInt());
		// The saved 252 is not drawn as is: end is clamped to 186.24, and start lands one block
		// inside it, at 185.24.
		assertArrayEquals(new float[] {185.24f, 186.24f}, Arrays.copyOf(fog(), 2), 0.001f);
		assertEquals("og fog off\n", Game.run("cmd ogfog off"));
		Game.run("tick");
		assertTrue(Draws.of("ogfog:pipeline/fog").isEmpty());
		// On again, blindness on the player turns it off for the frame.
		Game.run("cmd ogfog on");
		Game.run("effect minecraft:blindness 10");
		Game.run("tick");
		// Blindness removes the draw even though the fog is switched on.
		assertTrue(Draws.of("ogfog:pipeline/fog").isEmpty());
	}
}
