package dev.zalvinex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Glows;
import standin.Glows.Glow;
import standin.Panels;

class TotemParticleGlowTest {
	@Test
	void theSpecksOfAPoppedTotemGlowUntilTheyDie(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		String mob = Game.run("summon mob 0 64 5").trim().split(" ")[2];
		Game.run("tick");
		// Azure turns the glow mods off at its first start; the panel's switch turns the mod on.
		Panels.click("dev.zalvinex.ModmenuIntgr", 508, 70);
		Game.run("tick");
		assertTrue(Glows.of("totemparticleglow:pipeline/glow").isEmpty());

		// The server tells that the mob's totem of undying saved it: a burst of about 250 specks.
		Game.run("status " + mob + " 35");
		Game.run("tick");
		List<Glow> g = Glows.of("totemparticleglow:pipeline/glow");
		// As many as Max glows allows (128), each 0.42 across (0.7 at 60%), near the mob's
		// middle (0, 64.9, 5) seen from the eyes (0, 65.62, 0), in B6FF4A.
		assertEquals(128, g.size());
		for (Glow x : g) {
			assertEquals(0.42f, x.size(), 1e-4);
			assertTrue(Math.abs(x.x()) < 3 && Math.abs(x.y() + 0.72) < 3 && Math.abs(x.z() - 5) < 3, x.toString());
			assertEquals(0xB6 / 255f, x.r() / x.g(), 1e-3);
		}
		// The specks live three seconds; their glows go with them.
		Game.run("tick 62");
		assertTrue(Glows.of("totemparticleglow:pipeline/glow").isEmpty());
	}
}
