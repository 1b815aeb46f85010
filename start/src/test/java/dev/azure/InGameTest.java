package dev.azure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class InGameTest {
	static String run(String... commands) {
		StringBuilder b = new StringBuilder();
		for (String c : commands) b.append(Game.run(c));
		return b.toString();
	}

	@Test
	void sprintAutoTextPopsComboAndReachFollowWhatHappens(@TempDir Path dir) {
		Game.start(dir);
		Game.run("world");
		class_310 mc = class_310.method_1551();
		class_304 sprint = mc.field_1690.field_1867;

		// Toggle Sprint is a PvP module: it asks first, then keeps sprint held.
		Mod.get("sprint").put(true);
		Game.run("click 200 250"); // "I understand, turn it on", drawn in Azure's glyph font
		Game.run("tick");
		assertTrue(sprint.method_1434());

		// In toggle mode a death lets go of sprint; back in the world, it is toggled on again.
		Cfg.si("sprint.al", 0);
		mc.field_1690.method_42450().method_41748(true);
		run("tick", "hold key.sprint", "tick", "hurt me 20", "tick");
		assertFalse(sprint.method_1434());
		run("respawn", "tick 22");
		assertTrue(sprint.method_1434());

		// Two hits from two blocks on Steve, pops of two players, shown by most pops; a hit taken ends the combo.
		for (String id : List.of("combo", "reach", "pops")) Mod.get(id).put(true);
		run("spawn player Alex", "spawn player Steve", "key key.attack", "key key.attack", "status Steve 35", "status Alex 35",
			"status Steve 35", "tick");
		assertEquals(List.of("2.00", "2", "Steve", "2", "Alex", "1"), List.of(Shown.after("REACH").text(),
			Shown.after("COMBO").text(), Shown.text("Steve").text(), Shown.after("Steve").text(), Shown.text("Alex").text(),
			Shown.after("Alex").text()));
		assertTrue(Shown.text("Steve").y() < Shown.text("Alex").y());
		run("hurt me 1", "tick");
		assertEquals("0", Shown.after("COMBO").text());

		// Auto text: the chosen message when the player last hit dies within 4 s, nothing later.
		Mod.get("atext").put(true);
		Cfg.si("atext.m", 2);
		String out = run("hurt Steve 20", "tick");
		assertTrue(out.contains("chat good fight"), out);
		out = run("spawn player Kai", "key key.attack", "tick 82", "hurt Kai 20", "tick");
		assertFalse(out.contains("chat "), out);
	}
}
