package dev.glow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Glows;
import standin.Glows.Glow;
import standin.Panels;

class XpGlowTest {
	@Test
	void experienceOrbsGlowInTheSetColourOrEachInItsOwnWithOrbColors(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		Game.run("summon orb 0 64 5 3");
		Game.run("tick 7");
		Game.run("summon orb 2 64 5 7");
		// Azure turns the glow mods off at its first start; the panel's switch turns XP Glow on.
		Panels.click("dev.glow.ModmenuIntgr", 508, 70);
		Game.run("tick");
		List<Glow> g = Glows.of("xpglow:pipeline/glow");
		// A quarter block above each orb's feet, seen from the eyes (0, 65.62, 0), 0.525 across
		// (0.75 at 70%), in 7CFF3A.
		assertEquals(2, g.size());
		Glow a = Glows.at(g, 0), b = Glows.at(g, 2);
		assertEquals(List.of(0f, -1.37f, 5f, 0.525f), List.of(a.x(), Math.round(a.y() * 100) / 100f, a.z(), Math.round(a.size() * 1000) / 1000f));
		assertEquals(2f, b.x());
		for (Glow x : g) assertEquals(0x7C / 255f, x.r() / x.g(), 1e-3);

		// Orb colors (Show tab): each orb takes the colour of its own age.
		Panels.open("dev.glow.ModmenuIntgr");
		Game.run("tick 5");
		Game.run("click 475 104");
		Game.run("tick 5");
		Game.run("click 300 127");
		Game.run("key 256");
		Game.run("tick");
		g = Glows.of("xpglow:pipeline/glow");
		for (net.minecraft.class_1297 orb : net.minecraft.class_310.method_1551().field_1687.method_18112()) {
			if (!(orb instanceof net.minecraft.class_1303)) continue;
			// The frame is drawn a whole tick ahead of the orb's age.
			Glow x = Glows.at(g, orb.method_23317());
			assertEquals((Emitters.orbCol(orb.field_6012 + 1f) >> 16 & 255) / 255f, x.r() / x.g(), 1e-3);
		}
		assertNotEquals(Glows.at(g, 0).r() / Glows.at(g, 0).g(), Glows.at(g, 2).r() / Glows.at(g, 2).g(), 1e-3);
	}
}
