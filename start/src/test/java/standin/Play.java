package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: the stand-in game started in a child process, as the README's start command does,
 * fed commands on standard input; returns what it printed. Two runs in one directory are a game
 * restart.
 */
public final class Play {
	private Play() {}

	public static String run(Path dir, String... commands) {
		return run(null, dir, commands);
	}

	/**
	 * The same, with one part left out of the class path (e.g. "/dev/target/"), for a job of a part
	 * that another part changes when both are in the game.
	 */
	public static String run(String without, Path dir, String... commands) {
		List<String> cp = new ArrayList<>();
		for (String e : System.getProperty("java.class.path").split(java.io.File.pathSeparator))
			if (without == null || !e.contains(without) && !e.contains("/mods/dev/")) cp.add(e);
		List<String> cmd = new ArrayList<>();
		cmd.add(Path.of(System.getProperty("java.home"), "bin", "java").toString());
		cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		cmd.add("-cp");
		cmd.add(String.join(java.io.File.pathSeparator, cp));
		cmd.add(Game.class.getName());
		cmd.add(dir.toString());
		try {
			Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
			try (OutputStream in = p.getOutputStream()) {
				in.write((String.join("\n", commands) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
			}
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (!p.waitFor(120, TimeUnit.SECONDS)) p.destroyForcibly();
			if (p.exitValue() != 0) throw new IllegalStateException("the game failed:\n" + out);
			return out;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		}
	}
}
