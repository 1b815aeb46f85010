package dev.melnolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.azure.Cfg;
import dev.azure.Mod;
import dev.azure.Shown;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_11246;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_344;
import net.minecraft.class_4286;
import net.minecraft.class_8209;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class RestyleTest {
	static List<class_11246.Op> ops() {
		Game.run("screen");
		return class_310.method_1551().field_1773.gui.ops;
	}

	static long textures(String id) {
		return ops().stream().filter(o -> o instanceof class_11246.Texture t && t.id().toString().equals(id)).count();
	}

	static long fills(int argb) {
		return ops().stream().filter(o -> o instanceof class_11246.Fill f && f.color() == argb).count();
	}

	/** The open screen's first widget of the kind. */
	static class_339 widget(Class<? extends class_339> kind) {
		return (class_339) class_310.method_1551().field_1755.method_25396().stream().filter(kind::isInstance).findFirst().orElseThrow();
	}

	/** Whether Azure drew its box on the open screen's widget of the kind: a fill inside the widget. */
	static boolean restyled(Class<? extends class_339> kind) {
		class_339 w = widget(kind);
		return ops().stream().anyMatch(o -> o instanceof class_11246.Fill f && f.x1() >= w.method_46426() && f.x2() <= w.method_55442() && f.y1() >= w.method_46427() && f.y2() <= w.method_55443());
	}

	/** Fills of Azure's slider track (its dark panel at 82 %). */
	static long tracks() {
		return ops().stream().filter(o -> o instanceof class_11246.Fill f && f.color() >>> 24 == 0xD1).count();
	}

	@Test
	void withTheButtonsStyleOnTheGamesScreensTakeAzuresLook(@TempDir Path dir) throws IOException {
		Files.createDirectories(dir.resolve("saves/My World"));
		Game.start(dir);
		// Past the first-run wizard (Skip), the title's Singleplayer, both drawn in Azure's glyph font.
		Game.run("tick 3");
		Game.run("click 154 318");
		Game.run("tick 40");
		Game.run("click 80 124");
		Game.run("tick 10");
		// The world list: the picked world gets Azure's soft highlight, not the white frame.
		Shown.click("My World");
		assertEquals(0, fills(0xFFFFFFFF));
		Cfg.c.btn = false;
		assertEquals(1, fills(0xFFFFFFFF));
		Cfg.c.btn = true;

		Game.run("world");
		// The pause menu: one column on the left with Resource Packs and Others, no button sprites.
		Game.run("key 256");
		assertEquals(0, textures("minecraft:widget/button"));
		assertNotNull(Shown.text("Resource Packs"));
		assertNotNull(Shown.text("Others"));
		assertTrue(Shown.text("menu.returnToGame").x() < 150);
		// Options, Controls (its sprint mode is a cycling button), then the key binds and their search.
		Shown.click("menu.options");
		Shown.click("options.controls");
		assertEquals(0, textures("minecraft:widget/button"));
		Shown.click("controls.keybinds");
		Game.run("click 500 15");
		Game.run("type jump");
		Game.run("screen");
		assertNotNull(Shown.text("key.jump"));
		assertNull(Shown.text("key.forward"));
		for (int i = 0; i < 4; i++) Game.run("key 256");

		// Container and chat box glow with Custom Inventory on (the first-run wizard picked it; off, then on).
		Mod.get("cinv").put(false);
		Game.run("key key.inventory");
		Game.run("tick 6"); // past the screen's fade-in
		long glows = textures("azure:textures/gui/gl9.png");
		assertEquals(0xFF404040, Shown.text("container.crafting").color());
		Mod.get("cinv").put(true);
		assertTrue(textures("azure:textures/gui/gl9.png") > glows);
		assertTrue(Shown.text("container.crafting").color() != 0xFF404040);
		// The recipe book button opens the book, whose filter toggle gets Azure's box.
		class_339 book = widget(class_344.class);
		Game.run("click " + (book.method_46426() + 2) + " " + (book.method_46427() + 2));
		assertTrue(restyled(class_8209.class));
		Cfg.c.btn = false;
		assertFalse(restyled(class_8209.class));
		Cfg.c.btn = true;
		Game.run("key 256");
		Game.run("key key.chat");
		Game.run("tick 6");
		assertEquals(0, fills(0x80000000));
		assertTrue(textures("azure:textures/gui/gl9.png") > glows);
		Game.run("key 256");
		// The credits after the End: the logo over them is Azure's (its letters) while its title screen is on.
		Game.run("win");
		assertEquals(0, textures("minecraft:textures/gui/title/minecraft.png"));
		assertNotNull(Shown.text("z"));
		Cfg.c.ttl = false; // Azure's title screen stays off from here
		assertEquals(1, textures("minecraft:textures/gui/title/minecraft.png"));
		Game.run("key 256");

		// Cloth Config's sliders (TalraNor's screen) get Azure's track.
		String list = Game.run("modmenu");
		String talranor = list.lines().filter(x -> x.endsWith("dev.talranor.ModmenuIntgr")).findFirst().orElseThrow().split(" ")[0];
		Game.run("modmenu " + talranor);
		Game.run("tick 6"); // past the screen's fade-in
		assertTrue(tracks() > 0);
		Cfg.c.btn = false;
		assertEquals(0, tracks());
		// With the style off the pause menu is the game's own.
		Game.run("key 256");
		Game.run("key 256");
		assertEquals(4, textures("minecraft:widget/button") + textures("minecraft:widget/button_highlighted"));
		// Out to the game's title screen: its Multiplayer button shows the warning with a checkbox first.
		Shown.click("menu.returnToMenu");
		Shown.click("menu.multiplayer");
		Game.run("tick 6");
		assertFalse(restyled(class_4286.class));
		Cfg.c.btn = true;
		assertTrue(restyled(class_4286.class));

		// The loading overlay of a reload gets Azure's loading screen drawn over it.
		Game.run("reload");
		Game.run("tick 4");
		List<class_11246.Op> l = ops();
		int splash = l.indexOf(l.stream().filter(o -> o instanceof class_11246.Fill f && f.color() == 0xFFEF323D).findFirst().orElseThrow());
		assertTrue(l.size() > splash + 3, "Azure draws over the splash");
	}
}
