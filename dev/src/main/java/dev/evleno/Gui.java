/*
 * Builds the one-tab fullbright settings screen, with a toggle and a 0..100 percent slider bound
 * straight to the shared Cfg.c, and hands Cfg::sv to the frame as its save action.
 */
package dev.evleno;

import dev.lorlenor.Wl;
import dev.lorlenor.ui.Frame;

import net.minecraft.class_437;

public class Gui {
	public static class_437 open(class_437 p) {
		Cfg c = Cfg.c;
		Frame f = Frame.of("Tuff Bright", Cfg::sv)
			.tab("Settings")
				.tgl("Fullbright on", () -> c.on, v -> c.on = v).tip("Turn this off to go back to the normal game lighting.")
				.sld("Brightness", () -> c.pct, v -> c.pct = v, 0, 100, "%")
					.tip("100% lights everything like full daylight, lower is softer, 0% does nothing.")
					.note("Also removes the darkness effect.");
		return Wl.screen(p, f, "Tuff Bright", TfbrClient.key);
	}
}
