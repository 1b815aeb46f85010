/*
 * Registers two partner servers through Web, skips the setup, opens Multiplayer and polls for up
 * to 100 ticks until the list shows, then checks that the partners appear while the saved list is
 * empty.
 */
package dev.azure;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Web;

/** The site's partner servers on Azure's multiplayer screen. */
class PartnersTest {
	@Test
	void theMultiplayerScreenListsTheSitesPartnerServers(@TempDir Path dir) {
		Game.start(dir);
		Web.partner("127.0.0.1:25599", "Sky Arena");
		Web.partner("127.0.0.1:25598", "Crystal PvP");
		Game.run("tick 10");
		Shown.click("Skip");
		Game.run("tick 60");
		Shown.click("Multiplayer");
		for (int i = 0; i < 100 && !Game.run("screen").contains("Crystal PvP"); i++) Game.run("tick");
		String s = Game.run("screen");
		// "0 servers" shows that the partners are not counted among the saved servers.
		assertTrue(s.contains("0 servers") && s.contains("Partner") && s.contains("Sky Arena") && s.contains("Crystal PvP"), s);
	}
}
