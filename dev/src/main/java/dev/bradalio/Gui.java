/*
 * Builds a one-tab settings frame whose toggle and 0..100 percent slider edit on and amt of the
 * Cfg.c object captured when open runs. It passes Cfg::sv to Frame.of and wraps the frame with
 * Wl.screen and NoebClient.key.
 */
package dev.bradalio;

import dev.lorlenor.Wl;
import dev.lorlenor.ui.Frame;

import net.minecraft.class_437;

public class Gui {
    public static class_437 open(class_437 parent) {
        Cfg c = Cfg.c;
        Frame f = Frame.of("No Eat Bounce", Cfg::sv)
                .tab("Settings")
                .tgl("Mod on", () -> c.on, v -> c.on = v)
                .tip("Turn this off to get the normal vanilla eating animation back.")
                .sld("Bounce height", () -> c.amt, v -> c.amt = v, 0, 100, "%")
                .tip("0% removes the up and down bounce, 100% is the vanilla bounce.")
                .note("The item still moves to your mouth.");
        return Wl.screen(parent, f, "No Eat Bounce", NoebClient.key);
    }
}
