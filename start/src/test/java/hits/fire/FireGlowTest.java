package hits.fire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Draws;
import standin.Game;
import standin.Panels;
import standin.Play;

class FireGlowTest {
	/** The panel's rows on its Show tab, top to bottom, and where to click them. */
	static final int BLOCKS = 128, CAMPS = 152, TORCHES = 176, MOBS = 200, OVERLAY = 224;

	/** Azure switches Fire Glow off at its first start: J, the header's switch when it shows Off, Escape (which saves). */
	static void glowOn() {
		Game.run("key key.fireglow.open");
		Game.run("tick 10");
		if (Game.run("screen").contains("\n  Off\n")) Game.run("click 505 70");
		Game.run("key 256");
	}

	/** J, Tab to a tab (0 Fire .. 3 Show), clicks at these heights on its rows, Escape. */
	static void flip(int tab, int... rows) {
		Game.run("key key.fireglow.open");
		Game.run("tick 10");
		for (int i = 0; i < tab; i++) Game.run("key 258");
		for (int y : rows) Game.run("click 400 " + y);
		Game.run("key 256");
		Game.run("tick");
	}

	/** The blocks the last frame drew whole into the glow mask (24 corners each), by their lowest corner. */
	static Set<List<Integer>> masked() {
		class_243 cam = class_310.method_1551().field_1724.method_33571();
		Set<List<Integer>> s = new HashSet<>();
		for (Draws.Draw d : Draws.of("fireglow:pipeline/mask"))
			for (int i = 0; i + 24 <= d.vertices().size(); i += 24) {
				float x = Float.MAX_VALUE, y = Float.MAX_VALUE, z = Float.MAX_VALUE;
				for (Draws.Vertex v : d.vertices().subList(i, i + 24)) {
					x = Math.min(x, v.x());
					y = Math.min(y, v.y());
					z = Math.min(z, v.z());
				}
				s.add(List.of((int) Math.round(x + cam.field_1352), (int) Math.round(y + cam.field_1351), (int) Math.round(z + cam.field_1350)));
			}
		return s;
	}

	/** A colour from the Merge block's floats at i, scaled so its brightest channel is FF. */
	static String colour(float[] f, int i) {
		float top = Math.max(f[i], Math.max(f[i + 1], f[i + 2]));
		return String.format("%02X%02X%02X", Math.round(f[i] / top * 255), Math.round(f[i + 1] / top * 255), Math.round(f[i + 2] / top * 255));
	}

	static List<Draws.Draw> vanillaFlames() {
		return Draws.of("minecraft:pipeline/entity_cutout").stream().filter(d -> d.samplers().get("Sampler0").contains("atlas/blocks")).toList();
	}

	static Draws.Draw burningMob() {
		Game.run("spawn mob zed");
		List<class_1297> all = class_310.method_1551().field_1687.entities;
		Game.run("burn #" + all.get(all.size() - 1).method_5628() + " 200");
		Game.run("tick");
		return Draws.of("fireglow:pipeline/mask").isEmpty() ? null : Draws.of("fireglow:pipeline/mask").get(0);
	}

	@Test
	void keyJAndModMenuOpenThePanelAndJClosesIt(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		assertTrue(Game.run("key key.fireglow.open").contains("screen hits.fire.ui.Panel"));
		Game.run("tick 10");
		String screen = Game.run("screen");
		assertTrue(screen.contains("Fire Glow") && screen.contains("#FF7A1F") && screen.contains("Radius"), screen);
		Game.run("key key.fireglow.open");
		assertNull(class_310.method_1551().field_1755);

		Panels.open("hits.fire.ModMenuHook");
		assertInstanceOf(hits.fire.ui.Panel.class, class_310.method_1551().field_1755);
		Game.run("tick 10");
		// Tab walks the four tabs.
		Game.run("key 258");
		Game.run("key 258");
		Game.run("key 258");
		assertTrue(Game.run("screen").contains("Torches and lanterns"));
	}

	@Test
	void changedOptionsAreSavedAndComeBackAfterARestart(@TempDir Path dir) throws IOException {
		// On, Radius to 5.0 on the Fire tab, Torches and lanterns on, Done.
		Play.run(dir, "world", "key key.fireglow.open", "tick 10", "click 505 70", "click 399 220",
			"key 258", "key 258", "key 258", "click 400 " + TORCHES, "click 490 286");
		JsonObject c = JsonParser.parseString(Files.readString(dir.resolve("config/fireglow.json"))).getAsJsonObject();
		assertTrue(c.get("enabled").getAsBoolean());
		assertEquals(5.0f, c.getAsJsonObject("fire").get("radius").getAsFloat());
		assertTrue(c.get("torches").getAsBoolean());

		String out = Play.run(dir, "world", "block -3 64 0 minecraft:torch", "tick", "draws", "key key.fireglow.open", "tick 10", "screen");
		assertTrue(out.contains("fireglow:pipeline/mask") && out.contains("5.0"), out);
	}

