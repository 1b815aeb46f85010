/*
 * Draws a settings panel onto a Canvas each frame and routes mouse, scroll and key input back to
 * the hit zones that frame registered. draw() clears and rebuilds the `hits` list as it paints
 * each control, so input always acts on the zones from the most recent frame. Hits are scanned
 * from last to first, so controls drawn later win. Edits are written straight into the shared
 * Cfg.c object, with three HSV arrays holding each picker's position beside the packed colors.
 * cancel() restores the snapshot taken at construction, and save() commits any typed hex before
 * calling Cfg.sv(). Per-control animation values live in the `fx` map and ease by the frame time
 * `dt`.
 */
package dev.galsaria.ui;

import dev.galsaria.Cfg;
import dev.galsaria.Colors;
import dev.galsaria.Hc;
import dev.azure.Hud;
import dev.azure.Ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

/**
 * The settings screen. It draws onto a {@link Canvas} and has mouse/keyboard events fed in.
 *
 * <p>Controls (color pickers, the preview figure, sliders, segmented tabs, toggles) are built here
 * out of rounded fills, rings and shadows.
 */
public final class Menu {

    /** Key actions the screen forwards back to the host. */
    public static final int BACK = 1, ENTER = 2, ESCAPE = 3, TAB = 4, PASTE = 5, COPY = 6;

    // --- palette (ARGB) --------------------------------------------------------------------
    private static final int INK      = 0xFFE6E0F5;
    private static final int SOFT     = 0xFF9A90B8;
    /**
     * Fill for recessed tracks: the toggle well, the slider track, the segmented background and
     * the hex field.
     */
    private static final int WELL     = 0x520E0620;
    /**
     * Outline color for the segmented control and for an unfocused hex field.
     */
    private static final int EDGE     = 0x30D2BCFF;
    /**
     * Top and bottom colors of the panel body gradient.
     */
    private static final int PAPER_TOP = 0xD0301860;
    private static final int PAPER_BOT = 0xE0140A2C;

    /**
     * Index order must match the switch in draw(): 0 color, 1 gradient, 2 effect, and anything
     * else shows the fourth tab.
     */
    private static final String[] TABS      = {"Color", "Gradient", "Effect", "Show"};
    /**
     * The index is stored in c.curve; index 0 dims the end-strength slider in effect(), and
     * CURVE_TIPS is read with the same index, so both arrays must stay the same length.
     */
    private static final String[] CURVES    = {"Hold", "Fade", "Late", "Early"};
    private static final String[] CURVE_TIPS = {"Stays at full strength, then stops", "Fades out evenly", "Stays strong, drops at the end", "Drops fast, then lingers"};
    /**
     * Segment i maps to the gradient being off when i is 0 and to stops = i + 1 otherwise, so "3
     * colors" (i = 2) sets stops to 3.
     */
    private static final String[] STOPS     = {"Off", "2 colors", "3 colors"};
    /**
     * Indexed by swatch slot: 0 is c.col, 1 is c.colm and 2 is c.col2, the same numbering gsel
     * uses.
     */
    private static final String[] STOP_NAMES = {"Feet", "Middle", "Head"};

    /**
     * Snapshot from Cfg.c.copy(); cancel() installs a fresh copy of it rather than the snapshot
     * itself, so cancel can run more than once.
     */
    private final Cfg start;
    /**
     * Run after Done or Cancel has updated the config.
     */
    private final Runnable close;
    /**
     * Read only for PASTE while a hex field has focus; a null result is ignored.
     */
    private final Supplier<String> clipboard;

    // HSV state behind the three pickers.
    private final float[] hsvA, hsvB, hsvC;

    /**
     * Receives absolute mouse coordinates, once on the press and again on each drag event.
     */
    public interface Drag { void to(double mx, double my); }

    /**
     * A rectangle with optional handlers. click() consumes a press on any hit it lands in, even
     * one with no handlers, while scroll() skips hits whose scroll handler is null. The blocker
     * zones therefore use no-op click and scroll handlers to swallow both kinds of input.
     */
    private record Hit(String id, float x, float y, float w, float h, Runnable click, Drag drag, DoubleConsumer scroll) {
        /**
         * The box is half-open on the right and bottom, so two zones sharing an edge never both
         * contain a point.
         */
        boolean in(double mx, double my) { return mx >= x && my >= y && mx < x + w && my < y + h; }
    }

    /**
     * Rebuilt in paint order by every draw(); input walks it backwards, so a blocker added after
     * the controls it covers receives the press first.
     */
    private final List<Hit> hits = new ArrayList<>();
    /**
     * Keyed by control id plus a suffix; a key seen for the first time starts at its target with
     * no animation.
     */
    private final Map<String, Float> fx = new HashMap<>();

    /**
     * Id of the hit being dragged. Sliders use it to keep the knob enlarged, and it hides the hex
     * caret while set.
     */
    private String active;
    /**
     * Handler for the current press; while it is non-null, hover() reports false everywhere.
     */
    private Drag drag;
    private int tab;
    /**
     * Which gradient color the picker edits, using the STOP_NAMES slot numbers.
     */
    private int gsel;
    private String typing;   // hex picker id when editing, else null
    /**
     * Typed hex digits; type() caps the buffer at six characters.
     */
    private String hex = "";

