/*
 * Tests a strike key that swaps the hotbar first to a free slot, then to the spear to attack the
 * aimed entity, then back, with delays read from config/talranor.json. It also covers the
 * me.shedaniel (Cloth Config) settings screen and the clamping the config applies when read.
 */
package dev.talranor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_3966;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Panels;

class TalraNorTest {
	static JsonObject config(Path dir) throws IOException {
		return JsonParser.parseString(Files.readString(dir.resolve("config/talranor.json"))).getAsJsonObject();
	}

	@Test
	void theClothScreenSavesAToggleAndASliderClampedAsCfgClamps(@TempDir Path dir) throws IOException {
		Game.start(dir);
		assertTrue(Panels.open("dev.talranor.ModmenuIntgr").contains("me.shedaniel"));
		Game.run("click 500 45");          // "Enabled": yes -> no
		Game.run("drag 490 117 600 117");  // the hand delay's min to the far right: 20, and max follows
		Game.run("click 330 340");         // Save
		JsonObject c = config(dir);
		assertFalse(c.get("on").getAsBoolean());
		assertEquals(20, c.get("hndMn").getAsInt());
		assertEquals(20, c.get("hndMx").getAsInt());
	}

	@Test
	void aConfigOutOfRangeIsClampedWhenRead(@TempDir Path dir) throws IOException {
		Files.createDirectories(dir.resolve("config"));
		Files.writeString(dir.resolve("config/talranor.json"), "{\"hndMn\": 25, \"hndMx\": 3, \"swpMn\": 0, \"swpMx\": 0, \"bckMn\": 5, \"bckMx\": 2}");
		Game.start(dir);
		// Each min is capped at 20 and each max raised to its min. hndMn 25 becomes 20 and hndMx 3
		// follows it to 20; swap 0 and 0 become 1 and 1; back 5 and 2 become 5 and 5.
		assertEquals(List.of(20, 20, 1, 1, 5, 5), List.of(Cfg.c.hndMn, Cfg.c.hndMx, Cfg.c.swpMn, Cfg.c.swpMx, Cfg.c.bckMn, Cfg.c.bckMx));
		Files.writeString(dir.resolve("config/talranor.json"), "not json");
		Game.start(dir);
		// Text that isn't JSON falls back to the defaults instead of failing the start: hand 0 to
		// 1, swap 1 to 2.
		assertEquals(List.of(0, 1, 1, 2), List.of(Cfg.c.hndMn, Cfg.c.hndMx, Cfg.c.swpMn, Cfg.c.swpMx));
	}

	@Test
	void theStrikeKeySwapsToAFreeSlotThenTheSpearAttacksAndGoesBack(@TempDir Path dir) throws IOException {
		Files.createDirectories(dir.resolve("config"));
		// With every delay fixed at 2 ticks, the slot sequence below is exact.
		Files.writeString(dir.resolve("config/talranor.json"), "{\"hndMn\": 2, \"hndMx\": 2, \"swpMn\": 2, \"swpMx\": 2, \"bckMn\": 2, \"bckMx\": 2}");
		Game.start(dir);
		Game.run("world");
		class_310 mc = class_310.method_1551();
		class_1309 target = new class_1309(mc.field_1687, 0, 64, 2);
		// The crosshair target is set directly to a living entity two blocks ahead, at its full 20
		// health.
		mc.field_1765 = new class_3966(target);
		Game.run("give 0 minecraft:glowstone");

		// No spear: nothing happens.
		Game.run("key key.talranor.go");
		Game.run("tick 8");
		// Without a spear the key does nothing: still slot 0 and no damage.
		assertEquals(0, mc.field_1724.method_31548().method_67532());
		assertEquals(20, target.method_6032());

		Game.run("give 3 minecraft:iron_spear minecraft:lunge");
		List<Integer> slots = new ArrayList<>();
		List<Float> health = new ArrayList<>();
		String out = Game.run("key key.talranor.go");
		slots.add(mc.field_1724.method_31548().method_67532());
		health.add(target.method_6032());
		// Game.tick() advances one tick at a time, so each slot and health value is sampled per
		// tick.
		for (int i = 0; i < 7; i++) {
			Game.tick();
			slots.add(mc.field_1724.method_31548().method_67532());
			health.add(target.method_6032());
		}
		// The trace with each delay at 2: slot 0 holds for the press and the first tick, then free
		// slot 1 for two ticks (slot 0 holds glowstone, 3 the spear). Spear slot 3 follows for two
		// ticks, where the hit takes health from 20 to 19, then the hotbar goes back to 0.
		assertEquals(List.of(0, 0, 1, 1, 3, 3, 0, 0), slots);
		assertEquals(List.of(20f, 20f, 20f, 20f, 19f, 19f, 19f, 19f), health);
		assertTrue(out.startsWith("key key.talranor.go"), out);
	}
}