	@Test
	void fireCampfiresTorchesAndLanternsGlowEachByItsOption(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		// Two in the chunks as they load, two set once they have been read.
		Game.run("block 3 64 0 minecraft:fire");
		Game.run("block 0 64 3 minecraft:campfire");
		glowOn();
		Game.run("block -3 64 0 minecraft:torch");
		Game.run("block 0 64 -3 minecraft:lantern");
		Game.run("tick");
		List<Integer> fire = List.of(3, 64, 0), camp = List.of(0, 64, 3), torch = List.of(-3, 64, 0), lantern = List.of(0, 64, -3);
		// Torches and lanterns are off at first.
		assertEquals(Set.of(fire, camp), masked());
		float[] merge = Draws.of("fireglow:pipeline/merge").get(0).floats("Merge");
		assertEquals(List.of("FF7A1F", "3FD8FF"), List.of(colour(merge, 0), colour(merge, 4)));

		flip(3, BLOCKS, TORCHES);
		assertEquals(Set.of(camp, torch, lantern), masked());
		// A campfire put out no longer glows; nor does a torch taken away.
		Game.run("block 0 64 3 minecraft:campfire lit=false");
		Game.run("block -3 64 0 minecraft:air");
		Game.run("tick");
		assertEquals(Set.of(lantern), masked());
		flip(3, CAMPS, TORCHES);
		assertTrue(Draws.of("fireglow:").isEmpty());
	}

	@Test
	void aBurningMobsFlameGlowsWhileBurningMobsIsOn(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		glowOn();
		Draws.Draw mask = burningMob();
		// The flame's one quad, and the merge over the frame.
		assertEquals(4, mask.vertices().size());
		assertEquals(1, Draws.of("fireglow:pipeline/merge").size());
		flip(3, MOBS);
		assertTrue(Draws.of("fireglow:").isEmpty());
		assertEquals(1, vanillaFlames().size());
	}

	@Test
	void theScreenFireGlowsWhileScreenFireIsOn(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		glowOn();
		flip(2, 262); // Recolor flames off, so only Screen fire decides
		Game.run("burn me 200");
		Game.run("tick");
		assertTrue(Draws.of("fireglow:pipeline/flat").isEmpty());
		flip(3, OVERLAY);
		assertEquals(8, Draws.of("fireglow:pipeline/flat").get(0).vertices().size());
		assertEquals(1, Draws.of("fireglow:pipeline/merge").size());
		// The game's own overlay still draws under it.
		assertEquals(1, Draws.of("minecraft:pipeline/block_screen_effect").size());
	}

	@Test
	void recolorReplacesTheGamesFlamesWithTheGlowsTint(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		glowOn();
		Game.run("burn me 200");
		burningMob();
		// Recolor flames is on: the game's flame and screen fire are not drawn, the mask's tint is
		// the fire colour.
		assertTrue(vanillaFlames().isEmpty());
		assertTrue(Draws.of("minecraft:pipeline/block_screen_effect").isEmpty());
		assertEquals(List.of(1, 1), List.of(Draws.of("fireglow:pipeline/mask").size(), Draws.of("fireglow:pipeline/flat").size()));
		float[] merge = Draws.of("fireglow:pipeline/merge").get(0).floats("Merge");
		assertEquals("FF7A1F", colour(merge, 16));
		assertEquals(1f, merge[19]);

		flip(2, 262);
		assertEquals(1, vanillaFlames().size());
		assertEquals(1, Draws.of("minecraft:pipeline/block_screen_effect").size());
		assertEquals(0f, Draws.of("fireglow:pipeline/merge").get(0).floats("Merge")[19]);
	}

	@Test
	void thePanelDrawsOnItsFrostedBackdropInPlaceOfTheMenuBlur(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		Game.run("key key.fireglow.open");
		Game.run("tick");
		assertEquals(1, Draws.of("fireglow:pipeline/frost").size());
		assertEquals(3, Draws.of("fireglow:pipeline/down").size());
		assertTrue(Draws.of("minecraft:post/blur").isEmpty());
		Game.run("key 256");
		Game.run("tick");
		assertFalse(Draws.all().stream().anyMatch(d -> d.pipeline().contains("frost")));
	}
}
