/*
 * Draws an immediate-mode settings panel for the anchor glow and handles its pointer and key
 * input. Each draw call clears `hits`, redraws every widget and records a Hit rectangle with
 * click, drag or wheel callbacks. The public input methods then search those hits from last to
 * first, so a draw must run before input is routed. Widgets write straight into the object held in
 * `Cfg.c`. `start` keeps a snapshot for cancel, and `animStates` holds eased per-widget values
 * keyed by string id across frames.
 */
package dev.angl.ui;

import dev.angl.Cfg;
import dev.angl.Colors;
import dev.angl.Lay;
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
import java.util.function.Supplier;

public final class Menu {

    /**
     * Action codes accepted by key(); the caller maps its own key events onto these numbers.
     */
    public static final int BACK  = 1, ENTER = 2, ESCAPE = 3, TAB = 4, PASTE = 5, COPY = 6;

    private static final int TEXT = 0xFFE6E0F5, MUTED = 0xFF9A90B8, WELL = 0x520E0620, EDGE = 0x30D2BCFF;

    /**
     * Indexed in parallel with BACKDROP_NAMES; `backdrop` selects one by position.
     */
    private static final int[] BACKDROPS = {0xFF140A28, 0xFF3A1F2E, 0xFF2E3F6B, 0xFFCFC6DA};
    private static final String[] BACKDROP_NAMES = {"Night", "Nether", "Sky", "Sand"};
    private static final String[] TABS = {"Glow", "Effects", "Show"};
    private static final String[] SECS = {"Aura", "Inside"};
    /**
     * The position in this array is the `anim` value that animStrength, animSize and acol test: 1
     * pulse, 2 flicker, 3 hue shift, 4 size wobble.
     */
    private static final String[] ANIMS = {"Static", "Pulse", "Flicker", "Rainbow", "Shimmer"};

    /**
     * Snapshot taken in the constructor before any edit. cancel() restores a copy of it, so it
     * stays unchanged and cancel can run more than once.
     */
    private final Cfg start;
    private final Runnable close;
    private final Supplier<String> clipboard;

    /** A dragged control takes the latest pointer position. */
    public interface Drag { void to(double x, double y); }

    /**
     * Clickable rectangle captured during draw. Any of click, drag or scroll may be null when the
     * widget does not handle that kind of input.
     */
    private record Hit(String id, float x, float y, float w, float h,
                       Runnable click, Drag drag, DoubleConsumer scroll) {
        /**
         * Half-open bounds, so two rectangles that share an edge never both claim the same point.
         */
        boolean in(double px, double py) {
            return px >= x && py >= y && px < x + w && py < y + h;
        }
    }

    private final List<Hit> hits = new ArrayList<>();     // topmost last; widgets overlap
    /**
     * Eased values keyed by widget id plus a suffix; ids must stay unique per control, or two
     * widgets share one animation.
     */
    private final Map<String, Float> animStates = new HashMap<>();
    private final float[] primaryHsv, secondaryHsv;       // the picker's own hue, which the rgb alone
                                                          // cannot recover once saturation hits zero
    private String active;    // the control being dragged
    private Drag drag;
    /**
     * `sub` is the preview charge level from 0 to 4 and wraps back to 0 after 4.
     */
    private int tab, sec, sub = 2, backdrop;
    /**
     * Starts far in the past, so the first hitK call fires at once because clock minus hitT is
     * already over one second.
     */
    private float hitT = -9f;
    private long seed = 7;
    private boolean typing;
    /**
     * Hex digits being typed, held without a leading '#', at most six characters.
     */
    private String hex = "";
    /**
     * `open` and `tabK` ease from 0 toward 1; `contentFade` is set to `tabK` only while the page
     * body is drawn, so fade() dims just that part.
     */
    private float open, tabK = 1f, contentFade = 1f;
    /**
     * Hash of the settings text and view state from the previous frame. Zero means no frame has
     * been drawn yet.
     */
    private int signature;
    private float signatureTime;
    /**
     * nanoTime of the previous frame. Zero marks the first frame, which gets a frameTime of 0.
     */
    private long last;
    private float frameTime, clock;
    private double mouseX, mouseY;
    /**
     * Hover text chosen during this frame's widget pass. It is reset at the start of each draw.
     */
    private String tip;

    public Menu(Runnable close, Supplier<String> clipboard) {
        this.close = close;
        this.clipboard = clipboard;
        // Copies the settings before the menu changes anything. The hue array is seeded from the
        // current colour, so the picker markers begin in the right place.
        start = Cfg.c.copy();
        primaryHsv = Colors.hsv(Cfg.c.col);
        secondaryHsv = new float[3];
    }

    /** Restores the settings as they were when the menu opened. */
    public void cancel() { Cfg.c = start.copy(); }

    /**
     * Applies any half-typed hex value before saving, so text still in the field is not lost when
     * Done is pressed.
     */
    public void save() { commitHex(); Cfg.sv(); }

