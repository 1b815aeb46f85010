package dev.itop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Draws;
import standin.Game;

class ItemsOpacityTest {
	/** A frame: each terrain layer drawn with its vertex count and first alpha, and the held item's alpha. */
	static String frame() {
		Game.run("tick");
		StringBuilder s = new StringBuilder();
		for (String layer : List.of("solid", "translucent"))
			for (Draws.Draw d : Draws.of("minecraft:pipeline/" + layer)) s.append(layer).append(' ').append(d.vertices().size()).append('@').append(d.vertices().get(0).color() >>> 24).append(", ");
		return s + "hand@" + (Draws.of("item_entity_translucent_cull").get(0).vertices().get(0).color() >>> 24);
	}

	static void world() {
		Game.run("world");
		Game.run("tick");
		Game.run("block 0 64 3 minecraft:obsidian");
		Game.run("block 0 65 3 minecraft:obsidian");
		Game.run("give 0 minecraft:obsidian");
	}

	@Test
	void theMenuSetsABlocksOpacityTheWorldAndTheHandDrawItAtAndItIsReadBackAfterARestart(@TempDir Path dir) throws IOException {
		Game.start(dir);
		world();
		// Two opaque blocks, the face between them hidden.
		assertEquals("solid 40@255, hand@255", frame());

		Game.run("bind key.itemsopacity.open 66");
		assertTrue(Game.run("key 66").endsWith("screen dev.lorlenor.ui.Panel\n"));
		Game.run("tick 10");
		Game.run("click 335 105");        // Blocks
		Game.run("click 128 133");        // the first: obsidian
		Game.run("drag 384 161 437 161"); // opacity 40, flushed at the release
		Game.run("click 490 285");        // Done
		assertEquals(40, JsonParser.parseString(Files.readString(dir.resolve("config/itemsopacity.json"))).getAsJsonObject().getAsJsonObject("m").get("minecraft:obsidian").getAsInt());
		// The chunk was built again: both blocks translucent at 40%, every face drawn; the held one too.
		assertEquals("translucent 48@102, hand@102", frame());

		// Switched off from Azure's Mods page.
		dev.azure.Mod.get("itemsop").put(false);
		assertEquals("solid 40@255, hand@255", frame());
		dev.azure.Mod.get("itemsop").put(true);

		Game.start(dir);
		world();
		assertEquals("translucent 48@102, hand@102", frame());
		String entries = Game.run("modmenu");
		String n = entries.lines().filter(l -> l.endsWith(" dev.itop.ModmenuIntgr")).findFirst().orElseThrow().split(" ")[0];
		assertEquals("opened dev.lorlenor.ui.Panel\n", Game.run("modmenu " + n));
	}
}