    /**
     * open starts at 0 and eases toward 1 for the sheet's slide-in. tabK is reset to 0 on a tab
     * switch. cf scales alpha in fade() for whatever is being drawn.
     */
    private float open, tabK = 1, cf = 1;
    /**
     * nanoTime of the previous frame; it is 0 before the first draw, so the first dt is 0.
     */
    private long last;
    private float dt;
    private float clock;
    private float hitAt = -9;   // when the preview figure last "hurt"
    /**
     * Hash of the previewed settings from the last frame; 0 means none has been recorded yet.
     */
    private int sig;
    private double mx, my;

    /**
     * Seeds each picker's HSV array from the config's current colors.
     */
    public Menu(Runnable close, Supplier<String> clipboard) {
        this.close = close;
        this.clipboard = clipboard;
        this.start = Cfg.c.copy();
        this.hsvA = Colors.hsv(Cfg.c.col);
        this.hsvB = Colors.hsv(Cfg.c.col2);
        this.hsvC = Colors.hsv(Cfg.c.colm);
    }

    /** Restore the config the panel opened with. */
    public void cancel() { Cfg.c = start.copy(); }

    /** Commit any half-typed value and persist. */
    public void save() { commitHex(); Cfg.sv(); }

    // ---------------------------------------------------------------------------------- render
    public void draw(Canvas g, int width, int height, double mouseX, double mouseY) {
        // dt is capped at 0.1 s, so a 2 s gap between frames advances the easing and the clock by
        // only 0.1 s.
        long now = System.nanoTime();
        dt = last == 0 ? 0 : Math.min((now - last) / 1e9f, 0.1f);
        last = now;
        clock += dt;
        mx = mouseX;
        my = mouseY;
        // Cleared before painting, so a control that isn't drawn this frame can't receive input.
        hits.clear();

        // At 60 fps (dt ≈ 0.0167) with speed 8, each frame closes about 12.5% of the remaining
        // gap.
        open = ease(open, 1f, 8f);
        tabK = ease(tabK, 1f, 11f);
        cf = 1f;

        Cfg c = Cfg.c;

        // A settings change also retriggers the preview, so it's visible while you drag.
        int h = Objects.hash(c.col, c.col2, c.colm, c.grad, c.stops, c.bias, c.str, c.endStr, c.curve, c.pulses, c.ar, c.arStr, c.on, c.ow);
        // The first frame only records the hash. A later change sets hitAt to -9, so clock - hitAt
        // exceeds 1 and stage() retriggers the preview on this same frame.
        if (h != sig) {
            if (sig != 0) hitAt = -9;
            sig = h;
        }

        // The panel is 42% of the width, clamped to 240–300; a width of 640 gives 268.8.
        float pw = Math.max(240, Math.min(300, width * 0.42f));
        float ph = height - 20;
        // At open = 0 the panel sits 40 px further right, and it slides into place as open reaches
        // 1.
        float px = width - pw - 10 + (1 - open) * 40;
        float py = 10;

        // Dim the world behind the panel.
        g.fill(0, 0, width, height, 0, fade(Ui.tn(0x3A0A0418)), fade(Ui.tn(0x90050210)));

        // The preview gets the area left of the panel, ending 10 px before its edge.
        stage(g, c, px - 10, height);

        g.shadow(px, py + 6, pw, ph, 16, 26, fade(0x80000000));
        g.fill(px, py, pw, ph, 16, fade(Ui.tn(PAPER_TOP)), fade(Ui.tn(PAPER_BOT)));
        g.fill(px + 1, py + 1, pw - 2, ph * 0.40f, 15, fade(Ui.tn(0x22E0C8FF)), fade(Ui.tn(0x04B08CFF)));
        g.ring(px, py, pw, ph, 16, 1, fade(Ui.tn(0x70E6D2FF)), fade(Ui.tn(0x18A078FF)));

        float pad = 14;
        float cw = pw - pad * 2;
        float cx = px + pad;

        // Header: title + an enable switch.
        g.text("Hit Color", cx, py + 16, fade(INK));
        // The 22-px toggle is right-aligned inside the padding, and its label is right-aligned 6
        // px before it.
        float tx = px + pw - pad - 22;
        Runnable flip = () -> c.on = !c.on;
        String st = c.on ? "On" : "Off";
        g.text(st, tx - 6 - g.width(st), py + 16, fade(c.on ? INK : Ui.tn(SOFT)));
        toggle(g, "master", tx, py + 14, c.on, flip);

        // Any typed hex is committed before the picker's tab disappears; tabK restarts only on a
        // real change, so clicking the current tab doesn't replay the slide.
        segmented(g, "tabs", cx, py + 34, cw, 18, TABS, tab, i -> {
            commitHex();
            if (tab != i) tabK = 0;
            tab = i;
        });

        // Tab body — slides and fades in after a tab switch.
        float top = py + 62;
        float bot = py + ph - 38;
        float space = bot - top;
        // The body is offset by 18 px at tabK = 0, and the offset shrinks to 0 as tabK eases to 1.
        float so = (1 - tabK) * 18;
        cf = tabK;   // body fades with its own key, separate from the sheet's open animation
        switch (tab) {
            case 0 -> color(g, c, cx + so, top, cw, space);
            case 1 -> gradient(g, c, cx + so, top, cw, space);
            case 2 -> effect(g, c, cx + so, top, cw, space);
            default -> show(g, c, cx + so, top, cw, space);
        }
        // Reset so the footer uses only the sheet's open fade, not the tab fade.
        cf = 1;

        // Footer actions.
        float by = py + ph - 30;
        // After replacing Cfg.c, the HSV arrays are reseeded; otherwise the pickers would keep
        // drawing markers for the old colors.
        button(g, "reset", "Defaults", cx, by, 62, false, () -> {
            Cfg.c = new Cfg();
            System.arraycopy(Colors.hsv(Cfg.c.col), 0, hsvA, 0, 3);
            System.arraycopy(Colors.hsv(Cfg.c.col2), 0, hsvB, 0, 3);
            System.arraycopy(Colors.hsv(Cfg.c.colm), 0, hsvC, 0, 3);
        });
        float right = px + pw - pad;
        // save() runs before close, so a pending hex value is committed and persisted first.
        button(g, "done", "Done", right - 58, by, 58, true, () -> { save(); close.run(); });
        // Cancel restores the snapshot before closing.
        button(g, "cancel", "Cancel", right - 58 - 58 - 6, by, 58, false, () -> { cancel(); close.run(); });
    }

