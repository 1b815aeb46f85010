/*
 * Swaps a real frame rate for a random one inside a configured range while the fakefps toggle is
 * live, keeping the real value in real.
 */
package dev.azure;

import java.util.Random;

public class Ffp {
	public static int real;
	static int lastFps = -1;
	static final Random R = new Random();
	public static int fake(int r) {
		real = r;
		if (!Mod.live("fakefps")) { lastFps = -1; return r; }
		int lo = Cfg.gi("fakefps.lo", 240), hi = Math.max(lo, Cfg.gi("fakefps.hi", 300));
		// With the default 240 to 300, each call moves at most 15 from the last value; if the last
		// value lies outside the range, it picks afresh.
		int sp = Math.max(1, (hi - lo) / 4), v = lastFps >= lo && lastFps <= hi
				? lastFps + R.nextInt(sp * 2 + 1) - sp : lo + R.nextInt(hi - lo + 1);
		lastFps = Math.max(lo, Math.min(hi, v)); return lastFps;
	}
}
