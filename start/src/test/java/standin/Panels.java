package standin;

/** Test helper: a mod's settings screen, opened from its ModMenu entry (named by class). */
public final class Panels {
	private Panels() {}

	/** Opens the screen; returns what the game printed. */
	public static String open(String modmenu) {
		for (String l : Game.run("modmenu").split("\n"))
			if (l.endsWith(" " + modmenu)) return Game.run("modmenu " + l.split(" ")[0]);
		throw new AssertionError(modmenu + " not in modmenu");
	}

	/** Opens the screen, clicks at x y once it has slid in, and closes it with Escape (which saves). */
	public static void click(String modmenu, int x, int y) {
		open(modmenu);
		Game.run("tick 5");
		Game.run("click " + x + " " + y);
		Game.run("key 256");
	}
}