    // --------------------------------------------------------------------------- live preview
    private void stage(Canvas g, Cfg c, float areaW, int height) {
        // Replays the hit once more than a second has passed since the last one; setting hitAt to
        // -9 forces a replay on the next frame, since clock is never negative.
        if (clock - hitAt > 1f) { hitAt = clock; g.hurt(); }

        // Size the figure to the screen and centre it.
        float fh = Math.max(70, Math.min(height - 70, 250));
        // fh above is height - 70 clamped to 70–250: a height of 300 gives 230, and a height of
        // 100 gives 70. The width is 62% of that.
        float fw = fh * 0.62f;
        float x0 = (areaW - fw) / 2f;
        float y0 = (height - fh) / 2f + 6;

        // When the canvas can't draw the real player, paint a block body fallback, tinted the way the mod tints it.
        boolean real = g.player(x0, y0, fw, fh);
        if (!real) {
            // p runs from 0 to 1 over the half second after a hit; the tint alpha is 0 once p
            // reaches 1 or while c.on is false.
            float p = Math.min(1f, (clock - hitAt) / 0.50f);
            float a = c.on && p < 1f ? Hc.st(p) : 0f;

            // The fallback is built on a 16-by-32 unit grid scaled to fh, and fx0 centres its
            // 16-unit width in the area.
            float u = fh / 32f;
            float fx0 = areaW / 2f - 8 * u;
            // Each row is x, y, width, height in grid units.
            float[][] parts = {
                {4, 0, 8, 8}, {4, 8, 8, 12}, {0, 8, 4, 12}, {12, 8, 4, 12}, {4, 20, 4, 12}, {8, 20, 4, 12},
            };
            for (float[] q : parts) {
                float qx = fx0 + q[0] * u, qy = y0 + q[1] * u, qw = q[2] * u, qh = q[3] * u;
                // A gray base is painted first, and the tint is layered over it with alpha a.
                g.fill(qx, qy, qw, qh, 2, fade(0xFF9AA0AC), fade(0xFF767B87));
                // t1 and t0 are the rectangle's top and bottom as fractions of the figure measured
                // from its feet. A rectangle at the top (qy = y0) gets t1 = 1, so each piece
                // samples its own slice of the gradient.
                float t1 = 1 - (qy - y0) / fh;
                float t0 = 1 - (qy + qh - y0) / fh;
                g.fill(qx, qy, qw, qh, 2,
                    fade(Colors.alpha(0xFF000000 | Hc.gc(t1), a)),
                    fade(Colors.alpha(0xFF000000 | Hc.gc(t0), a)));
            }
        }

        // Click the preview itself to hit it.
        click("figure", x0, y0, fw, fh, () -> hitAt = -9);

        // The hint is drawn twice, with the dark copy offset by a pixel, as a drop shadow.
        String hint = "click to hit";
        float hx = areaW / 2f - g.width(hint) / 2f;
        g.text(hint, hx + 1, y0 - 12, fade(0xAA000000));
        g.text(hint, hx, y0 - 13, fade(INK));
    }

    /** A plain click-zone in screen space (no scroll). */
    private void click(String id, float x, float y, float w, float h, Runnable run) {
        // A hit with only a click handler, so scroll passes through it.
        hits.add(new Hit(id, x, y, w, h, run, null, null));
    }

    // -------------------------------------------------------------------------------------- tabs
    private void color(Canvas g, Cfg c, float x, float y, float w, float space) {
        float ph = Math.max(34, Math.min(70, space - 56));   // the picker grows to fill the room you have
        g.text("HIT COLOR", x, y, fade(Ui.tn(SOFT)));
        picker(g, "a", () -> c.col, v -> c.col = v, hsvA, x, y + 12, w, ph);
        // The slider sits 14 px below the picker, whose height varies with the space available.
        slider(g, "str", "Strength", x, y + 12 + ph + 14, w, c.str, 0, 100, 1, v -> c.str = (int) v, c.str + "%");
    }