    /**
     * Runs once per frame. It advances time and easing, then rebuilds the whole hit list while
     * painting, in order: backdrop, panel, header, preview, tab strip, page, footer and tooltip.
     * Hits added later sit on top for click and scroll.
     */
    public void draw(Canvas g, int sw, int sh, double mx, double my) {
        long now = System.nanoTime();
        // Seconds since the last frame, capped at 0.1 so a stall does not jump the animations. The
        // first frame yields 0, so `open` stays at 0 on that frame.
        frameTime = last == 0 ? 0 : Math.min((now - last) / 1_000_000_000f, 0.1f);
        last = now;
        clock += frameTime;
        mouseX = mx;
        mouseY = my;
        hits.clear();
        tip = null;
        // Exponential approach toward 1. At 60 fps with speed 9, each frame closes about 14% of
        // the remaining gap.
        open = ease(open, 1, 9);
        tabK = ease(tabK, 1, 11);
        contentFade = 1;

        Cfg c = Cfg.c;
        Lay l = cur();
        // Panel size is capped at 430×252 and shrinks with small screens. On an 854-wide screen, w
        // = min(830, 430) = 430.
        float w = Math.min(sw - 24, 430), h = Math.min(sh - 12, 252);
        // As `open` rises from 0 to 1, the panel slides up by 16 pixels into centre.
        float x = (sw - w) / 2, y = (sh - h) / 2 + (1 - open) * 16;
        int a = accent();

        // Restart the hit pulse when the settings or the view change.
        int sig = Objects.hash(Cfg.json(), tab, sec, sub);
        // A change in the settings or view resets hitT only if this is not the first frame and 0.3
        // s have passed since the last reset. This limits how often dragging a slider retriggers
        // the pulse.
        if (sig != signature) {
            // Setting hitT to -9 makes the next hitK call start a new hit at once.
            if (signature != 0 && clock - signatureTime > 0.3f) { hitT = -9; signatureTime = clock; }
            signature = sig;
        }

        g.fill(0, 0, sw, sh, 0, fade(Ui.tn(0x4A0A0418)), fade(Ui.tn(0xA8050210)));
        // Accent glow behind the panel.
        g.shadow(x + w * 0.12f, y + h * 0.1f, w * 0.76f, h * 0.76f, 60, 80, fade(Colors.alpha(a, 0.20f)));
        g.shadow(x, y + 10, w, h, 16, 28, fade(Ui.tn(0xAA05010F)));
        g.fill(x, y, w, h, 14, fade(Ui.tn(0xB4301860)), fade(Ui.tn(0xD0140A2C)));
        g.fill(x + 1, y + 1, w - 2, h * 0.45f, 13, fade(Ui.tn(0x22E0C8FF)), fade(Ui.tn(0x04B08CFF)));
        g.ring(x, y, w, h, 14, 1, fade(Ui.tn(0x70E6D2FF)), fade(Ui.tn(0x18A078FF)));
        header(g, c, x, y, w);
        g.fill(x + 16, y + 32, w - 32, 1, 0, fade(0x16FFFFFF));

        float top = y + 42, bottom = y + h - 36;
        // The preview column is 34% of the panel, kept within 108–146 pixels. For w = 430, 146.2
        // becomes 146, leaving rw = 430 − 14 − 14 − 146 − 12 = 244 for the page.
        float lw = Math.max(108, Math.min(146, w * 0.34f));
        // Live subject on the left, current page on the right.
        float lx = x + 14, rx = lx + lw + 12, rw = x + w - 14 - rx;
        // The preview is drawn before the page, so the page's hits lie above it in the list.
        preview(g, c, l, lx, top, lw, bottom - top);

        segmented(g, "tabs", rx, top, rw, 18, TABS, tab, i -> {
            commitHex();
            // Zeroing tabK only on a real change replays the slide-in and fade for the new page;
            // clicking the current tab leaves it alone.
            if (tab != i) tabK = 0;
            tab = i;
        });
        float cy = top + 26, space = bottom - cy;
        // The page starts 18 pixels to the right and slides left as tabK eases to 1.
        float so = (1 - tabK) * 18;
        contentFade = tabK;
        switch (tab) {
            case 0 -> glow(g, l, rx + so, cy, rw, space);
            case 1 -> effects(g, l, rx + so, cy, rw, space);
            default -> show(g, c, l, rx + so, cy, rw, space);
        }
        // Restored so the footer and tooltip draw at full alpha.
        contentFade = 1;

        footer(g, x, y + h - 28, w);

        // The tooltip is drawn last so it stays on top of the panel.
        if (tip != null) {
            // The tooltip sits 10 pixels right of the pointer but is pushed left to stay 4 pixels
            // inside the screen edge. Its top is kept at least 2 pixels from the top.
            float tw = g.width(tip) + 12, tx = (float) Math.min(mx + 10, sw - tw - 4);
            float ty = (float) Math.max(my - 18, 2);
            g.shadow(tx, ty, tw, 15, 5, 6, fade(0x90000000));
            g.fill(tx, ty, tw, 15, 5, fade(Ui.tn(0xEE3A2268)), fade(Ui.tn(0xEE1C0F3A)));
            g.ring(tx, ty, tw, 15, 5, 1, fade(Ui.tn(0x44E6D2FF)), fade(Ui.tn(0x12A078FF)));
            g.text(tip, tx + 6, ty + 4, fade(TEXT));
        }
    }

    private void header(Canvas g, Cfg c, float x, float y, float w) {
        g.text("Anchor Glow", x + 16, y + 12, fade(TEXT));
        String s = c.on ? "On" : "Off";
        float tx = x + w - 38, lx = tx - 6 - g.width(s);
        Runnable flip = () -> c.on = !c.on;
        g.text(s, lx, y + 12, fade(c.on ? TEXT : Ui.tn(MUTED)));
        toggle(g, "master", tx, y + 10, c.on, flip);
        hits.add(new Hit("masterrow", lx - 4, y + 6, tx + 26 - (lx - 4), 18, flip, null, null));
    }

