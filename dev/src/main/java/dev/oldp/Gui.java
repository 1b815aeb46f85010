/*
 * Builds the Old Potions settings screen. It has a single tab of four toggles, and each toggle
 * reads and writes one boolean of the shared Cfg instance. Cfg::sv is passed as the frame's save
 * callback. Wl.screen wraps the frame with the given parent and OldP.key.
 */
package dev.oldp;

import dev.lorlenor.Wl;
import dev.lorlenor.ui.Frame;

import net.minecraft.class_437;

public class Gui {

	public static class_437 open(class_437 parent) {
		// The toggle lambdas capture this object rather than the Cfg.c field. If Cfg.c is replaced
		// while the screen is open, edits go to the old instance.
		Cfg config = Cfg.c;

		Frame f = Frame.of("Old Potions", Cfg::sv)
			.tab("Settings")
			.tgl("Old colors", () -> config.col, (value) -> config.col = value).tip("Uses the potion and effect colors from 1.18: bottle, swirl particles and tipped arrows.")
			.tgl("Potion glint", () -> config.gl, (value) -> config.gl = value).tip("Potions with effects shine like in 1.18.")
			.tgl("Water bottle glint", () -> config.wat, (value) -> config.wat = value).tip("Also makes potions without effects shine. 1.18 did not do this.")
			.tgl("Arrow glint", () -> config.arr, (value) -> config.arr = value).tip("Tipped arrows with effects shine too. 1.18 did not do this.");

		return Wl.screen(parent, f, "Old Potions", OldP.key);
	}
}
