package dev.azure;

import static org.junit.jupiter.api.Assertions.assertFalse;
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

/** Azure's friends screen (AzFriends) against the site's friends lists. */
class FriendsTest {
	static byte[] skin() throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", o);
		return o.toByteArray();
	}

	/** Clicks a label, then waits until the screen shows (or, with a leading "-", no longer shows) a text; returns the screen. */
	static String act(String label, String shows) {
		Shown.click(label);
		boolean gone = shows.startsWith("-");
		for (int i = 0; i < 100 && Game.run("screen").contains(gone ? shows.substring(1) : shows) == gone; i++) Game.run("tick");
		return Game.run("screen");
	}

	/** Types a name into the field and sends the request; returns the screen once the answer shows. */
	static String add(String name, String shows) {
		Shown.click("Player name");
		Game.run("type " + name);
		return act("Send request", shows);
	}

	@Test
	void requestsAreSentAcceptedDeclinedAndFriendsRemovedEachShownInTheList(@TempDir Path dir) throws IOException {
		Game.start(dir);
		for (String n : new String[] {"Alex", "Bob", "Carl"}) Web.player(n, skin(), false);
		Web.request("Bob", "Player");
		Web.request("Carl", "Player");
		Game.run("world");
		Game.run("key key.azure.open");
		Game.run("tick 5");
		Game.run("click 566 26");                // the friends button, left of Discord at the top right
		Game.run("tick 5");
		String s = act("Verify with Mojang", "Requests for you");
		assertTrue(s.contains("0 friends") && s.contains("Bob") && s.contains("Carl"), s);

		s = add("Alex", "Sent requests");
		assertTrue(s.contains("Request sent to Alex") && s.contains("Has not opened Azure 1.7 yet"), s);
		assertTrue(add("Zed", "No Minecraft player").contains("No Minecraft player is called Zed"));

		// Accept on the last request, Carl's; then Decline on Bob's.
		s = act("Accept", "Your friends");
		assertTrue(s.contains("You are now friends with Carl") && s.contains("1 friend"), s);
		s = act("Decline", "-Bob");
		assertFalse(s.contains("Bob") || s.contains("Requests for you"), s);

		// Remove asks once more.
		Shown.click("Remove");
		s = act("Sure?", "-Carl");
		assertTrue(s.contains("0 friends") && !s.contains("Carl") && !s.contains("Your friends"), s);
	}
}