    private void preview(Canvas g, Cfg c, Lay l, float x, float y, float w, float h) {
        g.fill(x, y, w, h, 10, fade(Ui.tn(0x38100620)), fade(Ui.tn(0x66080214)));
        // Eases a float toward the chosen index. During the move, floor and ceil pick neighbouring
        // backdrops and the fraction blends them. Going from 0 to 2, bgT = 1.4 mixes entries 1 and
        // 2 at 0.4.
        float bgT = anim("bg", backdrop, 10);
        int from = Ui.tn(BACKDROPS[(int) Math.floor(bgT) % BACKDROPS.length]);
        int to = Ui.tn(BACKDROPS[(int) Math.ceil(bgT) % BACKDROPS.length]);
        int bg = Colors.mix(from, to, bgT - (float) Math.floor(bgT));
        g.fill(x + 3, y + 3, w - 6, h - 6, 8, fade(Colors.alpha(bg, 0.90f)),
                fade(Colors.mix(bg, 0xFF000000, 0.35f)));
        g.ring(x, y, w, h, 10, 1, fade(Ui.tn(0x48E6D2FF)), fade(Ui.tn(0x0EA078FF)));
        // The label turns dark on bright backdrops (luma above 0.55) and light otherwise.
        int label = Colors.luma(bg) > 0.55f ? 0xAA000000 : 0x99FFFFFF;
        g.text("Preview", x + 10, y + 9, fade(label));

        subject(g, c, l, x + w / 2, y + h / 2 - 3, Math.min(w, h - 20), x, y, w, h);

        // Backdrop swatches under the preview.
        float d = 8, gap = 7, total = BACKDROPS.length * d + (BACKDROPS.length - 1) * gap;
        // Four 8-pixel dots with 7-pixel gaps span 4·8 + 3·7 = 53 pixels, centred under the
        // preview.
        float dx = x + (w - total) / 2, dy = y + h - 17;
        for (int i = 0; i < BACKDROPS.length; i++) {
            float px = dx + i * (d + gap);
            boolean over = hover(px - 3, dy - 3, d + 6, d + 6);
            float k = anim("dot" + i, over ? 1 : 0, 16);
            float s = d + k * 2;
            g.fill(px - k, dy - k, s, s, s / 2, fade(Ui.tn(BACKDROPS[i])));
            g.ring(px - k - 1.5f, dy - k - 1.5f, s + 3, s + 3, (s + 3) / 2, 1,
                    fade(i == backdrop ? 0xDDFFFFFF : 0x40FFFFFF));
            if (over) tip = BACKDROP_NAMES[i];
            int idx = i;
            // The loop index is copied into an effectively final local so the lambda can capture
            // it.
            hits.add(new Hit("dot" + i, px - 3, dy - 3, d + 6, d + 6, () -> backdrop = idx, null, null));
        }
    }

    /** Both sections edit the same record. */
    private Lay cur() { return sec == 0 ? Cfg.c : Cfg.c; }

    /** Glow strength for the current animation. */
    private float animStrength(Lay l) {
        // Strength is zero unless both the master switch and the layer are on. Otherwise it is
        // `str` as a fraction, so 150 gives 1.5. Time is scaled by `spd`, so 100 runs at real
        // speed.
        float k = Cfg.c.on && l.on ? l.str / 100f : 0;
        float t = clock * l.spd / 100;
        // Pulse swings between 0.7k and k. Flicker multiplies two sines, keeping it between 0.5k
        // and k.
        return switch (l.anim) {
            case 1 -> k * (0.7f + 0.3f * (float) Math.sin(t * 5));
            case 2 -> k * (0.75f + 0.25f * (float) Math.sin(t * 17) * (float) Math.sin(t * 7.3f));
            default -> k;
        };
    }

    private float animSize(Lay l) {
        float t = clock * l.spd / 100;
        // The size wobble stays within 0.76–1.0 of the base radius.
        return l.anim == 4 ? 0.88f + 0.12f * (float) Math.sin(t * 3) : 1;
    }

    private int acol(Lay l) {
        // Shifts the hue over time, a quarter turn per scaled second, assuming Colors.shift takes
        // a hue offset.
        return l.anim == 3 ? Colors.shift(l.col, clock * l.spd / 100 * 0.25f) : l.col;
    }

    /** Draws the glow as a short stack of tapered shadows. */
    private void halo(Canvas g, Lay l, float cx, float cy, float base, float k, int col) {
        // Higher `fal` gives a smaller spread factor: 100 gives 1, 25 gives 1.75, and 300 would
        // give −1 but is clamped to 0.4.
        float soft = Colors.clamp(2 - l.fal / 100f, 0.4f, 2);
        for (int i = 0; i < 5; i++) {
            // Layer i shrinks with f = 1, 0.8, … 0.2, so radii run from base·soft down to
            // 0.48·base·soft.
            float f = 1 - i / 5f, r = base * (0.35f + 0.65f * f) * soft;
            // Inner layers are more opaque: the outermost gets 0.585k and the innermost 0.837k,
            // clamped to [0, 1].
            float a = Colors.clamp(k * 0.9f * (1 - f * 0.35f), 0, 1);
            g.shadow(cx - r * 0.3f, cy - r * 0.3f, r * 0.6f, r * 0.6f, r * 0.3f,
                    r * 0.9f + 4, fade(Colors.alpha(0xFF000000 | col, a)));
        }
    }

    /** A plain clickable area with a hint. */
    private void click(String id, float x, float y, float w, float h, Runnable run) {
        boolean over = hover(x, y, w, h);
        // Hover is checked here, not inside the stored Hit, because tooltips are chosen while
        // drawing.
        if (over) tip = "Click to change";
        hits.add(new Hit(id, x, y, w, h, run, null, null));
    }

