package dev.azure;

import net.minecraft.class_156;
import net.minecraft.class_332;

/**
 * A soft, rounded search pill: a magnifier, the query (with a blinking caret), and a clear ×.
 * <p>
 * When focused (or holding text) it widens to the right with a smooth ease curve; while
 * focused its fill, rim and icon take on the accent colour and it gets a subtle glow.
 */
public class SearchBar {
    /**
     * Stays within 0..1 because each step below is capped at the remaining distance.
     */
    float focusT; // 0..1 expand progress
    float focusGlow; // glow intensity
    long lastTime;

    /**
     * Draws the pill. With an empty box and unfocused it is {@code d} wide; the moment it's
     * focused OR has text it eases out to its full width, and stays full while you type, only
     * shrinking again once the box is fully emptied and unfocused.
     *
     * @return the current (animated) width so the caller can hit-test the clear button.
     */
    public int dr(class_332 g, int x, int y, int d, int fullW, int h, boolean focused, String q, String placeholder, int accent) {
        long now = class_156.method_658();
        // The first frame (lastTime still 0) advances nothing, and a gap longer than 50 ms counts
        // as 50 ms, so a stall can't make the pill jump.
        float dt = lastTime == 0 ? 0 : Math.min(0.05f, (now - lastTime) / 1000f);
        lastTime = now;

        // Text keeps the pill open after focus is lost; only an empty, unfocused box collapses.
        float target = (focused || !q.isEmpty()) ? 1f : 0f;
        // Constant-speed ramp toward the target: a full expand or collapse takes 0.32 s.
        focusT += Math.signum(target - focusT) * Math.min(Math.abs(target - focusT), dt / 0.32f);
        // The glow eases exponentially at about 12 per second, unlike the linear width ramp above.
        focusGlow += ((focused ? 1f : 0f) - focusGlow) * Math.min(1f, dt * 12f);

        // Smootherstep the expand so it starts and ends softly.
        float ae = focusT * focusT * focusT * (focusT * (focusT * 6f - 15f) + 10f);
        // Smootherstep maps 0.5 to 0.5; with d = 20, fullW = 120 and focusT = 0.25, ae is about
        // 0.10 and w = 30.
        int w = d + Math.round((fullW - d) * ae);
        int r = h / 2;

        // Accent glow while focused.
        if (focusGlow > 0.02f) {
            Ui.glow(g, x, y, w, h, r, accent, focusGlow * 0.4f);
        }

        // Pill: dark frosted base, tinted toward the accent while focused…
        int fill = Ui.tn(0x0a0714);
        fill = Visuals.mix(fill, accent, 0.10f * focusGlow);
        Ui.rr(g, x, y, w, h, r, Ui.al(fill, 0.92f));
        Ui.gloss(g, x, y, w, h, r, 0xFFFFFF, 0.06f);

        // …and an accent-tinted, brighter rim while focused.
        int rim = Visuals.mix(0xFFFFFF, accent, focusGlow);
        Ui.ro(g, x, y, w, h, r, Ui.al(rim, 0.14f + 0.8f * focusGlow));

        // Magnifier, slightly larger and tinted toward the accent while focused.
        int ms = Math.round(h * 0.5f + 1.0f + focusGlow);
        Icons.dr(g, "search", x + r + 1, y + h / 2, ms, Ui.al(Visuals.mix(0xFFFFFF, accent, focusGlow), 0.50f + 0.40f * focusGlow));

        int tx = x + h - 2;
        // The text skips the magnifier (h wide) and, with text, leaves room for the clear × (h -
        // 4); an empty box keeps only a 6 px margin.
        int avail = w - h - (q.isEmpty() ? 6 : (h - 4));
        int cy = y + h / 2 - 4;
        if (q.isEmpty()) {
            // Dim hint, fading further while focused.
            Ui.tx(g, placeholder, tx, cy, 0xFFFFFF, 0.38f * (1f - Math.min(1f, focusGlow * 0.55f)));
        } else {
            // Drop leading characters until the query fits, so its end stays visible.
            String shown = q;
            while (shown.length() > 1 && Ui.w(shown) > avail) shown = shown.substring(1);
            Ui.tx(g, shown, tx, cy, 0xFFFFFF, 1f);
            // The caret blinks 500 ms on, 500 ms off, one pixel right of the end of the text.
            if (focused && (now / 500) % 2 == 0) {
                g.method_25294(tx + Ui.w(shown) + 1, cy - 1, tx + Ui.w(shown) + 2, cy + 9, Ui.al(accent, 1f));
            }
            Icons.dr(g, "x", x + w - r - 1, y + h / 2, Math.round(h * 0.38f), Ui.al(0xFFFFFF, 0.55f));
        }
        // An empty focused box shows the caret at the start of the text area.
        if (q.isEmpty() && focused && (now / 500) % 2 == 0) {
            g.method_25294(tx, cy - 1, tx + 1, cy + 9, Ui.al(accent, 1f));
        }
        return w;
    }

    /**
     * True inside the rightmost h-by-h square of a pill w wide; pass the width dr returned. The ×
     * is only drawn when there is text. y comes last here.
     */
    public static boolean cl(int x, int w, int h, double mx, double my, int y) {
        return mx >= x + w - h && mx < x + w && my >= y && my < y + h;
    }
}
