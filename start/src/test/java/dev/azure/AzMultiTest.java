package dev.azure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_11246;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** Azure's multiplayer screen. */
class AzMultiTest {
	/** The saved servers, as "name address" in their order. */
	static List<String> saved(Path dir) throws IOException {
		return Files.readAllLines(dir.resolve("servers.dat")).stream().map(l -> l.split("\t")[0] + " " + l.split("\t")[1]).toList();
	}

	/** Adds a server through Add: the address, then the name in place of the default one. */
	static void add(String address, String name) {
		Shown.click("Add");
		Game.run("type " + address);
		Game.run("key 258");
		for (int i = 0; i < "Minecraft Server".length(); i++) Game.run("key 259");
		Game.run("type " + name);
		Game.run("key 257");
		Game.run("tick 10");
	}

	/** Where a server's tile is: its name sits 62 below the tile's top; tiles are 146 wide, 154 apart from x 16. */
	static int[] tile(String name) {
		Game.run("screen");
		class_11246.Text t = Shown.text(name);
		return new int[] {16 + (int) (t.x() - 16) / 154 * 154, (int) t.y() - 62};
	}

	@Test
	void serversAreAddedEditedSearchedFavouredReorderedDeletedAndSaved(@TempDir Path dir) throws IOException {
		Game.start(dir);
		Game.run("tick 10");
		Shown.click("Skip");
		Game.run("tick 60");
		Shown.click("Multiplayer");
		Game.run("tick 5");
		assertTrue(Game.run("screen").contains("screen dev.azure.AzMulti"));

		add("127.0.0.1:1", "Alpha");
		add("127.0.0.1:2", "Beta");
		assertEquals(List.of("Alpha 127.0.0.1:1", "Beta 127.0.0.1:2"), saved(dir));

		// Dragging Beta onto Alpha moves it first.
		int[] a = tile("Alpha"), b = tile("Beta");
		Game.run("drag " + (b[0] + 70) + " " + (b[1] + 50) + " " + (a[0] + 70) + " " + (a[1] + 50));
		assertEquals(List.of("Beta 127.0.0.1:2", "Alpha 127.0.0.1:1"), saved(dir));
		Game.run("tick 10");

		// Search.
		Game.run("type alp");
		Game.run("tick 10");
		String s = Game.run("screen");
		assertTrue(s.contains("Alpha") && !s.contains("Beta"), s);
		for (int i = 0; i < 3; i++) Game.run("key 259");

		// Alpha's star puts it first on screen; the order saved stays.
		a = tile("Alpha");
		Game.run("click " + (a[0] + 136) + " " + (a[1] + 10));
		Game.run("tick 10");
		assertTrue(tile("Alpha")[0] < tile("Beta")[0]);

		// Edit Beta's address, then delete Alpha.
		Shown.click("Beta");
		Shown.click("Edit");
		Game.run("key 259");
		Game.run("type 3");
		Game.run("key 257");
		assertEquals(List.of("Beta 127.0.0.1:3", "Alpha 127.0.0.1:1"), saved(dir));
		Game.run("tick 10");
		Shown.click("Alpha");
		Shown.click("Delete");
		Shown.click("selectServer.deleteButton");
		assertEquals(List.of("Beta 127.0.0.1:3"), saved(dir));

		// Details, with nothing selected: the inspector shows the first server, and its Join joins it.
		for (int i = 0; i < 3; i++) Game.run("click 580 50");
		Game.run("tick 10");
		Game.run("click 400 284");
		assertEquals("127.0.0.1:3", class_310.method_1551().method_1558().field_3761);
		Game.run("quit");
		assertTrue(Files.readString(dir.resolve("config/azure.json")).contains("\"fav.127.0.0.1:1\": 1"));
	}
}