    private void subject(Canvas g, Cfg c, Lay l, float cx, float cy, float s,
                         float px, float py, float pw, float ph) {
        float k = animStrength(l);
        float sz = Math.min(pw * 0.46f, ph * 0.29f), by = py + ph * 0.34f;
        // Glow scale by charge level.
        float kk = sub == 0 ? (c.emp ? 0.3f : 0) : (c.chg ? 0.45f + 0.55f * sub / 4 : 1);
        // Halo radius is the preview size times `rad` as a fraction times the shimmer factor. Its
        // strength is scaled by the charge factor just above. With `chg` on and sub = 2, that
        // factor is 0.45 + 0.55·2/4 = 0.725; at sub = 4 it is 1.0.
        halo(g, l, cx, by, s * 0.62f * (l.rad / 100f) * animSize(l), k * kk, acol(l));

        // Falls back to the item icon.
        if (!g.blk("anchor", sub, cx, by, sz, 0.6f + clock * 0.5f))
            g.item("anchor", cx - sz / 2, by - sz / 2, sz);

        // Glowstone button that charges the anchor.
        float gs = 18, gx = cx - gs / 2, gy = py + ph - 62;
        boolean over = hover(gx - 6, gy - 4, gs + 12, gs + 8);
        float ak2 = anim("gsb", over ? 1 : 0, 14);
        g.fill(gx - 6, gy - 4, gs + 12, gs + 8, 8, fade(Colors.alpha(0x30FFFFFF, 0.40f + ak2 * 0.60f)),
                fade(Colors.alpha(0x14FFFFFF, 0.40f + ak2 * 0.60f)));
        g.ring(gx - 6, gy - 4, gs + 12, gs + 8, 8, 1,
                fade(Colors.alpha(Ui.tn(0xFFB06BFF), 0.40f + ak2 * 0.60f)),
                fade(0x10FFFFFF));
        g.item("glowstone", gx, gy - 1 - ak2, gs);
        // Four 8-pixel pips with 4-pixel gaps span 44 pixels, so px0 = cx − 22 centres them.
        float d = 8, px0 = cx - (4 * d + 12) / 2;
        for (int i = 0; i < 4; i++) {
            float ox = px0 + i * (d + 4);
            // Pips below the charge level are lit; the rest are dim.
            g.fill(ox, gy + gs + 7, d, d, 2, fade(i < sub ? 0xFFFFD27A : 0x30FFFFFF),
                    fade(i < sub ? 0xFFE0A030 : 0x18FFFFFF));
        }
        if (over) tip = sub >= 4 ? "Click to empty the anchor" : "Click to add glowstone";
        // The fifth press from full wraps `sub` back to 0, which is why the tooltip reads "empty"
        // at level 4.
        hits.add(new Hit("add", gx - 6, gy - 4, gs + 12, gs + 8, () -> sub = (sub + 1) % 5, null, null));

        // The rest of the preview also cycles the charge.
        click("subj", px, py, pw, gy - 6 - py, () -> sub = (sub + 1) % 5);
    }

    private void glow(Canvas g, Lay c, float x, float y, float w, float space) {
        // Row spacing tightens when vertical space is short. With the full 252-pixel panel, space
        // is 148, so step is 24.
        float step = space >= 140 ? 24 : 22;
        // The picker takes what the three sliders leave, kept within 34–62 pixels. For space 148:
        // 148 − 21 − 72 = 55.
        float ph = Math.max(34, Math.min(62, space - 21 - step * 3));
        picker(g, "c", c, x, y, w, ph);
        float sy = y + ph + 8;
        slider(g, "size", "Size", x, sy, w, c.rad, 10, 500, 5, v -> c.rad = (int) v, c.rad + "%");
        slider(g, "str", "Strength", x, sy + step, w, c.str, 0, 500, 5, v -> c.str = (int) v, c.str + "%");
        slider(g, "fal", "Softness", x, sy + step * 2, w, c.fal, 25, 300, 5, v -> c.fal = (int) v, c.fal + "%");
    }

    private void effects(Canvas g, Lay c, float x, float y, float w, float space) {
        // Spare height beyond 90 pixels is split into four gaps of 3–10 pixels. With space 148,
        // (148 − 90)/4 = 14.5 becomes 10.
        float gap = Colors.clamp((space - 90) / 4, 3, 10);
        g.text("Effect", x, y + 1, fade(Ui.tn(MUTED)));
        segmented(g, "anim", x, y + 12, w, 16, ANIMS, c.anim, i -> c.anim = i);
        float sy = y + 28 + gap;
        slider(g, "speed", "Speed", x, sy, w, c.spd, 10, 500, 5, v -> c.spd = (int) v, c.spd + "%");
        sy += 16 + gap + 4;
        float sw = Math.min(130, w * 0.52f);
        g.text("Blend", x, sy + 4, fade(Ui.tn(MUTED)));
        segmented(g, "blend", x + w - sw, sy, sw, 16, new String[]{"Additive", "Screen"}, c.blend, i -> c.blend = i);
    }

    private void show(Canvas g, Cfg c, Lay l, float x, float y, float w, float space) {
        float step = 18, top = y + 1;
        row(g, "chg", "Brighter with charge", null, x, top + step * 0, w, c.chg, () -> c.chg = !c.chg);
        row(g, "emp", "Empty anchors", null, x, top + step * 1, w, c.emp, () -> c.emp = !c.emp);
        float sy = top + step * 2 + 6;

        slider(g, "rng", "Range", x, sy, w, l.rng, 8, 128, 2, v -> l.rng = (int) v, l.rng + " blocks");
        slider(g, "max", "Max glows", x, sy + 24, w, l.max, 1, 256, 1, v -> l.max = (int) v, String.valueOf(l.max));
        // `dur` counts tenths of a second: 15 shows "1.5 s" and 0 shows "Off".
        slider(g, "dur", "Extra glow time", x, sy + 48, w, c.dur, 0, 50, 1, v -> c.dur = (int) v,
                c.dur == 0 ? "Off" : c.dur / 10f + " s");
    }

