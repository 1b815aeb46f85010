/*
 * Runs one script over seven small mods' menus, each described by a Menu record. In a first
 * replayed run, each menu is opened by a bound key, its first toggle is clicked and Done is
 * pressed; every config field must then read false. In a second run, each menu is opened from its
 * mod menu entry and the toggle is clicked back to true. Counting the panel lines in each run's
 * output shows that every menu opened.
 */
package dev.fog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Play;

/** The Wysss Library menus of part dev's small mods, built alike with Frame: one loop over them. */
class FrameMenusTest {
	/** Mod menu entry, open key, config file, the first toggle's field, where it and Done are. */
	record Menu(String modmenu, String key, String file, String field, String toggle, String done) {}

	/**
	 * The two menu layouts put their first toggle at these coordinates; Done sits at 490 285 in
	 * the wide layout and 430 285 in the narrow one.
	 */
	static final String WIDE = "300 128", NARROW = "200 102";
	static final List<Menu> MENUS = List.of(
		new Menu("dev.fog.ModmenuIntgr", "key.ogfog.open", "ogfog.json", "on", WIDE, "490 285"),
		new Menu("dev.beldevan.ModmenuIntgr", "key.blurreborn.open", "blurreborn.json", "on", WIDE, "490 285"),
		new Menu("dev.fennenex.ModmenuIntgr", "key.tuffglint.open", "tuffglint.json", "on", WIDE, "490 285"),
		new Menu("dev.meldato.ModmenuIntgr", "key.nobounce.open", "nobounce.json", "nb", NARROW, "430 285"),
		new Menu("dev.oldp.ModmenuIntgr", "key.oldpotions.open", "oldpotions.json", "col", NARROW, "430 285"),
		new Menu("dev.evleno.ModmenuIntgr", "key.evleno.open", "evleno.json", "on", NARROW, "430 285"),
		new Menu("dev.bradalio.ModmenuIntgr", "key.noeb.open", "noeb.json", "on", NARROW, "430 285"));

	static boolean field(Path dir, Menu m) throws IOException {
		return JsonParser.parseString(Files.readString(dir.resolve("config/" + m.file()))).getAsJsonObject().get(m.field()).getAsBoolean();
	}

	@Test
	void eachKeyOpensItsMenuTheFirstToggleIsSavedAndAfterARestartTheModMenuEntryShowsItRead(@TempDir Path dir) throws IOException {
		Game.start(dir);
		List<String> entries = Game.run("modmenu").lines().toList();
		List<String> first = new ArrayList<>(List.of("world", "tick")), again = new ArrayList<>();
		for (int i = 0; i < MENUS.size(); i++) {
			Menu m = MENUS.get(i);
			// Each menu gets its own key code, 320 plus its index, so the seven bindings run from
			// 320 to 326 without overlap.
			first.addAll(List.of("bind " + m.key() + " " + (320 + i), "key " + (320 + i), "tick 10", "click " + m.toggle(), "click " + m.done()));
			// Each line of the modmenu listing ends in an entry's class name, and its first word
			// is what the modmenu command takes to open that entry.
			String n = entries.stream().filter(l -> l.endsWith(" " + m.modmenu())).findFirst().orElseThrow().split(" ")[0];
			again.addAll(List.of("modmenu " + n, "tick 10", "click " + m.toggle(), "click " + m.done()));
		}

		String out = Play.run(dir, first.toArray(String[]::new));
		// A menu opened by key shows as a line ending in the panel's screen class, so seven menus
		// must give seven such lines.
		assertEquals(MENUS.size(), out.lines().filter(l -> l.endsWith(", screen dev.lorlenor.ui.Panel")).count(), out);
		for (Menu m : MENUS) assertEquals(false, field(dir, m), m.file());
		out = Play.run(dir, again.toArray(String[]::new));
		// A menu opened from the mod menu logs opened followed by the class instead.
		assertEquals(MENUS.size(), out.lines().filter(l -> l.equals("opened dev.lorlenor.ui.Panel")).count(), out);
		for (Menu m : MENUS) assertEquals(true, field(dir, m), m.file());
	}
}
