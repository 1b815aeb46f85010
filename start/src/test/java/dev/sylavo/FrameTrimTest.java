package dev.sylavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Draws;
import standin.Game;

class FrameTrimTest {
	/** How far ahead (z, rounded) the last frame drew models cut out of the texture. */
	static Set<Long> drawnAt(String texture) {
		return Draws.all().stream().filter(d -> texture.equals(d.samplers().get("Sampler0")))
			.flatMap(d -> d.vertices().stream()).map(v -> (long) Math.round(v.z())).collect(Collectors.toSet());
	}

	static boolean mobAt(long z) {
		return drawnAt("minecraft:textures/entity/zombie/zombie.png").contains(z);
	}

	/** Opens the panel, picks a tab and flips the switch on its first row. */
	static void flip(int tabX) {
		Game.run("key 327");
		Game.run("tick 10");
		Game.run("click " + tabX + " 94");
		Game.run("tick 5");
		Game.run("click 200 120");
		Game.run("key 256");
	}

	@Test
	void farEntitiesAndBlockEntitiesAndParticlesOverTheCapAreSkippedAndLowFpsShrinksTheDistances(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		Game.run("load 0 4");
		Game.run("block 0 64 40 minecraft:chest");
		Game.run("block 0 64 70 minecraft:chest");
		Game.run("summon mob 0 64 60");
		Game.run("summon mob 0 64 75");
		Game.run("summon mob 0 64 90");
		Game.run("tick");
		// Azure's FPS boost, off, switches Frame Trim off at each start: the panel turns it and its
		// entity, particle and block entity skipping on (mobs past 80 blocks, block entities past 48).
		Game.run("bind key.frametrim.open 327");
		Game.run("key 327");
		Game.run("tick 10");
		Game.run("click 473 70");
		Game.run("key 256");
		flip(180);
		flip(270);
		flip(365);
		Game.run("tick");
		assertTrue(mobAt(60) && mobAt(75) && !mobAt(90));
		assertTrue(drawnAt("minecraft:textures/entity/chest/normal.png").contains(40L));
		assertTrue(!drawnAt("minecraft:textures/entity/chest/normal.png").contains(70L));

		// Particles past 48 blocks, and past 600 made in one tick, are not made; fireworks always are.
		assertTrue(Game.run("particles crit 1 0 64 60").contains(" 0 live"));
		assertTrue(Game.run("particles crit 700 0 64 5").contains(" 599 live"));
		assertTrue(Game.run("particles firework 3 0 64 5").contains(" 602 live"));

		// Adaptive quality: the stand-in draws 20 frames a second, under the target of 60, so after
		// two slow seconds the distances shrink to 90%, and the mob at 75 blocks (past 72) goes.
		flip(445);
		Game.run("tick 45");
		assertTrue(mobAt(60) && !mobAt(75));
		Game.run("key 327");
		Game.run("tick");
		assertTrue(Game.run("screen").contains("quality 90%"));
	}
}
