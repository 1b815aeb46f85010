package dev.azure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.class_11246;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Web;

/** The Reviews page of the Azure menu and its review form. */
class ReviewsTest {
	static byte[] skin() throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", o);
		return o.toByteArray();
	}

	/** The textures the last frame drew. */
	static List<String> textures() {
		return class_310.method_1551().field_1773.gui.ops.stream().filter(o -> o instanceof class_11246.Texture).map(o -> ((class_11246.Texture) o).id().toString()).toList();
	}

	@Test
	void thePageListsTheSitesReviewsWithHeadsAndTheFormPostsOneReviewADay(@TempDir Path dir) throws IOException {
		Game.start(dir);
		Web.player("Alex", skin(), false);
		Web.review("Alex", 5, "Great client, smooth fps");
		Web.review("Sam", 3, "It is okay I guess");
		Game.run("world");
		Game.run("key key.azure.open");
		Game.run("tick 5");
		Shown.click("Reviews");
		for (int i = 0; i < 100 && !Game.run("screen").contains("Great client"); i++) Game.run("tick");
		Game.run("tick 10");
		String page = Game.run("screen");
		assertTrue(page.contains("2 reviews") && page.contains("Alex") && page.contains("5/5") && page.contains("Sam") && page.contains("It is okay I guess") && page.contains("3/5"), page);
		// Alex's head comes from his skin; Mojang knows no Sam, so Sam's stays a blank box.
		assertTrue(textures().contains("azure:rvh_alex"));
		assertFalse(textures().contains("azure:rvh_sam"));

		// The form fades in over 240 ms from its first frame (ScMxn), its text unseen at first.
		// Four stars (the form is 380 wide in the middle, its stars 26 apart from x 146, y 116).
		Shown.click("Leave a review");
		Game.run("tick 6");
		Game.run("click 235 127");
		Game.run("type short");
		Shown.click("Post");
		Game.run("tick 5");
		assertEquals(List.of(), Web.pending(), "under 10 characters the form posts nothing");
		Game.run("type  but good enough");
		Shown.click("Post");
		for (int i = 0; i < 100 && !Game.run("screen").contains("Thanks"); i++) Game.run("tick");
		assertTrue(Game.run("screen").contains("Thanks, it shows once approved"));
		assertEquals(List.of("Player 4 short but good enough"), Web.pending());

		// A second one the same day: the site says 429.
		Game.run("key 256");
		Shown.click("Leave a review");
		Game.run("tick 6");
		Game.run("click 235 127");
		Game.run("type once more with feeling");
		Shown.click("Post");
		for (int i = 0; i < 100 && !Game.run("screen").contains("Too many"); i++) Game.run("tick");
		assertTrue(Game.run("screen").contains("Too many reviews, try later"));
		assertEquals(1, Web.pending().size());
	}
}