    private void footer(Canvas g, float x, float y, float w) {
        float bw = 60, right = x + w - 14;
        button(g, "done", "Done", right - bw, y, bw, true, () -> { save(); close.run(); });
        button(g, "cancel", "Cancel", right - bw * 2 - 8, y, bw, false, () -> { cancel(); close.run(); });
        button(g, "reset", "Defaults", x + 14, y, bw + 6, false, () -> {
            Cfg.c = new Cfg();
            // The hue arrays are reset along with the config, so the picker markers match the
            // default colour instead of the old one.
            System.arraycopy(Colors.hsv(Cfg.c.col), 0, primaryHsv, 0, 3);
            System.arraycopy(new float[3], 0, secondaryHsv, 0, 3);
        });
    }

    private void row(Canvas g, String id, String label, String note, float x, float y, float w, boolean on, Runnable flip) {
        // A row with a note is taller and places its toggle between the two text lines.
        float h = note == null ? 16 : 26;
        boolean over = hover(x - 4, y - 3, w + 8, h);
        float k = anim(id + "row", over ? 1 : 0, 14);
        if (k > 0.01f)
            g.fill(x - 4, y - 3, w + 8, h, 7, fade(Colors.alpha(0x16FFFFFF, k)), fade(Colors.alpha(0x0AFFFFFF, k)));
        if (note == null) {
            g.text(label, x + 2, y + 1, fade(on ? TEXT : Ui.tn(MUTED)));
            toggle(g, id, x + w - 24, y - 1, on, flip);
        } else {
            g.text(label, x + 2, y + 1, fade(TEXT));
            g.text(note, x + 2, y + 12, fade(Ui.tn(MUTED)));
            toggle(g, id, x + w - 24, y + 5, on, flip);
        }
        // The whole row is clickable. It is added after the toggle's own hit, so the row hit lies
        // above it but runs the same flip.
        hits.add(new Hit(id + "row", x - 4, y - 3, w + 8, h, flip, null, null));
    }

    private void toggle(Canvas g, String id, float x, float y, boolean on, Runnable flip) {
        float w = 22, h = 12, t = anim(id, on ? 1 : 0, 14);
        boolean over = hover(x - 2, y - 2, w + 4, h + 4);
        float hl = anim(id + "h", over ? 1 : 0, 14);
        int a = accent();
        int topCol = Colors.mix(0x30FFFFFF, Colors.mix(a, 0xFFFFFFFF, 0.18f), t);
        int bottomCol = Colors.mix(Ui.tn(0x520E0620), a, t);
        g.fill(x, y, w, h, h / 2, fade(Colors.mix(topCol, 0xFFFFFFFF, hl * 0.08f)), fade(bottomCol));
        g.ring(x, y, w, h, h / 2, 1, fade(0x33FFFFFF), fade(0x0DFFFFFF));
        float k = 8 + hl;
        // The knob slides from the left inset to the right as t eases from 0 to 1. It grows by one
        // pixel while hovered.
        float kx = x + 2 + (w - 4 - k) * t, ky = y + (h - k) / 2;
        g.shadow(kx, ky + 0.5f, k, k, k / 2, 2, fade(0x70000000));
        g.fill(kx, ky, k, k, k / 2, fade(0xFFF2EDFC), fade(Ui.tn(0xFFD4C9EC)));
        hits.add(new Hit(id, x - 2, y - 2, w + 4, h + 4, flip, null, null));
    }

    /** The wheel moves the value five steps at a time. */
    private void slider(Canvas g, String id, String label, float x, float y, float w,
                        float v, float lo, float hi, float step, DoubleConsumer set, String shown) {
        g.text(label, x, y, fade(Ui.tn(MUTED)));
        g.text(shown, x + w - g.width(shown), y, fade(TEXT));
        float ty = y + 11, th = 4;
        // Normalised position of the value in [lo, hi]. For Size at 205 this is (205 − 10)/490 ≈
        // 0.40.
        float t = Colors.clamp((v - lo) / (hi - lo), 0, 1);
        // A held slider keeps its enlarged knob even though hover() returns false during any drag.
        boolean held = id.equals(active);
        // The knob grows while hovered or held.
        float k = anim(id, (held || hover(x - 4, ty - 6, w + 8, th + 12)) ? 1 : 0, 16);
        float at = anim(id + "v", t, 22);
        int a = accent();
        g.fill(x, ty, w, th, th / 2, fade(Ui.tn(0x520E0620)));
        // The filled part is at least as wide as the track is tall, so a zero value still shows a
        // rounded cap.
        g.fill(x, ty, Math.max(th, w * at), th, th / 2, fade(Colors.mix(a, 0xFFFFFFFF, 0.25f)), fade(a));
        float s = 8 + k * 2, kx = x + w * at - s / 2, ky = ty + th / 2 - s / 2;
        // This halo uses the accent RGB with base alpha 0x40, then scaled by k, and is skipped
        // once it is nearly gone.
        if (k > 0.01f)
            g.fill(kx - 3 * k, ky - 3 * k, s + 6 * k, s + 6 * k, (s + 6 * k) / 2, fade(Colors.alpha(a & 0x00FFFFFF | 0x40000000, k)));
        g.shadow(kx, ky + 0.5f, s, s, s / 2, 2.5f, fade(0x80000000));
        g.fill(kx, ky, s, s, s / 2, fade(0xFFF2EDFC), fade(Ui.tn(0xFFD4C9EC)));

        // Maps the pointer's x into the range and snaps it. For Size, a point 40% along gives 10 +
        // 196 = 206, which snaps to 205.
        Drag d = (px, py) -> set.accept(snap(lo + (hi - lo) * Colors.clamp((float) ((px - x) / w), 0, 1), step, lo, hi));
        // The hit reaches a few pixels beyond the thin track, so the slider is easy to grab. Each
        // wheel event starts from the value `v` captured in the latest draw.
        hits.add(new Hit(id, x - 4, ty - 7, w + 8, th + 14, null, d,
                amount -> set.accept(snap(v + (float) Math.signum(amount) * step * 5, step, lo, hi))));
    }