    private void gradient(Canvas g, Cfg c, float x, float y, float w, float space) {
        // The selected segment is 0 when the gradient is off and stops - 1 otherwise. Choosing
        // "Off" leaves stops unchanged, so the swatches behind the overlay keep their count.
        segmented(g, "stops", x, y, w, 18, STOPS, c.grad ? c.stops - 1 : 0, i -> {
            c.grad = i > 0;
            if (i > 0) c.stops = i + 1;
        });

        // Which colors exist follows the stop count — and switching to two never leaves the
        // picker on the middle colour.
        float y2 = y + 24;
        // Every stop count, including the value kept while the gradient is off, draws two or three
        // swatches.
        int n = c.stops;
        if (n == 2 && gsel == 1) gsel = 2;
        // Maps swatch position to slot; with two stops the second swatch is slot 2 (c.col2).
        int[] idx = n == 2 ? new int[]{0, 2} : new int[]{0, 1, 2};
        float sg = 6;
        // Equal swatch widths after the gaps: w = 240 and n = 3 give (240 - 12) / 3 = 76.
        float sw = (w - sg * (n - 1)) / n;
        for (int i = 0; i < n; i++) {
            int s = idx[i];
            int col = s == 0 ? c.col : s == 1 ? c.colm : c.col2;
            float sx = x + i * (sw + sg);
            boolean sel = s == gsel;
            boolean over = hover(sx, y2, sw, 20);
            // Outline strength is 1 when selected, 0.4 when hovered and 0 otherwise, eased per
            // slot.
            float k = anim("sw" + s, sel ? 1f : (over ? 0.4f : 0f), 14f);
            g.fill(sx, y2, sw, 20, 8, fade(0xFF000000 | Colors.mix(0xFF000000 | col, 0xFFFFFFFF, 0.12f)), fade(0xFF000000 | col));
            g.ring(sx - 1, y2 - 1, sw + 2, 22, 9, 1.5f, fade(Colors.alpha(INK, 0.15f + 0.85f * k)));
            // Dark text is used on colors whose luma is above 0.6, light text otherwise.
            int tc = Colors.luma(col) > 0.6f ? 0xFF22201C : 0xFFF2EDFC;
            g.text(STOP_NAMES[s], sx + (sw - g.width(STOP_NAMES[s])) / 2f, y2 + 6, fade(tc));
            int ss = s;
            // ss holds a final copy of s for the lambda.
            hits.add(new Hit("swatch" + s, sx, y2, sw, 20, () -> { commitHex(); gsel = ss; }, null, null));
        }

        float y3 = y2 + 28;
        // used is 52 (24 for the stop row plus 28 for the swatches).
        float used = y3 - y;   // the fixed header above the picker
        // The picker takes whatever the tab has left.
        float ph = Math.max(28, Math.min(54, space - used - (n == 3 ? 32 : 4)));
        int sel = gsel;
        // The ids matter: apply() maps "a" to c.col, "b" to c.col2 and any other id to c.colm.
        if (sel == 0) picker(g, "a", () -> c.col, v -> c.col = v, hsvA, x, y3, w, ph);
        else if (sel == 1) picker(g, "c", () -> c.colm, v -> c.colm = v, hsvC, x, y3, w, ph);
        else picker(g, "b", () -> c.col2, v -> c.col2 = v, hsvB, x, y3, w, ph);

        if (n == 3) {
            // Only drawn for three stops; the range is 10–90 in steps of 1.
            slider(g, "bias", "Middle position", x, y3 + ph + 8, w, c.bias, 10, 90, 1, v -> c.bias = (int) v, c.bias + "%");
        }

        // With the gradient off, dim and block the section and say how to turn it on.
        float dim = anim("gdim", c.grad ? 0 : 1, 12f);
        // The overlay and its blocker exist only while the eased dim is above 0.01, so the section
        // stays blocked through most of the fade-out. The blocker is added after the swatches,
        // picker and slider, so it is found before them.
        if (dim > 0.01f) {
            float dy = y + 22;
            g.fill(x - 6, dy, w + 12, space - 22, 10, fade(Colors.alpha(Ui.tn(0xD81A0C34), dim)));
            g.text("pick 2 or 3 colors above to turn it on", x + (w - g.width("pick 2 or 3 colors above to turn it on")) / 2f, dy + 30,
                fade(Colors.alpha(Ui.tn(SOFT), dim)));
            // Starts 22 px down, which leaves the stop selector above it clickable so the gradient
            // can be turned on.
            hits.add(new Hit("gblock", x - 6, dy, w + 12, space - 22, () -> {}, null, a -> {}));
        }
    }

    private void effect(Canvas g, Cfg c, float x, float y, float w, float space) {
        // End strength means nothing under "Hold", so the slider is dimmed and blocked there.
        float dim = anim("hold", c.curve == 0 ? 1 : 0, 12f);
        // The slider is added before its blocker, so the blocker's later hit takes precedence
        // while it is shown.
        slider(g, "end", "Strength at the end", x, y, w, c.endStr, 0, 100, 1, v -> c.endStr = (int) v, c.endStr + "%");
        if (dim > 0.01f) {
            g.fill(x - 4, y - 3, w + 8, 30, 8, fade(Colors.alpha(Ui.tn(0xC01A0C34), dim)));
            hits.add(new Hit("endblock", x - 4, y - 3, w + 8, 30, () -> {}, null, a -> {}));
        }

        // The range is 0–4; 0 is labelled "Off".
        slider(g, "pulse", "Pulses", x, y + 32, w, c.pulses, 0, 4, 1, v -> c.pulses = (int) v, c.pulses == 0 ? "Off" : String.valueOf(c.pulses));

        g.text("FADE CURVE", x, y + 64, fade(Ui.tn(SOFT)));
        segmented(g, "curve", x, y + 76, w, 18, CURVES, c.curve, i -> c.curve = i);
        // Reads CURVE_TIPS with c.curve directly; the segmented control only ever sets 0–3.
        g.text(CURVE_TIPS[c.curve], x, y + 100, fade(Ui.tn(SOFT)));
    }

