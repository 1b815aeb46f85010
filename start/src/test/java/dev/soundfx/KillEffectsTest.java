/*
 * Checks a kill effect with its own toggle key. When a player the user hit dies within three
 * seconds of that hit, the level-up sound plays and a bolt appears at the victim's x. Later kills,
 * or kills with the toggle off, give neither, and the toggle state is saved to config/klfx.json.
 */
package dev.soundfx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1297;
import net.minecraft.class_1538;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class KillEffectsTest {
	static long bolts() {
		// Counts class_1538 entities, the bolts the test expects a kill to strike.
		return class_310.method_1551().field_1687.entities.stream().filter(e -> e instanceof class_1538).count();
	}

	/** A player spawns in front, is hit, then dies after the ticks given; what the kill's tick printed. */
	static String hitThenKill(String name, int ticks) {
		Game.run("spawn player " + name);
		Game.run("key key.attack");
		Game.run("tick " + ticks);
		Game.run("hurt " + name + " 30");
		// Returns only the kill tick's output, since the sound line is printed on the tick the
		// player dies.
		return Game.run("tick");
	}

	@Test
	void aKillWithinThreeSecondsOfAHitStrikesLightningAndPlaysTheSoundWhileTheToggleKeyHasItOn(@TempDir Path dir) throws IOException {
		Game.start(dir);
		Game.run("world");
		Game.run("tick");
		Game.run("bind key.klfx.tgl 66");
		// Azure's first tick switched it off (its one-time reset); the key turns it on and saves.
		assertTrue(Game.run("key 66").contains("action bar: Kill Effects: ON"));
		assertTrue(JsonParser.parseString(Files.readString(dir.resolve("config/klfx.json"))).getAsJsonObject().get("on").getAsBoolean());

		assertTrue(hitThenKill("bob", 50).contains("sound minecraft:entity.player.levelup volume 1.0"));
		assertEquals(1, bolts());
		class_1297 bolt = class_310.method_1551().field_1687.entities.stream().filter(e -> e instanceof class_1538).findFirst().orElseThrow();
		class_1297 bob = class_310.method_1551().field_1687.entities.stream().filter(e -> e instanceof net.minecraft.class_1657 p && p.name.equals("bob")).findFirst().orElseThrow();
		// The bolt lands at the dead player's x, not the user's.
		assertEquals(bob.method_23317(), bolt.method_23317());
		// 62 ticks plus the kill tick is past 60 ticks, while 50 is inside, so amy's kill gives no
		// sound and no second bolt.
		assertFalse(hitThenKill("amy", 62).contains("sound"));
		assertEquals(1, bolts());

		assertTrue(Game.run("key 66").contains("action bar: Kill Effects: OFF"));
		assertFalse(hitThenKill("cal", 5).contains("sound"));
		// With the toggle off, even a kill 5 ticks after the hit adds nothing.
		assertEquals(1, bolts());

		Game.run("bind key.klfx.open 67");
		// The second bound key opens the mod's own settings screen.
		assertTrue(Game.run("key 67").endsWith("screen dev.azure.KlGui\n"));
	}
}
