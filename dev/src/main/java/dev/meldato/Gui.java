/*
 * Builds a one-tab settings frame with toggles for nb and fd and a 20..1000 ms slider for ms, all
 * editing the Cfg.c object captured when open runs. It passes Cfg::sv to Frame.of and wraps the
 * frame with Wl.screen and NoBn.key.
 */
package dev.meldato;

import dev.lorlenor.Wl;
import dev.lorlenor.ui.Frame;

import net.minecraft.class_437;

public class Gui {
    public static class_437 open(class_437 parent) {
        Cfg c = Cfg.c;
        Frame f = Frame.of("No Bounce", Cfg::sv)
                .tab("Settings")
                .tgl("No bounce", () -> c.nb, v -> c.nb = v)
                .tip("Removes the jump your hotbar item does when the server gives items back, like crystals on high ping.")
                .tgl("Fade number", () -> c.fd, v -> c.fd = v)
                .tip("The stack number fades into the new number instead of snapping to it.")
                .sld("Fade time", () -> c.ms, v -> c.ms = v, 20, 1000, " ms");
        return Wl.screen(parent, f, "No Bounce", NoBn.key);
    }
}
