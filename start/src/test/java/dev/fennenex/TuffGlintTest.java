/*
 * Checks the Tuff Glint mod through the glint draw over an enchanted held item. It looks at three
 * values: the texture bound as Sampler0, the strength in Globals and the movement values in
 * DynamicTransforms. The tuffglint command reports and sets preset, strength, angle and size, and
 * rejects unknown presets and out-of-range numbers. A PNG placed in config/tuffglint before start
 * becomes the texture of the custom preset, and turning the mod off restores the vanilla texture
 * and strength.
 */
package dev.fennenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Draws;
import standin.Game;

class TuffGlintTest {
	/** The frame's glint draw over the held item. */
	static Draws.Draw glint() {
		List<Draws.Draw> d = Draws.of("minecraft:pipeline/glint");
		assertEquals(1, d.size());
		return d.get(0);
	}

	@Test
	void theCommandsSetAndSaveTheGlintsTextureStrengthAndMovementAndACustomImageIsUsed(@TempDir Path dir) throws IOException {
		// A 2 × 2 image with one known pixel lets the custom texture be recognised by its size of
		// 2 and that pixel's colour.
		BufferedImage own = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
		own.setRGB(0, 0, 0xFF12AB34);
		Files.createDirectories(dir.resolve("config/tuffglint"));
		ImageIO.write(own, "png", dir.resolve("config/tuffglint/item.png").toFile());
		Game.start(dir);
		Game.run("world");
		Game.run("give 0 minecraft:iron_spear minecraft:sharpness");
		assertEquals("tuff glint on, vanilla, strength 100%, speed 100%, size 100%, angle 10\n", Game.run("cmd tuffglint"));
		Game.run("tick");
		assertEquals("minecraft:textures/misc/enchanted_glint_item.png", glint().samplers().get("Sampler0"));
		assertEquals(0.75f, glint().floats("Globals")[2]);
		// At angle 10 and size 100%, the second movement value is sin(10°) × 8.
		assertEquals(Math.sin(Math.toRadians(10)) * 8, glint().floats("DynamicTransforms")[1], 1e-4);

		assertEquals("glint preset aqua\n", Game.run("cmd tuffglint preset aqua"));
		assertEquals("glint strength 200%\n", Game.run("cmd tuffglint strength 200"));
		assertEquals("glint angle 90 degrees\n", Game.run("cmd tuffglint angle 90"));
		assertEquals("glint size 200%\n", Game.run("cmd tuffglint size 200"));
		assertEquals("use vanilla, aqua, kitty, cry or custom\n", Game.run("cmd tuffglint preset pink"));
		assertTrue(Game.run("cmd tuffglint strength 1001").startsWith("error: Integer must not be more than 1000"));
		assertTrue(Game.run("cmd tuffglint size 10").startsWith("error: Integer must not be less than 25"));
		Game.run("tick");
		assertEquals("tuff glint item", glint().samplers().get("Sampler0"));
		// Strength 200% doubles the default 0.75 to 1.5.
		assertEquals(1.5f, glint().floats("Globals")[2]);
		float[] m = glint().floats("DynamicTransforms");
		// At angle 90 and size 200%, the second value is sin(90°) × 8 = 8 halved by the doubled
		// size, giving 4, and the first is 0.
		assertEquals(0, m[0], 1e-4);
		assertEquals(4, m[1], 1e-4);
		// A texture size of 16 marks the aqua preset's image, against 2 for the custom one.
		assertEquals(16, GlintTextures.itemTexture.method_4525().method_4307(), "the aqua image");

		Game.run("cmd tuffglint preset custom");
		Game.run("tick");
		assertEquals(2, GlintTextures.itemTexture.method_4525().method_4307());
		assertEquals(0xFF12AB34, GlintTextures.itemTexture.method_4525().method_61940(0, 0));
		JsonObject c = JsonParser.parseString(Files.readString(dir.resolve("config/tuffglint.json"))).getAsJsonObject();
		// pre 4 is custom, the fifth entry in the list vanilla, aqua, kitty, cry, custom counted
		// from 0.
		assertEquals(List.of(4, 200, 200, 90), List.of(c.get("pre").getAsInt(), c.get("str").getAsInt(), c.get("siz").getAsInt(), c.get("ang").getAsInt()));

		assertEquals("tuff glint off\n", Game.run("cmd tuffglint off"));
		Game.run("tick");
		// Off, the draw goes back to the vanilla texture and strength 0.75, though 200% stays
		// saved.
		assertEquals("minecraft:textures/misc/enchanted_glint_item.png", glint().samplers().get("Sampler0"));
		assertEquals(0.75f, glint().floats("Globals")[2]);
	}
}
