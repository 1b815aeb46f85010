/*
 * Switches on all sixteen HUD elements in a world, then sets off the game events they report:
 * items, armour, an effect, another player, a click and a status. It checks that each expected
 * text is drawn and that the FPS count is red. In the Azure menu it turns FPS colouring off, opens
 * the HUD editor and drags PING twice, once with snapping and once without, checking both the live
 * Cfg values and the "v" object saved in azure.json. A restart in the same directory must then
 * draw PING where it last stood.
 */
package dev.azure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_11246;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class HudTest {
	/**
	 * Module ids switched on through Mod.get; the checks below do not depend on their order.
	 */
	static final List<String> ELEMENTS = List.of("fps", "ping", "cps", "xyz", "dir", "clock", "pots", "keys", "armor", "totem",
		"pops", "reach", "combo", "mark", "shield", "food");

	/**
	 * Only the "v" object is returned, where the editor's positions are saved under keys such as
	 * x.ping.
	 */
	static JsonObject saved(Path dir) throws IOException {
		return JsonParser.parseString(Files.readString(dir.resolve("config/azure.json"))).getAsJsonObject().getAsJsonObject("v");
	}

	@Test
	void everyLiveElementDrawsAndTheEditorSnapsAndSavesWhereOneStands(@TempDir Path dir) throws IOException {
		Game.start(dir);
		Game.run("world");
		Game.run("tick 2");
		assertNull(Shown.text("FPS"), "the HUD elements start off");
		// This must come before the commands below, so that every element is live when the events
		// happen.
		for (String id : ELEMENTS) Mod.get(id).put(true);
		for (String c : List.of("give 0 minecraft:bread", "give 5 minecraft:totem_of_undying", "wear offhand minecraft:shield",
			"wear head minecraft:diamond_helmet", "effect minecraft:blindness 30 1", "spawn player Steve", "key key.attack",
			"status Steve 35", "tick 25"))
			Game.run(c);
		// Each string must be drawn somewhere in the last frame, and it is passed as the message
		// so a failure names the missing one.
		for (String t : List.of("FPS", "PING", "0 ms", "CPS", "0 | 0", "South  +Z", "180", "TIME", "effect.minecraft.blindness II",
			"0:30", "W", "363", "x1", "TOTEM POPS", "Steve", "REACH", "2.00", "COMBO", "AZURE", "+5 food   +6.0 sat", "SHIELD", "336 ready"))
			assertNotNull(Shown.text(t), t);
		// Shown.after gives the text drawn right after the label, here the count.
		assertEquals(0xFFFF5050, Shown.after("FPS").color(), "under 60 fps the count is red");

		// The menu's FPS card: "Color by speed" off, then the HUD editor.
		Game.run("key key.azure.open");
		Shown.click("FPS");
		Shown.click("Color by speed");
		Shown.click("Edit HUD");
		Game.run("screen");
		// With colouring by speed off, the count's colour only has to differ from the red.
		assertTrue(Shown.after("FPS").color() != 0xFFFF5050, "the count takes the text colour");

		// Dropped next to the middle, it snaps onto it; with snapping off it stays where dropped.
		class_11246.Text at = Shown.first("PING");
		Game.run("drag " + (int) at.x() + " " + (int) at.y() + " 310 180");
		Game.run("screen");
		// The default of -1 makes a missing key fail this check; a snapped drop stores 50 and 50.
		assertEquals(List.of(50, 50), List.of(Cfg.gi("x.ping", -1), Cfg.gi("y.ping", -1)));
		// Clicking the toggle while it reads "Snap on" turns snapping off.
		Shown.click("Snap on");
		at = Shown.first("PING");
		Game.run("drag " + (int) at.x() + " " + (int) at.y() + " 320 180");
		Game.run("screen");
		// Read again after the drop, so the restart below is compared with where PING now stands.
		at = Shown.first("PING");
		Shown.click("Done");
		// 54 and 51 differ from the snapped 50 and 50, showing that the second drop stayed where
		// it landed.
		assertEquals(54, saved(dir).get("x.ping").getAsInt());
		assertEquals(51, saved(dir).get("y.ping").getAsInt());

		// After a restart the element stands where it was saved.
		Game.start(dir);
		Game.run("world");
		Game.run("tick");
		assertEquals(List.of(at.x(), at.y()), List.of(Shown.first("PING").x(), Shown.first("PING").y()));
	}
}