    private void show(Canvas g, Cfg c, float x, float y, float w, float space) {
        // Rows are spaced 24 px apart.
        float s = 24;
        float yy = y;
        row(g, "pl", "Players", x, yy, w, c.pl, () -> c.pl = !c.pl);
        row(g, "mb", "Mobs", x, yy + s, w, c.mb, () -> c.mb = !c.mb);
        row(g, "sf", "Yourself", x, yy + s * 2, w, c.sf, () -> c.sf = !c.sf);
        row(g, "ar", "Tint armor too", x, yy + s * 3, w, c.ar, () -> c.ar = !c.ar);
        row(g, "ow", "Color over armor and glint", x, yy + s * 4, w, c.ow, () -> c.ow = !c.ow);
    }

    // ------------------------------------------------------------------------------- primitives
    private void row(Canvas g, String id, String label, float x, float y, float w, boolean on, Runnable flip) {
        // The row highlight zone extends 4 px left and right and 3 px above the row.
        boolean over = hover(x - 4, y - 3, w + 8, 20);
        float k = anim(id + "row", over ? 1f : 0f, 14f);
        if (k > 0.01f) g.fill(x - 4, y - 3, w + 8, 20, 8, fade(Colors.alpha(0x18FFFFFF, k)));
        g.text(label, x + 2, y + 2, fade(on ? INK : Ui.tn(SOFT)));
        toggle(g, id, x + w - 24, y, on, flip);
        // Added after the toggle's hit and covering it, so a click anywhere on the row, the switch
        // included, lands here first and flips once.
        hits.add(new Hit(id + "row", x - 4, y - 3, w + 8, 20, flip, null, null));
    }

    private void toggle(Canvas g, String id, float x, float y, boolean on, Runnable flip) {
        float w = 22, h = 12;
        // t eases from 0 to 1 when switched on; the knob x runs from x + 2 to x + 12 (22 - 4 - 8 =
        // 10 px of travel).
        float t = anim(id, on ? 1f : 0f, 14f);
        int acc = accent();
        g.fill(x, y, w, h, h / 2, fade(Colors.mix(0x30FFFFFF, Colors.mix(acc, 0xFFFFFFFF, 0.18f), t)), fade(Colors.mix(Ui.tn(WELL), acc, t)));
        g.ring(x, y, w, h, h / 2, 1, fade(Ui.tn(0x33D2BCFF)), fade(Ui.tn(0x0DD2BCFF)));
        float k = 8;
        float kx = x + 2 + (w - 4 - k) * t;
        float ky = y + (h - k) / 2;
        g.shadow(kx, ky + 0.5f, k, k, k / 2, 2, fade(0x55000000));
        g.fill(kx, ky, k, k, k / 2, fade(0xFFF2EDFC), fade(Ui.tn(0xFFD4C9EC)));
        hits.add(new Hit(id, x - 2, y - 2, w + 4, h + 4, flip, null, null));
    }

    /**
     * The label goes left and the value string right, above the track.
     */
    private void slider(Canvas g, String id, String label, float x, float y, float w, float v, float lo, float hi, float step, DoubleConsumer set, String shown) {
        g.text(label, x, y, fade(Ui.tn(SOFT)));
        g.text(shown, x + w - g.width(shown), y, fade(INK));
        float ty = y + 12;
        float th = 5;
        // v is mapped into 0–1 within lo..hi; values outside the range pin the knob to an end.
        float t = Colors.clamp((v - lo) / (hi - lo), 0, 1);
        boolean held = id.equals(active);
        // The knob grows from 9 to 11 px while hovered or dragged.
        float k = anim(id, held || hover(x - 4, ty - 6, w + 8, th + 12) ? 1f : 0f, 16f);
        // Eased separately from the hover key, so the knob glides after clicks and scrolls.
        float at = anim(id + "v", t, 22f);
        int acc = accent();
        g.fill(x, ty, w, th, th / 2, fade(Ui.tn(WELL)));
        // The fill is at least the track height wide, so a rounded stub still shows at the
        // minimum.
        g.fill(x, ty, Math.max(th, w * at), th, th / 2, fade(Colors.mix(acc, 0xFFFFFFFF, 0.2f)), fade(acc));
        float s = 9 + k * 2;
        float kx = x + w * at - s / 2, ky = ty + th / 2 - s / 2;
        g.shadow(kx, ky + 0.5f, s, s, s / 2, 2.5f, fade(0x66000000));
        g.fill(kx, ky, s, s, s / 2, fade(0xFFF2EDFC), fade(Ui.tn(0xFFD4C9EC)));
        // The press x is mapped linearly into lo..hi. With lo 0, hi 100, w 200 and a press 101 px
        // in, the raw value is 50.5, which snap() rounds to 51.
        Drag d = (px, py) -> set.accept(snap(lo + (hi - lo) * Colors.clamp((float) ((px - x) / w), 0, 1), step, lo, hi));
        // Each notch moves by the larger of step and a twentieth of the range: 5 for 0–100 and 1
        // for 0–4. It starts from v as captured at draw time.
        hits.add(new Hit(id, x - 4, ty - 7, w + 8, th + 14, null, d, a -> set.accept(snap(v + (float) Math.signum(a) * Math.max(step, (hi - lo) / 20), step, lo, hi))));
    }

