/*
 * Builds the settings screen as a two-tab Frame whose controls read and write Cfg.c directly, with
 * Cfg::sv as the frame's save action. The preset choice goes through Cfg.mode. Every manual
 * control also sets mode to 0, so the mode shown turns to Custom. A preview painter draws six
 * swaying colored bars smeared by the current strength.
 */
package dev.beldevan;

import dev.lorlenor.Wl;
import dev.lorlenor.ui.Frame;

import net.minecraft.class_437;

public class Gui {

    static final String[] qualityNames = {"Low", "Medium", "High", "Ultra"};

    /**
     * p is the parent screen; the key handler passes null.
     */
    public static class_437 open(class_437 p) {
        Cfg c = Cfg.c;
        Frame f = Frame.of("Blur Reborn", Cfg::sv)
                .tab("Blur")
                        .tgl("Motion blur on", () -> c.on, v -> c.on = v)
                        .cho("Mode", Cfg.MN, () -> c.mode, Cfg::mode)
                            .tip("Premade setups. Changing a setting below switches to Custom.")
                        // manual tuning switches the mode to Custom
                        .sld("Strength", () -> c.pct, v -> { c.pct = v; c.mode = 0; }, 0, 100, "%")
                            .tip("How long the camera shutter stays open. 50% looks like a normal" +
                                 " camera, 100% is very strong. Looks the same at any fps.")
                        .sld("Max blur length", () -> c.lim, v -> { c.lim = v; c.mode = 0; }, 1, 50, "%")
                            .tip("The longest streak the blur can make, as a percent of the" +
                                 " screen height.")
                        .cho("Quality", qualityNames, () -> c.qual, v -> { c.qual = v; c.mode = 0; })
                            .tip("How many samples the blur takes. The blur is drawn at half size" +
                                 " so it stays cheap.")
                    .tab("Extra")
                        .sld("Clear center", () -> c.ctr, v -> { c.ctr = v; c.mode = 0; }, 0, 100, "%")
                            .tip("Keeps the middle of the screen sharper and blurs the edges more," +
                                 " like a lens.")
                        .tgl("Blur when moving", () -> c.mv, v -> { c.mv = v; c.mode = 0; })
                            .tip("Also blurs by distance when you walk or strafe (first person only).")
                        .note("Command: /motionblur 0 to 100")
                    .pre((g, fm, x, y, w, h) -> {
                        // animated bars smeared by the current strength
                        g.text("Preview", x + 10, y + 9, 0x99FFFFFF);
                        // Blur strength from 0 to 1, or 0 while blur is switched off.
                        float k = c.on ? c.pct / 100f : 0f;
                        // Cycles from 0 to 1 about every 0.71 seconds (1/1.4).
                        float t = (float) (System.nanoTime() / 1e9 * 1.4 % 1);
                        int n = 6;
                        float bw = (w - 20f) / n;
                        for (int i = 0; i < n; i++) {
                            int col = new int[]{0xE02020, 0xFF8000, 0xFFE020, 0x20B020,
                                    0x2060FF, 0x9020E0}[i];
                            // Sways each bar up to 8 pixels either side over one cycle of t.
                            float bx = x + 10 + i * bw
                                    + (float) Math.sin(t * 6.2832f) * 8f;
                            // Copies per bar: pct 50 gives 1 + 3 = 4 and pct 100 gives 8.
                            int steps = 1 + (int) (k * 7);
                            for (int s = 0; s < steps; s++) {
                                // Spreads copies k·3 apart around the bar: at pct 50, offsets are
                                // −3, −1.5, 0 and 1.5.
                                float off = (s - steps / 2f) * (k * 3f);
                                // Alpha per copy is 255/steps but at least 0x24, so 4 copies get
                                // 63 each and 8 copies get 36.
                                int a = Math.max(0x24, (0xFF / steps));
                                g.fill(bx + off, y + 30, bw - 4, h - 60, 4, (a << 24) | col);
                            }
                        }
                    });
        return Wl.screen(p, f, "Blur Reborn", BlurClient.key);
    }
}
