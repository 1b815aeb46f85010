package dev.renrevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Glows;
import standin.Glows.Glow;
import standin.Panels;

class HitGlowTest {
	static List<Glow> glows() {
		return Glows.of("hitglow:pipeline/glow");
	}

	@Test
	void aHurtMobGetsAHaloOfTheSetColourForTheHurtTimeAndTheExtraTime(@TempDir Path dir) throws IOException {
		Files.createDirectories(dir.resolve("config"));
		Files.writeString(dir.resolve("config/hitglow.json"), "{\"dur\": 5}"); // half a second more
		Game.start(dir);
		Game.run("world");
		String mob = Game.run("summon mob 0 64 5").trim().split(" ")[2];
		Game.run("summon mob 3 64 5");
		Game.run("tick");
		// Azure turns the glow mods off at its first start; the panel's switch turns Hit Glow on.
		Panels.click("dev.renrevia.ModmenuIntgr", 508, 70);
		Game.run("tick");
		assertTrue(glows().isEmpty());

		Game.run("hurt " + mob + " 1");
		Game.run("tick");
		List<Glow> g = glows();
		assertEquals(1, g.size());
		Glow hit = g.get(0);
		// Round the middle of the mob (0, 64.9, 5) from the eyes (0, 65.62, 0): (1.8 * 1.9 + 0.6) at 55%.
		assertEquals(List.of(0f, -0.72f, 5f, 2.211f), List.of(hit.x(), round(hit.y()), hit.z(), round(hit.size())));
		// FF3A3A at 40% strength, fading from the hit.
		assertEquals(0x3A / 255f, hit.g() / hit.r(), 1e-4);
		assertTrue(hit.r() > 0.3f && hit.r() <= 0.4f, "" + hit.r());

		// The hurt time is over after 10 ticks; the glow lasts its extra half second, dimmer.
		Game.run("tick 13");
		g = glows();
		assertEquals(1, g.size());
		assertTrue(g.get(0).r() < hit.r() * 0.5f, "" + g.get(0).r());
		Game.run("tick 8");
		assertTrue(glows().isEmpty());

		// Rainbow: the halo's hue turns as time goes.
		Panels.open("dev.renrevia.ModmenuIntgr");
		Game.run("tick 5");
		Game.run("click 385 104");
		Game.run("tick 5");
		Game.run("click 430 141");
		Game.run("key 256");
		Game.run("hurt " + mob + " 1");
		Game.run("tick");
		float[] before = hue(glows().get(0));
		Game.run("tick 8");
		float[] after = hue(glows().get(0));
		assertTrue(Math.abs(before[0] - after[0]) + Math.abs(before[1] - after[1]) + Math.abs(before[2] - after[2]) > 0.05f);
	}

	/** The colour with its brightest channel at 1. */
	static float[] hue(Glow g) {
		float m = Math.max(g.r(), Math.max(g.g(), g.b()));
		return new float[] {g.r() / m, g.g() / m, g.b() / m};
	}

	static float round(float f) {
		return Math.round(f * 1000) / 1000f;
	}
}
