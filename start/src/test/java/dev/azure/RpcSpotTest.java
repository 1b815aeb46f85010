/*
 * Checks that, off Windows, turning on the Spotify module and ticking 45 times leaves the Discord
 * and Spotify integrations idle. A fallback text is drawn and Rpc reports that Discord is not
 * running. No thread with either prefix and no child process exists, and the pipe path is left
 * untouched.
 */
package dev.azure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class RpcSpotTest {
	@Test
	void discordPresenceAndSpotifyStayIdleOffWindows(@TempDir Path dir) throws IOException {
		// Discord's pipe name, which off Windows is a file name in the working directory.
		Path pipe = Path.of("\\\\.\\pipe\\discord-ipc-0");
		// The modification time, or null when the path is absent, is kept so the end can check
		// that the run neither created nor wrote it.
		FileTime before = Files.exists(pipe) ? Files.getLastModifiedTime(pipe) : null;
		Game.start(dir);
		Game.run("world");
		Mod.get("spotify").put(true);
		Game.run("tick 45");
		assertNotNull(Shown.text("Nothing is playing"));
		assertEquals("Discord not running", Rpc.status);
		for (Thread t : Thread.getAllStackTraces().keySet()) assertFalse(t.getName().startsWith("azure-rpc") || t.getName().startsWith("azure-spotify"), t.getName());
		assertEquals(0, ProcessHandle.current().children().count(), "no helper process");
		assertEquals(before, Files.exists(pipe) ? Files.getLastModifiedTime(pipe) : null);
	}
}