    private void segmented(Canvas g, String id, float x, float y, float w, float h,
                           String[] items, int sel, IntConsumer pick) {
        g.fill(x, y, w, h, h / 2, fade(Ui.tn(0x520E0620)));
        g.ring(x, y, w, h, h / 2, 1, fade(Ui.tn(0x30D2BCFF)), fade(0x0AFFFFFF));

        // Each segment is as wide as its label plus an equal share of the rest.
        int n = items.length;
        // edge[i] and edge[i+1] bound segment i, so n segments need n + 1 edges.
        float[] edge = new float[n + 1];
        float sum = 0;
        for (String s : items) sum += g.width(s);
        // Leftover width is shared equally. For w = 244 and labels 24, 40 and 24 wide, pad is (244
        // − 88)/3 = 52, giving segments of 76, 92 and 76.
        float pad = (w - sum) / n;
        edge[0] = x;
        for (int i = 0; i < n; i++) edge[i + 1] = edge[i] + g.width(items[i]) + pad;
        // Pins the last edge to the exact right side, absorbing float rounding from the running
        // sum.
        edge[n] = x + w;

        // Position and width are eased separately, so the highlight slides and resizes between
        // labels of different widths.
        float px = anim(id, edge[sel], 16), pw = anim(id + "w", edge[sel + 1] - edge[sel], 16);
        int a = accent();
        g.shadow(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, 3, fade(0x60000000));
        g.fill(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, fade(0x36FFFFFF), fade(0x1CFFFFFF));
        g.ring(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, 1, fade(Colors.alpha(a, 0.75f)),
                fade(Colors.alpha(a, 0.25f)));
        for (int i = 0; i < n; i++) {
            float ix = edge[i], iw = edge[i + 1] - ix, k = anim(id + i, hover(ix, y, iw, h) ? 1 : 0, 14);
            int col = i == sel ? TEXT : Colors.mix(Ui.tn(MUTED), TEXT, k * 0.6f);
            g.text(items[i], ix + (iw - g.width(items[i])) / 2, y + (h - 8) / 2, fade(col));
            int idx = i;
            // Wheel up (positive amount) moves to the previous segment and wraps. From the first
            // segment, floorMod(−1, n) selects the last.
            hits.add(new Hit(id + i, ix, y, iw, h, () -> pick.accept(idx), null,
                    amount -> pick.accept(Math.floorMod(sel - (int) Math.signum(amount), n))));
        }
    }

    private void button(Canvas g, String id, String label, float x, float y, float w, boolean main, Runnable run) {
        float h = 18;
        boolean over = hover(x, y, w, h);
        float k = anim(id, over ? 1 : 0, 14);
        int a = accent();
        g.shadow(x, y + 1, w, h, 7, 5, fade(0x70000000));
        if (main) {
            g.fill(x, y, w, h, 7, fade(Colors.mix(Colors.mix(a, 0xFFFFFFFF, 0.22f), 0xFFFFFFFF, k * 0.12f)),
                    fade(Colors.mix(a, 0xFFFFFFFF, k * 0.08f)));
            g.ring(x, y, w, h, 7, 1, fade(0x55FFFFFF), fade(0x14FFFFFF));
        } else {
            g.fill(x, y, w, h, 7, fade(Colors.mix(0x26FFFFFF, 0x3DFFFFFF, k)),
                    fade(Colors.mix(0x12FFFFFF, 0x22FFFFFF, k)));
            g.ring(x, y, w, h, 7, 1, fade(0x2EFFFFFF), fade(0x0AFFFFFF));
        }
        // Dark text is used only on the main button, and only when the accent is bright (luma
        // above 0.62).
        int tc = main && Colors.luma(a) > 0.62f ? 0xFF15161B : TEXT;
        g.text(label, x + (w - g.width(label)) / 2, y + 5, fade(tc));
        hits.add(new Hit(id, x, y, w, h, run, null, null));
    }

