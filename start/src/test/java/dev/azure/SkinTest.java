package dev.azure;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Web;

/** The skin changer (AzSkin) against Mojang's profile services. */
class SkinTest {
	static byte[] png(int w, int h, int argb) throws IOException {
		BufferedImage b = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) b.setRGB(x, y, argb);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(b, "png", o);
		return o.toByteArray();
	}

	/** Clicks a label and waits until the status line shows a text; returns the screen. */
	static String act(String label, String shows) {
		Shown.click(label);
		for (int i = 0; i < 100 && !Game.run("screen").contains(shows); i++) Game.run("tick");
		return Game.run("screen");
	}

	@Test
	void aPlayersSkinIsCopiedAndUploadedAndACapeWornAndTakenOff(@TempDir Path dir) throws IOException {
		byte[] alex = png(64, 64, 0xFF3366CC);
		Game.start(dir);
		Web.player("Alex", alex, true);
		Web.cape("Player", "Migrator", png(64, 32, 0xFF00AA00));
		Game.run("tick 10");
		Shown.click("Skip");
		Game.run("tick 60");
		Shown.click("Wardrobe");
		Game.run("tick 20");

		Shown.click("Username");
		Game.run("type Zed");
		assertTrue(act("Copy", "No player called Zed").contains("No player called Zed"));
		Shown.click("Zed");
		for (int i = 0; i < 3; i++) Game.run("key 259");
		Game.run("type Alex");
		assertTrue(act("Copy", "Copied the skin of Alex").contains("Copied the skin of Alex. Press Apply."));
		assertTrue(act("Apply to account", "Done.").contains("Done. Your new skin shows up in game"));
		assertArrayEquals(alex, Web.skin("Player"));

		// The capes tab lists the account's capes. A tile takes clicks only while the pointer is
		// over the tiles, so a first click brings the pointer there.
		Shown.click("Capes");
		for (int i = 0; i < 100 && !Game.run("screen").contains("Migrator"); i++) Game.run("tick");
		Shown.click("Migrator");
		Shown.click("Migrator");
		assertTrue(act("Wear this cape", "Cape changed").contains("Worn"));
		assertEquals("Migrator", Web.worn("Player"));
		Shown.click("No cape");
		Shown.click("No cape");
		assertTrue(act("Wear this cape", "Cape removed.").contains("Cape removed."));
		assertNull(Web.worn("Player"));

		// The account screen releases the capes; back from it, they are fetched again and a cape
		// has to be picked anew.
		Shown.click("Migrator");
		Shown.click("Migrator");
		Shown.click("Switch account");
		Game.run("tick 10");
		Shown.click("Back");
		for (int i = 0; i < 100 && !Game.run("screen").contains("Migrator"); i++) Game.run("tick");
		assertTrue(act("Wear this cape", "Pick a cape first").contains("Migrator"));
	}
}
