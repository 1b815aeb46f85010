package dev.pribelio;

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

class CrystalGlowTest {
	@Test
	void anEndCrystalGlowsWithItsInnerGlowUntilItIsGone(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		String crystal = Game.run("summon crystal 1 64 6").trim().split(" ")[2];
		Game.run("tick");
		// Azure turns the glow mods off at its first start; the panel's switch turns the mod on.
		Panels.click("dev.pribelio.ModmenuIntgr", 508, 70);
		Game.run("tick");
		List<Glow> g = Glows.of("pribelio:pipeline/glow");
		// The aura, 1.87 across (3.4 at 55%) in FF4FD8, then the inside, 1.02 (1.7 at 60%) in
		// FF7AE8, both a block above the crystal's feet (1, 65, 6), seen from the eyes (0, 65.62, 0).
		assertEquals(2, g.size());
		for (Glow x : g) assertEquals(List.of(1f, -0.62f, 6f), List.of(x.x(), Math.round(x.y() * 100) / 100f, x.z()));
		assertEquals(List.of(1.87f, 1.02f), List.of(Math.round(g.get(0).size() * 100) / 100f, Math.round(g.get(1).size() * 100) / 100f));
		assertEquals(0xD8 / 255f, g.get(0).b() / g.get(0).r(), 1e-3);
		assertEquals(0xE8 / 255f, g.get(1).b() / g.get(1).r(), 1e-3);

		Game.run("kill " + crystal);
		Game.run("tick");
		assertTrue(Glows.of("pribelio:pipeline/glow").isEmpty());
	}
}