    private void segmented(Canvas g, String id, float x, float y, float w, float h, String[] items, int sel, IntConsumer pick) {
        g.fill(x, y, w, h, h / 2, fade(Ui.tn(WELL)));
        g.ring(x, y, w, h, h / 2, 1, fade(Ui.tn(EDGE)), fade(0x0AFFFFFF));
        int n = items.length;
        // Each segment is its label width plus an equal share of the leftover width.
        float[] edge = new float[n + 1];
        // The label widths are summed so the leftover width can be split.
        float sum = 0;
        for (String s : items) sum += g.width(s);
        // With w = 200 and labels summing to 120 over four items, each segment gets 20 px extra.
        float pad = (w - sum) / n;
        edge[0] = x;
        for (int i = 0; i < n; i++) edge[i + 1] = edge[i] + g.width(items[i]) + pad;
        // Forced to the exact right edge so float drift can't leave a gap at the end.
        edge[n] = x + w;

        // The highlight pill eases its x and width independently toward the selected segment.
        float px = anim(id, edge[sel], 16f);
        float pw = anim(id + "w", edge[sel + 1] - edge[sel], 16f);
        int acc = accent();
        g.shadow(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, 3, fade(0x60000000));
        g.fill(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, fade(0x36FFFFFF), fade(0x1CFFFFFF));
        g.ring(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, 1, fade(Colors.alpha(acc, 0.75f)), fade(Colors.alpha(acc, 0.25f)));

        for (int i = 0; i < n; i++) {
            float ix = edge[i];
            float iw = edge[i + 1] - ix;
            boolean over = hover(ix, y, iw, h);
            float k = anim(id + i, over ? 1f : 0f, 14f);
            int col = i == sel ? INK : Colors.mix(Ui.tn(SOFT), INK, k * 0.7f);
            g.text(items[i], ix + (iw - g.width(items[i])) / 2, y + (h - 8) / 2, fade(col));
            int idx = i;
            // Scrolling picks the neighbour of sel and wraps: with sel 0 and a positive amount,
            // floorMod(-1, n) gives n - 1.
            hits.add(new Hit(id + i, ix, y, iw, h, () -> pick.accept(idx), null, a -> pick.accept(Math.floorMod(sel - (int) Math.signum(a), n))));
        }
    }

    private void button(Canvas g, String id, String label, float x, float y, float w, boolean main, Runnable run) {
        float h = 20;
        // hover() is false during any drag, so buttons don't light up while a slider is held.
        boolean over = hover(x, y, w, h);
        float k = anim(id, over ? 1f : 0f, 14f);
        if (main) {
            int acc = accent();
            g.shadow(x, y + 1, w, h, 10, 5, fade(0x70000000));
            g.fill(x, y, w, h, 10, fade(Colors.mix(Colors.mix(acc, 0xFFFFFFFF, 0.22f), 0xFFFFFFFF, k * 0.12f)), fade(Colors.mix(acc, 0xFFFFFFFF, k * 0.08f)));
            g.ring(x, y, w, h, 10, 1, fade(0x55FFFFFF), fade(0x14FFFFFF));
            g.text(label, x + (w - g.width(label)) / 2, y + 6, fade(Ui.tn(0xFF1A0B33)));
        } else {
            g.fill(x, y, w, h, 10, fade(Colors.mix(0x26FFFFFF, 0x3DFFFFFF, k)), fade(Colors.mix(0x12FFFFFF, 0x22FFFFFF, k)));
            g.ring(x, y, w, h, 10, 1, fade(0x2EFFFFFF), fade(0x0AFFFFFF));
            g.text(label, x + (w - g.width(label)) / 2, y + 6, fade(INK));
        }
        // The whole button is one hit; run fires on press, not release.
        hits.add(new Hit(id, x, y, w, h, run, null, null));
    }

