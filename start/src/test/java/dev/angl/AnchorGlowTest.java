package dev.angl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Panels;
import standin.Glows;
import standin.Glows.Glow;

class AnchorGlowTest {
	@Test
	void anchorsGlowByChargeAndTheListFollowsBlockChangesAndChunkLoads(@TempDir Path dir) throws IOException {
		Files.createDirectories(dir.resolve("config"));
		Files.writeString(dir.resolve("config/anchorglow.json"), "{\"anim\": 0}"); // Static: no pulse
		Game.start(dir);
		// The anchors are there as the world is joined, before its first frame.
		Game.run("world");
		Game.run("block 1 64 6 minecraft:respawn_anchor charges=4");
		Game.run("block 4 64 6 minecraft:respawn_anchor charges=1");
		Game.run("block 7 64 6 minecraft:respawn_anchor charges=0");
		Game.run("tick");
		// Azure turns the glow mods off at its first start; the panel's switch turns Anchor Glow on.
		Panels.click("dev.angl.ModmenuIntgr", 508, 70);
		Game.run("tick");
		List<Glow> g = Glows.of("anchorglow:pipeline/glow");
		assertEquals(3, g.size());
		Glow full = Glows.at(g, 1.5), one = Glows.at(g, 4.5), empty = Glows.at(g, 7.5);
		// At the block's centre, seen from the eyes (0, 65.62, 0), 1.82 across (2.8 at 65%).
		assertEquals(List.of(1.5f, -1.12f, 6.5f, 1.82f), List.of(full.x(), round(full.y()), full.z(), round(full.size())));
		// 4B91FF at 55% strength, times the charge's 1, 0.55 and (empty) 0.25.
		assertEquals(List.of(0x4B / 255f * 0.55f, 0x91 / 255f * 0.55f, 0.55f), List.of(full.r(), full.g(), full.b()));
		assertEquals(List.of(round(0.55f * 0.55f), round(0.25f * 0.55f)), List.of(round(one.b()), round(empty.b())));

		Game.run("block 1 64 6 minecraft:air");
		Game.run("block 4 64 6 minecraft:respawn_anchor charges=4");
		Game.run("tick");
		g = Glows.of("anchorglow:pipeline/glow");
		assertEquals(2, g.size());
		assertEquals(0.55f, Glows.at(g, 4.5).b());

		Game.run("unload 0 0");
		Game.run("tick");
		assertTrue(Glows.of("anchorglow:pipeline/glow").isEmpty());
		Game.run("load 0 0");
		Game.run("tick");
		assertEquals(2, Glows.of("anchorglow:pipeline/glow").size());
	}

	static float round(float f) {
		return Math.round(f * 1000) / 1000f;
	}
}
