package dev.azure;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** The Reborn licence, without one. */
class LicTest {
	@Test
	void aForgedLicenceFileIsNotHonouredAndTheLicenceServerRefuses(@TempDir Path dir) throws IOException {
		// A lic.dat the user made: a month ahead, with a signature made up.
		Path lic = dir.resolve("config/azure/lic.dat");
		Files.createDirectories(lic.getParent());
		Files.writeString(lic, (System.currentTimeMillis() + 30 * 86400000L) + ":" + "ab".repeat(32));
		Game.start(dir);
		Game.run("world");
		assertTrue(Game.run("cmd azure licence").contains("checking your licence..."), "Reborn (not Lite), and the file counts for nothing");

		// In game the licence server is asked; it refuses (so the paid modules stay locked), and the
		// file is gone.
		for (int i = 0; i < 100 && Lic.msg.isEmpty(); i++) Game.run("tick");
		assertTrue(Game.run("cmd azure licence").contains("no Reborn licence on this account, get one on mods.example"));
		assertFalse(Files.exists(lic));
	}
}
