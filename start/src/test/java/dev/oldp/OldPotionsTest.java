/*
 * Draws a held potion or tipped arrow and reads back its tint and whether a glint pass ran. It
 * does this first with the defaults, then after the mod's menu has switched old colours off and
 * glint on for water bottles and arrows. The menu's choices must also be saved to
 * config/oldpotions.json.
 */
package dev.oldp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Draws;
import standin.Game;

class OldPotionsTest {
	/** Puts the potion in hand and draws a frame: its colour in hand, and whether it shines. */
	static String held(String potion) {
		Game.run("potion 0 " + potion);
		Game.run("tick");
		// The first vertex of the first item draw stands for the whole item. With no such draw,
		// get(0) throws.
		int color = Draws.of("item_entity_translucent_cull").get(0).vertices().get(0).color();
		// %08X prints alpha first, so a fully opaque tint starts with FF.
		return String.format("%08X", color) + (Draws.of("minecraft:pipeline/glint").isEmpty() ? "" : " glint");
	}

	@Test
	void potionsTakeTheOldColoursAndShineAsTheMenuSets(@TempDir Path dir) throws IOException {
		Game.start(dir);
		Game.run("world");
		assertEquals("FF7CAFC6 glint", held("minecraft:potion minecraft:speed"));
		assertEquals("FF385DC6", held("minecraft:potion"));
		assertEquals("FF4E9331", held("minecraft:tipped_arrow minecraft:poison"));

		// The menu: water bottle glint and arrow glint on, old colours off.
		Game.run("bind key.oldpotions.open 66");
		Game.run("key 66");
		Game.run("tick 10");
		Game.run("click 200 154");
		Game.run("click 200 180");
		Game.run("click 200 102");
		Game.run("click 430 285");
		// The water bottle keeps its colour but now shines. The arrow and the speed potion move
		// away from their old colours.
		assertEquals("FF385DC6 glint", held("minecraft:potion"));
		assertEquals("FF87A363 glint", held("minecraft:tipped_arrow minecraft:poison"));
		assertEquals("FF33EBFF glint", held("minecraft:potion minecraft:speed"));
		JsonObject c = JsonParser.parseString(Files.readString(dir.resolve("config/oldpotions.json"))).getAsJsonObject();
		// Each flag is read by its saved key, so the menu's clicks must have reached the file.
		assertEquals(List.of(false, true, true, true), List.of(c.get("col").getAsBoolean(), c.get("gl").getAsBoolean(), c.get("wat").getAsBoolean(), c.get("arr").getAsBoolean()));
	}
}
