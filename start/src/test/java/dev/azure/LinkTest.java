package dev.azure;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Web;

/** /azure link: a code the website gave ties this account to the site. */
class LinkTest {
	/** Runs /azure link and waits for its answer; returns what it printed. */
	static String link(String code) {
		StringBuilder out = new StringBuilder(Game.run("cmd azure link " + code));
		for (int i = 0; i < 100 && !out.toString().contains("linked,") && !out.toString().contains("wrong"); i++) out.append(Game.run("tick"));
		return out.toString();
	}

	@Test
	void aCodeTheWebsiteGaveLinksOnceAndAnyOtherIsRefused(@TempDir Path dir) {
		Game.start(dir);
		Web.code("K7Q2MX");
		Game.run("world");
		Game.run("tick 5");
		// Typed in lower case: the code is sent upper case.
		assertTrue(link("k7q2mx").contains("linked, go back to the website"));
		assertTrue(link("K7Q2MX").contains("wrong or expired code"), "a code is used once");
		assertTrue(link("AAAAAA").contains("wrong or expired code"));
	}
}