    private void picker(Canvas g, String id, IntSupplier get, IntConsumer set, float[] hsv, float x, float y, float w, float h) {
        int col = get.getAsInt();
        // The saturation/value square takes 46% of the width, rounded to a whole pixel; the hue
        // strip gets the rest minus a 10 px gap.
        float sw = Math.round(w * 0.46f);
        int hueCol = 0xFF000000 | Colors.fromHsv(hsv[0], 1, 1);

        g.shadow(x, y + 1, sw, h, 7, 5, fade(0x70000000));
        g.sv(x, y, sw, h, 7, fade(hueCol));
        g.ring(x, y, sw, h, 7, 1, fade(0x33FFFFFF), fade(0x14FFFFFF));

        // Saturation runs left to right, and value runs top to bottom inverted, so the top edge is
        // value 1.
        float mxp = x + hsv[1] * sw;
        float myp = y + (1 - hsv[2]) * h;
        g.shadow(mxp - 4.5f, myp - 4.5f, 9, 9, 4.5f, 2, fade(0x90000000));
        g.fill(mxp - 4.5f, myp - 4.5f, 9, 9, 4.5f, fade(0xFFF2EDFC));
        g.fill(mxp - 3, myp - 3, 6, 6, 3, fade(0xFF000000 | col));

        // Dragging updates the HSV array first and then writes the packed color; setting typing to
        // null drops hex focus.
        hits.add(new Hit(id + "sv", x, y, sw, h, null, (px, py) -> {
            hsv[1] = Colors.clamp((float) ((px - x) / sw), 0, 1);
            hsv[2] = 1 - Colors.clamp((float) ((py - y) / h), 0, 1);
            set.accept(Colors.fromHsv(hsv[0], hsv[1], hsv[2]));
            typing = null;
        }, null));

        // Hue strip, to the right of the saturation/value square.
        float rx = x + sw + 10;
        // The hue strip and the hex row below share this x and width.
        float rw = w - sw - 10;
        g.shadow(rx, y + 1, rw, 12, 6, 3, fade(0x40000000));
        g.hue(rx, y, rw, 12, 6, fade(-1));
        g.ring(rx, y, rw, 12, 6, 1, fade(0x33FFFFFF), fade(0x14FFFFFF));

        float hx = rx + hsv[0] * rw;
        g.shadow(hx - 3.5f, y - 2, 7, 16, 3.5f, 2, fade(0x70000000));
        g.fill(hx - 3.5f, y - 2, 7, 16, 3.5f, fade(0xFFF2EDFC), fade(Ui.tn(0xFFD4C9EC)));
        g.fill(hx - 2, y + 0.5f, 4, 11, 2, fade(hueCol));

        hits.add(new Hit(id + "hue", rx - 3, y - 3, rw + 6, 18, null, (px, py) -> {
            // Capped at 0.9999 so the hue stays below 1, the same range the scroll handler keeps
            // with % 1.
            hsv[0] = Colors.clamp((float) ((px - rx) / rw), 0, 0.9999f);
            set.accept(Colors.fromHsv(hsv[0], hsv[1], hsv[2]));
            typing = null;
        }, a -> {
            // Adding 1 before % 1 keeps a step below zero in range: from 0 a negative notch gives
            // 0.99, not -0.01.
            hsv[0] = (hsv[0] + (float) Math.signum(a) * 0.01f + 1f) % 1f;
            set.accept(Colors.fromHsv(hsv[0], hsv[1], hsv[2]));
            typing = null;
        }));

        // Hex field, with the matching colour chip.
        float fy = y + 20;
        // The square 18 px height is shared by the hex field and the accent button.
        float sq = 18;
        // Focus shows only while no drag is active.
        boolean focus = id.equals(typing) && active == null;
        float fw = rw - sq - 28;
        float k = anim(id + "hex", focus ? 1f : (hover(rx, fy, fw, sq) ? 0.4f : 0f), 14f);
        g.fill(rx, fy, fw, sq, 7, fade(Ui.tn(WELL)), fade(0x30000000));
        g.ring(rx, fy, fw, sq, 7, 1, fade(Colors.mix(Ui.tn(EDGE), accent(), k)), fade(Colors.mix(0x0AFFFFFF, accent(), k * 0.5f)));
        // Unfocused, the field shows Colors.hex of the live color without its first character;
        // focused, it shows the buffer.
        String shown = focus ? hex : Colors.hex(col).substring(1);
        g.fill(rx + 5, fy + 5, 8, 8, 4, fade(0xFF000000 | col));
        g.ring(rx + 5, fy + 5, 8, 8, 4, 1, fade(0x44FFFFFF));
        g.text(shown, rx + 17, fy + 5, fade(focus && !valid(hex) ? 0xFFFF8080 : INK));
        // The caret is visible for the first 0.55 of each second of clock.
        if (focus && (clock % 1f) < 0.55f) {
            float cx = rx + 17 + g.width(shown) + 1;
            g.fill(cx, fy + 4, 1, 10, 0, fade(INK));
        }
        // The first click loads the current color into the buffer; clicks while already focused
        // leave the buffer as typed.
        hits.add(new Hit(id + "hexf", rx, fy, fw, sq, () -> { if (!id.equals(typing)) { typing = id; hex = Colors.hex(get.getAsInt()).substring(1); } }, null, null));

        // One-click Azure, for when the accent should follow the rest of your HUD.
        float ax = rx + fw + 4;
        // Masked to RGB; the button's ring turns white when the edited color matches this value.
        int azc = Hud.ac() & 0x00FFFFFF;
        g.fill(ax, fy, sq + 24, sq, 7, fade(0xFF000000 | Colors.mix(0xFF000000 | azc, 0xFFFFFFFF, 0.12f)), fade(0xFF000000 | azc));
        g.ring(ax, fy, sq + 24, sq, 7, 1, fade((get.getAsInt() & 0x00FFFFFF) == azc ? 0xFFFFFFFF : 0x55FFFFFF));
        g.text("Azure", ax + (sq + 24 - g.width("Azure")) / 2, fy + 5, fade(0xFFFFFFFF));
        // The HSV array is reseeded too, so the picker markers jump to the new color.
        hits.add(new Hit(id + "az", ax, fy, sq + 24, sq, () -> { set.accept(azc); System.arraycopy(Colors.hsv(azc), 0, hsv, 0, 3); }, null, null));
    }

    // -------------------------------------------------------------------------------------- input
    private void commitHex() {
        // typing is cleared before applying, so an invalid buffer is simply dropped and the color
        // keeps whatever was last applied.
        if (typing == null) return;
        String id = typing;
        typing = null;
        if (valid(hex)) apply(id, hex);
    }

    /**
     * id selects the config color and its HSV array to update together.
     */
    private void apply(String id, String s) {
        Cfg c = Cfg.c;
        // The target's current color is passed to Colors.parse as its second argument.
        int col = Colors.parse(s, id.equals("a") ? c.col : id.equals("b") ? c.col2 : c.colm);
        if (id.equals("a")) { c.col = col; System.arraycopy(Colors.hsv(col), 0, hsvA, 0, 3); }
        else if (id.equals("b")) { c.col2 = col; System.arraycopy(Colors.hsv(col), 0, hsvB, 0, 3); }
        else { c.colm = col; System.arraycopy(Colors.hsv(col), 0, hsvC, 0, 3); }
    }