    /** Saturation/value square, hue bar, hex field, Azure preset and swatch. */
    private void picker(Canvas g, String id, Lay l, float x, float y, float w, float h) {
        // Chooses the stored HSV for the active section, since the hue cannot be rebuilt from RGB
        // at zero saturation.
        float[] hsv = sec == 0 ? primaryHsv : secondaryHsv;
        // The square takes 52% of the width rounded to whole pixels: for w = 244 that is 127, and
        // the rest minus a 10-pixel gap holds the hue bar and fields.
        float sw = Math.round(w * 0.52f);
        int hueCol = 0xFF000000 | Colors.fromHsv(hsv[0], 1, 1);
        g.shadow(x, y + 1, sw, h, 7, 5, fade(0x70000000));
        g.sv(x, y, sw, h, 7, fade(hueCol));
        g.ring(x, y, sw, h, 7, 1, fade(0x33FFFFFF), fade(0x14FFFFFF));
        // Saturation runs left to right and value top to bottom, inverted so the top is brightest.
        float mxp = x + hsv[1] * sw, myp = y + (1 - hsv[2]) * h;
        g.shadow(mxp - 4.5f, myp - 4.5f, 9, 9, 4.5f, 2, fade(0x90000000));
        g.fill(mxp - 4.5f, myp - 4.5f, 9, 9, 4.5f, fade(0xFFF2EDFC));
        g.fill(mxp - 3, myp - 3, 6, 6, 3, fade(0xFF000000 | l.col));
        hits.add(new Hit(id + "sv", x, y, sw, h, null,
                (px, py) -> {
                    // Writes into the shared HSV array, not a copy, so the hue bar and later
                    // frames see the change. Dragging also drops hex editing without applying it.
                    hsv[1] = Colors.clamp((float) ((px - x) / sw), 0, 1);
                    hsv[2] = 1 - Colors.clamp((float) ((py - y) / h), 0, 1);
                    l.col = Colors.fromHsv(hsv[0], hsv[1], hsv[2]);
                    typing = false;
                }, null));

        float rx = x + sw + 10, rw = w - sw - 10;
        g.shadow(rx, y + 1, rw, 12, 6, 3, fade(0x60000000));
        g.hue(rx, y, rw, 12, 6, fade(0xFFF2EDFC));
        g.ring(rx, y, rw, 12, 6, 1, fade(0x33FFFFFF), fade(0x14FFFFFF));
        float hx = rx + hsv[0] * rw;
        g.shadow(hx - 3.5f, y - 2, 7, 16, 3.5f, 2, fade(0x90000000));
        g.fill(hx - 3.5f, y - 2, 7, 16, 3.5f, fade(0xFFF2EDFC), fade(Ui.tn(0xFFD4C9EC)));
        g.fill(hx - 2, y + 0.5f, 4, 11, 2, fade(hueCol));
        hits.add(new Hit(id + "hue", rx - 3, y - 3, rw + 6, 18, null,
                (px, py) -> {
                    // Hue stays below 1, the same range the wheel's `% 1` keeps.
                    hsv[0] = Colors.clamp((float) ((px - rx) / rw), 0, 0.9999f);
                    l.col = Colors.fromHsv(hsv[0], hsv[1], hsv[2]);
                    typing = false;
                },
                a -> {
                    // One hundredth of a turn per wheel step. Adding 1 before `% 1` wraps below
                    // zero: 0.005 minus 0.01 gives 0.995.
                    hsv[0] = (hsv[0] + (float) Math.signum(a) * 0.01f + 1) % 1;
                    l.col = Colors.fromHsv(hsv[0], hsv[1], hsv[2]);
                    typing = false;
                }));

        float fy = y + 20, sq = 18, fw = rw - sq - 52;
        // While a drag is in progress the field shows the colour instead of the edit buffer.
        boolean focus = typing && active == null;
        float k = anim(id + "hex", focus ? 1 : (hover(rx, fy, fw, sq) ? 0.4f : 0), 14);
        g.fill(rx, fy, fw, sq, 7, fade(Ui.tn(0x520E0620)), fade(0x30000000));
        g.ring(rx, fy, fw, sq, 7, 1, fade(Colors.mix(Ui.tn(0x30D2BCFF), accent(), k)),
                fade(Colors.mix(0x0AFFFFFF, accent(), k * 0.5f)));
        // Focused, the field shows the buffer with a '#' prefix; otherwise it shows the formatted
        // current colour.
        String shown = focus ? "#" + hex : Colors.hex(l.col);
        g.text(shown, rx + 7, fy + 5, fade(focus && !valid(hex) ? 0xFFFF8080 : TEXT));
        // The caret blinks, visible for the first 0.55 of each second of `clock`.
        if (focus && clock % 1 < 0.55f) {
            float cx = rx + 7 + g.width(shown) + 1;
            g.fill(cx, fy + 4, 1, 10, 0, fade(TEXT));
        }
        hits.add(new Hit(id + "hexf", rx, fy, fw, sq, () -> {
            // A second click on an active field keeps the partial text rather than reloading it.
            if (typing) return;
            typing = true;
            // The edit buffer starts as the current colour's text without its first character.
            hex = Colors.hex(l.col).substring(1);
        }, null, null));

        float ax = rx + fw + 4;
        // Only the RGB bits are kept, so the value compares directly with the layer colour's low
        // 24 bits below.
        int azc = Hud.ac() & 0xFFFFFF;
        g.fill(ax, fy, 42, sq, 7, fade(0xFF000000 | Colors.mix(0xFF000000 | azc, 0xFFFFFFFF, 0.12f)), fade(0xFF000000 | azc));
        // A bright ring marks the preset when the current colour already equals it.
        g.ring(ax, fy, 42, sq, 7, 1, fade((l.col & 0xFFFFFF) == azc ? 0xFFFFFFFF : 0x55FFFFFF));
        g.text("Azure", ax + (42 - g.width("Azure")) / 2, fy + 5, fade(0xFFFFFFFF));
        // HSV is refreshed from the preset too, so the square and hue markers jump to it.
        hits.add(new Hit(id + "az", ax, fy, 42, sq, () -> { l.col = azc; System.arraycopy(Colors.hsv(azc), 0, hsv, 0, 3); }, null, null));

        float sx = rx + rw - sq;
        g.shadow(sx, fy + 1, sq, sq, 7, 4, fade(Colors.alpha(0xFF000000 | l.col, 0.45f)));
        g.fill(sx, fy, sq, sq, 7, fade(0xFF000000 | Colors.mix(0xFF000000 | l.col, 0xFFFFFFFF, 0.18f)), fade(0xFF000000 | l.col));
        g.ring(sx, fy, sq, sq, 7, 1, fade(0x55FFFFFF), fade(0x14FFFFFF));
    }

    private void commitHex() {
        // Does nothing outside edit mode, so callers may run it on every click.
        if (!typing) return;
        typing = false;
        // Invalid text (for example four digits) is dropped and the colour stays as it was.
        if (valid(hex)) apply(hex);
    }

