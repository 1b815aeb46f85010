/*
 * While the firecolor option is on, each tick forces the fire-glow Config to recolor fire and soul
 * fire with the chosen colors. Before doing so, it keeps a copy of the user's settings. Turning
 * the option off restores that copy. The glow accessors go to the copy while the override is
 * active.
 */
package dev.azure;

import hits.fire.Config;

public class FireColor {
	// Copy of the user's own settings, held while the fire color override is active.
	static Config savedConfig; static boolean glowOn, lastGlow;
	public static boolean glow() { return savedConfig != null ? glowOn : Config.get().enabled; }
	public static void glow(boolean v) { if (savedConfig != null) { glowOn = v; savedConfig.enabled = v; } else Config.get().enabled = v; }
	public static Config saved() { return savedConfig != null ? savedConfig : Config.get(); }
	public static void tick() {
		Config c = Config.get();
		if (Cfg.on("firecolor")) {
			int f = Rows.cv(Cfg.gi("firecolor.fc", 0xFF7A1F));
			int s = Rows.cv(Cfg.gi("firecolor.sc", 0x3FD8FF));
			// Setting lastGlow to the opposite of glowOn makes the first active tick take one of
			// the two branches below.
			if (savedConfig == null) { savedConfig = c.copy(); glowOn = c.enabled; lastGlow = !glowOn; }
			c.enabled = true; c.recolor = true; c.fire.on = true; c.soul.on = true; c.fire.color = f; c.soul.color = s;
			// The colors are written into the copy as well, so they survive the restore.
			savedConfig.fire.color = f; savedConfig.soul.color = s;
			// With glow off, the effect shrinks to a screen recolor at zero radius and full
			// strength.
			if (!glowOn) { c.screen = true; c.fire.radius = 0; c.soul.radius = 0; c.fire.strength = 1; c.soul.strength = 1; }
			else if (!lastGlow) { c.screen = savedConfig.screen; c.fire.radius = savedConfig.fire.radius; c.soul.radius = savedConfig.soul.radius; c.fire.strength = savedConfig.fire.strength; c.soul.strength = savedConfig.soul.strength; }
			lastGlow = glowOn;
		} else if (savedConfig != null) { Config.set(savedConfig); savedConfig = null; }
	}
}
