package dev.glib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Draws;
import standin.Game;
import standin.Panels;
import standin.Play;

/** The settings panels of the glow mods and Frame Trim, which are all opened, edited and saved alike. */
class ModPanelsTest {
	/** A mod's panel: its key (bound here to a free code), ModMenu entry, config file, and one slider dragged to its end. */
	record P(String key, int code, String panel, String modmenu, String file, String field, String drag, int value, String label, String shown, String frost) {}

	static final String SIZE = "drag 400 198 620 198";
	static final P[] ALL = {
		new P("key.anchorglow.open", 321, "dev.angl.ui.Panel", "dev.angl.ModmenuIntgr", "anchorglow.json", "rad", SIZE, 500, "Size", "500%", "anchorglow"),
		new P("key.hitglow.open", 322, "dev.renrevia.ui.Panel", "dev.renrevia.ModmenuIntgr", "hitglow.json", "rad", SIZE, 500, "Size", "500%", "hitglow"),
		new P("key.hitcolor.open", 323, "dev.galsaria.ui.Panel", "dev.galsaria.ModmenuIntgr", "hitcolor.json", "str", "drag 450 181 639 181", 100, "Strength", "100%", null),
		new P("key.totemparticleglow.open", 324, "dev.tortenex.ui.Panel", "dev.zalvinex.ModmenuIntgr", "totemparticleglow.json", "rad", SIZE, 500, "Size", "500%", "totemparticleglow"),
		new P("key.pribelio.open", 325, "dev.evlevan.ui.Panel", "dev.pribelio.ModmenuIntgr", "pribelio.json", "rad", SIZE, 500, "Size", "500%", "pribelio"),
		new P("key.xpglow.open", 326, "dev.quanotor.ui.Panel", "dev.glow.ModmenuIntgr", "xpglow.json", "rad", SIZE, 500, "Size", "500%", "xpglow"),
		new P("key.frametrim.open", 327, "dev.sylavo.ui.Panel", "dev.sylavo.ModmenuIntgr", "frametrim.json", "di", "drag 200 153 20 153", 8, "Items", "8", null),
	};

	static int config(Path dir, P p) throws IOException {
		return JsonParser.parseString(Files.readString(dir.resolve("config/" + p.file))).getAsJsonObject().get(p.field).getAsInt();
	}

	@Test
	void eachPanelOpensFromItsKeyAndModMenuAndSavesAnEditThatComesBackAfterARestart(@TempDir Path dir) throws IOException {
		Game.start(dir);
		Game.run("world");
		Game.run("tick");
		for (P p : ALL) {
			Game.run("bind " + p.key + " " + p.code);
			assertTrue(Game.run("key " + p.code).contains("screen " + p.panel), p.panel);
			Game.run("tick 10");
			// The frosted backdrop in place of the menu blur, where the panel asks for it.
			assertEquals(p.frost == null ? 0 : 1, Draws.of(p.frost == null ? "pipeline/frost" : p.frost + ":pipeline/frost").size(), p.panel);
			assertTrue(Draws.of("minecraft:post/blur").isEmpty(), p.panel);
			Game.run(p.drag);
			Game.run("key 256");
			assertEquals(p.value, config(dir, p), p.file);
			assertTrue(Panels.open(p.modmenu).contains("opened " + p.panel), p.modmenu);
			Game.run("key 256");
		}

		List<String> again = new ArrayList<>(List.of("world", "tick"));
		for (P p : ALL) again.addAll(List.of("key " + p.code, "tick 10", "screen", "key 256"));
		String out = Play.run(dir, again.toArray(String[]::new));
		for (P p : ALL) {
			// Azure's FPS boost rewrites Frame Trim's settings at each start (see the README).
			if (p.file.equals("frametrim.json")) continue;
			String screen = out.substring(out.indexOf("screen " + p.panel));
			screen = screen.substring(0, screen.indexOf("key 256"));
			assertTrue(screen.contains("\n  " + p.label + "\n  " + p.shown + "\n"), screen);
		}
	}
}