    private void apply(String s) {
        Lay l = cur();
        // Writes the parsed colour to the current section, then syncs the matching HSV array so
        // the picker follows the typed colour.
        int col = Colors.parse(s, l.col);
        l.col = col;
        System.arraycopy(Colors.hsv(col), 0, sec == 0 ? primaryHsv : secondaryHsv, 0, 3);
    }

    private static boolean valid(String s) {
        // Accepts exactly three or six hex digits: "abc" passes, "abcd" and "" do not.
        return (s.length() == 6 || s.length() == 3) && s.chars().allMatch(ch -> Character.digit(ch, 16) >= 0);
    }

    public boolean click(double x, double y, int button) {
        mouseX = x;
        mouseY = y;
        // Only the primary button is handled.
        if (button != 0) return false;
        // Walks from the newest hit back, so the widget drawn on top gets the press.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit h = hits.get(i);
            if (!h.in(x, y)) continue;
            // Clicking anything but the hex field commits it.
            if (!h.id.endsWith("hexf")) commitHex();
            // A drag is applied at the press point right away, so a click on a slider track moves
            // the value immediately.
            if (h.drag != null) { active = h.id; drag = h.drag; drag.to(x, y); }
            if (h.click != null) h.click.run();
            return true;
        }
        // A click on empty space also ends hex editing.
        commitHex();
        return false;
    }

    public boolean release(double x, double y, int button) {
        // Any release ends the drag, and the return value reports whether one was in progress.
        boolean was = drag != null;
        drag = null;
        active = null;
        return was;
    }

    public boolean dragged(double x, double y) {
        mouseX = x;
        mouseY = y;
        // Without an active drag, movement only updates the hover position.
        if (drag == null) return false;
        drag.to(x, y);
        return true;
    }

    public boolean scroll(double x, double y, double a) {
        // A zero amount would move nothing, since its signum is 0, so it is not consumed.
        if (a == 0) return false;
        // The topmost hit wins.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit h = hits.get(i);
            // Hits without a wheel handler are skipped, so a wheel event can reach a scrollable
            // widget lying under a click-only one.
            if (h.scroll != null && h.in(x, y)) {
                h.scroll.accept(a);
                return true;
            }
        }
        return false;
    }

    public boolean key(int action) {
        // While the hex field is focused, editing actions are consumed here and TAB is not
        // handled.
        if (typing) {
            switch (action) {
                case BACK -> { if (!hex.isEmpty()) hex = hex.substring(0, hex.length() - 1); }
                case ENTER -> commitHex();
                // Escape leaves edit mode without applying the buffer.
                case ESCAPE -> typing = false;
                case PASTE -> {
                    String s = clipboard.get();
                    if (s != null) {
                        // Pasted text is trimmed and '#' is removed, so "  #ff8800 " becomes
                        // "ff8800". It is applied at once when valid, and ignored otherwise.
                        s = s.trim().replace("#", "");
                        if (valid(s)) {
                            hex = s.toUpperCase(Locale.ROOT);
                            apply(hex);
                        }
                    }
                }
                // Consumed so the key is not passed on, with nothing else done.
                case COPY -> {}
                default -> { return false; }
            }
            return true;
        }
        // Cycles through the three pages; unlike the tab strip, it does not reset tabK.
        if (action == TAB) { tab = (tab + 1) % TABS.length; return true; }
        return false;
    }

    public boolean type(int codepoint) {
        if (!typing) return false;
        // Non-hex characters are swallowed while editing, so they do not reach other handlers.
        if (Character.digit(codepoint, 16) < 0) return true;
        if (hex.length() < 6) {
            hex = hex + Character.toUpperCase((char) codepoint);
            // A sixth digit applies the colour right away. Three-digit input waits for commitHex.
            if (hex.length() == 6) apply(hex);
        }
        return true;
    }

    public boolean typing() { return typing; }

    private int accent() { return Ui.tn(0xFFB06BFF); }

    /** Fades from 1 to 0 after each hit; a new hit plays once a second. */
    private float hitK(Canvas g) {
        // Starts a new hit, and calls g.hurt(), when more than a second has passed since the last
        // one.
        if (clock - hitT > 1) { hitT = clock; g.hurt(); }
        float since = clock - hitT;
        // Intensity falls linearly from 1 to 0 over 0.9 s: 0.45 s after a hit it is 0.5.
        return since < 0.9f ? 1 - since / 0.9f : 0;
    }

    private boolean hover(float x, float y, float w, float h) {
        // Returns false during any drag, so other widgets do not light up while something is held.
        return drag == null && mouseX >= x && mouseY >= y && mouseX < x + w && mouseY < y + h;
    }

    private float anim(String key, float target, float speed) {
        Float cur = animStates.get(key);
        // A key seen for the first time takes its target at once, so new widgets appear settled
        // instead of animating in.
        float v = cur == null ? target : ease(cur, target, speed);
        animStates.put(key, v);
        return v;
    }

    private float ease(float cur, float to, float speed) {
        // Frame-rate independent easing: the fraction 1 − e^(−speed·dt) of the gap is closed each
        // frame.
        float v = cur + (to - cur) * (1 - (float) Math.exp(-speed * frameTime));
        // Snaps when within 0.0005, so values reach their target exactly and comparisons such as k
        // > 0.01 settle.
        return Math.abs(to - v) < 0.0005f ? to : v;
    }

    /** Applies the panel-open and content fade to a colour's alpha. */
    private int fade(int argb) { return Colors.alpha(argb, open * contentFade); }

    /** Rounds to the step and clamps to the range. */
    private static float snap(float v, float step, float lo, float hi) {
        // Rounds to a multiple of `step` counted from zero, then clamps. For 206 with step 5,
        // round(41.2) = 41 gives 205.
        float s = Math.round(v / step) * step;
        return Colors.clamp(s, lo, hi);
    }
}