    private static boolean valid(String s) {
        // Accepts exactly 3 or 6 hex digits, so an empty buffer fails.
        return (s.length() == 6 || s.length() == 3) && s.chars().allMatch(ch -> Character.digit(ch, 16) >= 0);
    }

    /**
     * Only button 0 is handled; other buttons return false.
     */
    public boolean click(double x, double y, int button) {
        mx = x;
        my = y;
        if (button != 0) return false;
        // Scanning from the end gives the last-drawn zone priority; the first zone containing the
        // point consumes the press.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit h = hits.get(i);
            if (!h.in(x, y)) continue;
            // Anything but the open hex field commits a half-typed value on the way.
            if (!h.id.equals(typing + "hexf")) commitHex();
            // The drag is started and applied at once, so a press alone moves a slider or picker
            // marker.
            if (h.drag != null) { active = h.id; drag = h.drag; drag.to(x, y); }
            if (h.click != null) h.click.run();
            return true;
        }
        // A press on empty space still commits the hex buffer and returns false so the host can
        // handle it.
        commitHex();
        return false;
    }

    /**
     * Ignores the button and coordinates; returns whether a drag was ending.
     */
    public boolean release(double x, double y, int button) {
        boolean was = drag != null;
        drag = null;
        active = null;
        return was;
    }

    /**
     * Updates the stored mouse position for hover, then forwards to the held drag handler, if any.
     */
    public boolean dragged(double x, double y) {
        mx = x;
        my = y;
        if (drag == null) return false;
        drag.to(x, y);
        return true;
    }

    /**
     * Unlike click(), scrolling neither commits nor drops a hex edit.
     */
    public boolean scroll(double x, double y, double amount) {
        if (amount == 0) return false;
        // Zones without a scroll handler are skipped, so scrolling reaches the first scrollable
        // zone under the pointer.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit h = hits.get(i);
            if (h.scroll != null && h.in(x, y)) { h.scroll.accept(amount); return true; }
        }
        return false;
    }

    /** Returns true when a key was consumed. */
    public boolean key(int action) {
        // Keys are only consumed while a hex field has focus.
        if (typing == null) return false;
        switch (action) {
            // Deleting only edits the buffer; nothing is applied until ENTER, a sixth digit or a
            // commit on click.
            case BACK -> { if (!hex.isEmpty()) hex = hex.substring(0, hex.length() - 1); }
            case ENTER -> commitHex();
            // Drops focus without applying the buffer; colors already applied by type() at six
            // digits remain.
            case ESCAPE -> typing = null;
            case PASTE -> {
                String s = clipboard.get();
                if (s != null) {
                    String t = s.trim().replace("#", "");
                    // The pasted value is applied at once, including three-digit forms, which
                    // type() alone never applies.
                    if (valid(t)) { hex = t.toUpperCase(Locale.ROOT); apply(typing, hex); }
                }
            }
            // Consumed so the host doesn't act on it while the field is focused.
            case COPY -> { /* consumed, nothing to do */ }
            default -> { return false; }
        }
        return true;
    }

    /** Returns true when a character was consumed. */
    public boolean type(int codepoint) {
        if (typing == null) return false;
        // Returns true so the host doesn't act on the character either.
        if (Character.digit(codepoint, 16) < 0) return true;   // swallow non-hex characters
        if (hex.length() < 6) {
            hex = hex + Character.toUpperCase((char) codepoint);
            // A full six digits is applied live; a three-digit entry waits for a commit.
            if (hex.length() == 6) apply(typing, hex);
        }
        return true;
    }

    /**
     * Lets the host know a hex field currently holds focus.
     */
    public boolean typing() { return typing != null; }

    // ---------------------------------------------------------------------------------- helpers
    private int accent() { return Ui.tn(0xFFB06BFF); }

    private boolean hover(float x, float y, float w, float h) {
        // Uses the mouse position stored by draw(), click() or dragged().
        return drag == null && mx >= x && my >= y && mx < x + w && my < y + h;
    }

    private float anim(String key, float target, float speed) {
        Float cur = fx.get(key);
        // A first call snaps to the target; later calls ease from the stored value.
        float v = cur == null ? target : ease(cur, target, speed);
        fx.put(key, v);
        return v;
    }

    /** Frame-rate independent exponential ease. */
    private float ease(float cur, float to, float speed) {
        // Scaled by dt, so the speed is per second: speed 14 at dt = 0.0167 closes about 21% of
        // the gap per frame.
        float v = cur + (to - cur) * (1 - (float) Math.exp(-speed * dt));
        // Snaps to the target once within 0.0005, so eased values settle exactly.
        return Math.abs(to - v) < 0.0005f ? to : v;
    }

    /**
     * Multiplies alpha by the sheet's open progress and the current body fade.
     */
    private int fade(int argb) { return Colors.alpha(argb, open * cf); }

    private static float snap(float v, float step, float lo, float hi) {
        // Rounds to the nearest step and then clamps: 50.5 with step 1 gives 51.
        float s = Math.round(v / step) * step;
        return Colors.clamp(s, lo, hi);
    }

}
