package dev.melnolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.azure.Mod;
import dev.azure.Shown;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class TitleServerChatMixinsTest {
	@Test
	void titleServerNamesEmojiAndThePaidModulesRefused(@TempDir Path dir) throws IOException {
		// A saved server with no name, and one saved twice.
		Files.writeString(dir.resolve("servers.dat"), "\tplay.coolsmp.net\t0\t\nHub\thub.example\t0\t\nHub\thub.example\t0\t\n");
		Game.start(dir);
		assertEquals("Azure Client", class_310.method_1551().method_22683().title);
		Game.run("tick 10");
		Shown.click("Skip");
		Game.run("tick 60");
		Shown.click("Multiplayer");
		Game.run("tick 15");
		// The copy is dropped; the first-run wizard switched Server Namer off, so the address shows.
		String list = Game.run("screen");
		assertTrue(list.contains("play.coolsmp.net") && list.contains("2 servers"), list);
		Game.run("key 256");
		Mod.get("namer").put(true);
		Shown.click("Multiplayer");
		Game.run("tick 15");
		assertTrue(Game.run("screen").contains("CoolSMP"));

		Game.run("world");
		Mod.get("emoji").put(true);
		Game.run("key key.chat");
		Game.run("type :heart: gg :)");
		assertTrue(Game.run("key 257").contains("chat \u2665 gg \u263A"));

		// The paid modules stay off without a licence; Fake FPS is registered for admins only.
		for (String id : List.of("rain", "trails", "amb", "place", "pearl", "jump", "brk", "lyrics")) {
			Mod.get(id).put(true);
			assertFalse(Mod.live(id), id);
		}
		assertEquals(null, Mod.get("fakefps"));
	}
}
