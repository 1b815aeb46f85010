/*
 * Draws a settings popup as one card with a preview column, four tabs of controls and a footer,
 * and routes pointer and key input back to those controls. Each call to draw clears and rebuilds a
 * list of hit regions as it paints, so click, scroll and drag always act on the controls drawn in
 * the previous frame. Edits go straight into the live Config. A snapshot taken at construction
 * lets Cancel restore it, and save stores the result. Two HSV arrays hold each colour picker's
 * state beside the layer colours, and sync and apply copy into them. A typing flag and a hex
 * buffer form a small text field that commitHex folds into the current layer on tab switch,
 * outside clicks, Enter and save.
 */
package hits.fire.ui;

import dev.azure.FireColor;
import dev.azure.Hud;
import dev.azure.Ui;

import hits.fire.Anim;
import hits.fire.Colors;
import hits.fire.Config;
import hits.fire.Layer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

/** The settings popup. One card, no scrolling: four tabs cover the whole config. */
public final class Menu {

    /**
     * Action codes for key(). BACK, ENTER, ESCAPE, PASTE and COPY are handled only while the hex
     * field has focus, and TAB only while it doesn't.
     */
    public static final int BACK = 1, ENTER = 2, ESCAPE = 3, TAB = 4, PASTE = 5, COPY = 6;

    private static final int TEXT = 0xFFE6E0F5, MUTED = 0xFF9A90B8;
    private static final int WELL = 0x520E0620, EDGE = 0x30D2BCFF;
    /**
     * Parallel to BACKDROP_NAMES: preview indexes both with the same i, so the two arrays must
     * stay the same length.
     */
    private static final int[] BACKDROPS = {0xFF140A28, 0xFF3A1F2E, 0xFF2E3F6B, 0xFFCFC6DA};
    private static final String[] BACKDROP_NAMES = {"Night", "Nether", "Sky", "Sand"};
    /**
     * The index order matches the switch in draw: 0 is the fire layer, 1 the soul layer, 2
     * effects, anything else show. The TAB key cycles modulo this length.
     */
    private static final String[] TABS = {"Fire", "Soul", "Effects", "Show"};

    /**
     * Config as it was when the menu opened. cancel installs a copy rather than this object,
     * keeping the snapshot apart from the live config.
     */
    private final Config start;
    private final Runnable close;
    private final Supplier<String> clipboard;

    public interface Drag { void to(double x, double y); }
    /**
     * A rectangle recorded during draw. Any of click, drag and scroll may be null. The id marks
     * the dragged control in active and lets click recognise the hex field by its "hexf" suffix.
     */
    private record Hit(String id, float x, float y, float w, float h,
                       Runnable click, Drag drag, DoubleConsumer scroll) {
        /**
         * Bounds are half-open, so regions that share an edge, such as neighbouring segmented
         * items, never both match one point.
         */
        boolean in(double px, double py) { return px >= x && py >= y && px < x + w && py < y + h; }
    }

    /**
     * Filled in draw order, so later entries sit on top. Input walks the list backwards.
     */
    private final List<Hit> hits = new ArrayList<>();
    /**
     * Eased values keyed by control id. Entries persist across frames, so ids must be distinct per
     * control: toggle uses id and id+"h", and row uses id+"row".
     */
    private final Map<String, Float> animStates = new HashMap<>();
    /**
     * Mutated in place, because the picker's drag and scroll lambdas and tabHsv hand out these
     * same arrays.
     */
    private final float[] fireHsv, soulHsv;
    /**
     * Id of the hit whose drag is in progress, or null. slider uses it to stay highlighted while
     * held, and the hex field loses its focus look while it is set.
     */
    private String active;
    private Drag drag;

    private int tab, backdrop;
    private boolean typing;
    /**
     * Hex digits without '#'. type() stops at 6 digits, and a paste can set 3 or 6.
     */
    private String hex = "";

    // Per-frame clock. Everything eases toward its target instead of jumping.
    private float open, tabK = 1, contentAlpha = 1, frameDt, clock;
    /**
     * Zero before the first frame, so that frame gets a dt of 0.
     */
    private long last;
    private double pointerX, pointerY;

    /**
     * Set by whichever control the pointer is over while drawing. It is painted at the very end.
     */
    private String tip;

    /**
     * close runs after Done or Cancel has saved or restored. clipboard is read on PASTE. Both
     * pickers start from the live layer colours.
     */
    public Menu(Runnable close, Supplier<String> clipboard) {
        this.close = close;
        this.clipboard = clipboard;
        this.start = Config.get().copy();
        this.fireHsv = Colors.hsv(Config.get().fire.color);
        this.soulHsv = Colors.hsv(Config.get().soul.color);
    }

    public void cancel() { Config.set(start.copy()); }

    /** Folds in a hex edit still in progress, then saves. */
    public void save() {
        // Commit first so a valid half-typed colour lands in the layer before fix and save.
        commitHex();
        Config.get().fix();
        Config.save();
    }

    public void draw(Canvas g, int width, int height, double mouseX, double mouseY) {
        long now = System.nanoTime();
        // A gap of 0.25 s counts as 0.1 s, so a stall cannot push every ease to the end of its
        // motion in one step.
        frameDt = last == 0 ? 0 : Math.min((now - last) / 1e9f, 0.1f);
        last = now;
        clock += frameDt;
        pointerX = mouseX;
        pointerY = mouseY;

        // Only the controls drawn this frame can receive input afterwards.
        hits.clear();
        tip = null;
        // open starts at 0 and eases to 1. Through fade it drives the whole card's alpha and its
        // 16 px slide up.
        open = ease(open, 1, 9f);
        tabK = ease(tabK, 1, 11f);
        // Reset so the card chrome is never faded by a tab transition, only the tab's content.
        contentAlpha = 1;

        Config c = Config.get();
        // The card is capped at 430×252 with at least 12 px side and 6 px top/bottom margin. For
        // example, a width of 400 gives cw 376 and x 12.
        float cw = Math.min(width - 24, 430);
        float ch = Math.min(height - 12, 252);
        float x = (width - cw) / 2f;
        float y = (height - ch) / 2f + (1 - open) * 16;

        int acc = accent();
        g.fill(0, 0, width, height, 0,
                fade(Ui.tn(0x4A0A0418)), fade(Ui.tn(0xA8050210)));
        g.shadow(x + cw * 0.12f, y + ch * 0.1f, cw * 0.76f, ch * 0.76f, 60, 80,
                fade(Colors.alpha(acc, 0.20f)));
        g.shadow(x, y + 10, cw, ch, 16, 28, fade(Ui.tn(0xAA05010F)));

        g.fill(x, y, cw, ch, 14,
                fade(Ui.tn(0xB4301860)), fade(Ui.tn(0xD0140A2C)));
        g.fill(x + 1, y + 1, cw - 2, ch * 0.45f, 13,
                fade(Ui.tn(0x22E0C8FF)), fade(Ui.tn(0x04B08CFF)));
        g.ring(x, y, cw, ch, 14, 1, fade(Ui.tn(0x70E6D2FF)), fade(Ui.tn(0x18A078FF)));

        header(g, c, x, y, cw);
        g.fill(x + 16, y + 32, cw - 32, 1, 0, fade(0x16FFFFFF));

        float top = y + 42, bottom = y + ch - 36;
        // The preview column is 34% of the card, clamped to 108..146. For cw 430 that gives 146.2,
        // so 146.
        float lw = Math.max(108, Math.min(146, cw * 0.34f)), lx = x + 14;
        preview(g, lx, top, lw, bottom - top);

        float rx = lx + lw + 12, rw = (x + cw - 14) - rx;
        // Commit before changing tab, because commitHex applies to tabLayer(), which depends on
        // tab. tabK is reset only on a real change.
        segmented(g, "tabs", rx, top, rw, 18, TABS, tab, i -> {
            commitHex();
            if (tab != i) tabK = 0;
            tab = i;
        });

        float cy = top + 26, space = bottom - cy;
        // Slide the new tab in while it fades up.
        float so = (1 - tabK) * 18;
        contentAlpha = tabK;
        switch (tab) {
            case 0 -> layer(g, "f", "Fire glow", c.fire, fireHsv, rx + so, cy, rw, space);
            case 1 -> layer(g, "s", "Soul glow", c.soul, soulHsv, rx + so, cy, rw, space);
            case 2 -> effects(g, c, rx + so, cy, rw, space);
            default -> show(g, c, rx + so, cy, rw, space);
        }
        contentAlpha = 1;

        footer(g, x, y + ch - 28, cw);

        // Drawn last so it overlaps whatever it points at.
        if (tip != null) {
            // Keeps the tooltip 4 px inside the right edge and at least 2 px below the top.
            float tw = g.width(tip) + 12, tx = (float) Math.min(pointerX + 10, width - tw - 4),
                    ty = (float) Math.max(pointerY - 18, 2);
            g.shadow(tx, ty, tw, 15, 5, 6, fade(0x90000000));
            g.fill(tx, ty, tw, 15, 5, fade(Ui.tn(0xEE3A2268)), fade(Ui.tn(0xEE1C0F3A)));
            g.ring(tx, ty, tw, 15, 5, 1, fade(0x33FFFFFF), fade(0x0FFFFFFF));
            g.text(tip, tx + 6, ty + 4, fade(TEXT));
        }
    }

    private void header(Canvas g, Config c, float x, float y, float w) {
        g.text("Fire Glow", x + 16, y + 12, fade(TEXT));

        String state = FireColor.glow() ? "On" : "Off";
        // The switch sits 38 px from the right edge, and the On/Off text sits 6 px left of it.
        float tx = x + w - 38, lx = tx - 6 - g.width(state);
        Runnable flip = () -> FireColor.glow(!FireColor.glow());
        // The readout stays dim too, not just the switch.
        g.text(state, lx, y + 12, fade(FireColor.glow() ? TEXT : Ui.tn(MUTED)));
        toggle(g, "master", tx, y + 10, FireColor.glow(), flip);
        // One row-wide region spans from the text to past the switch. It is added after the
        // switch's own region, so click meets it first and flip runs once.
        hits.add(new Hit("masterrow", lx - 4, y + 6, tx + 26 - (lx - 4), 18, flip, null, null));
    }

    private void preview(Canvas g, float x, float y, float w, float h) {
        g.fill(x, y, w, h, 10, fade(Ui.tn(0x38100620)), fade(Ui.tn(0x66080214)));

        // bgT eases toward the chosen index. floor and ceil pick the neighbouring backdrops, and
        // the fraction mixes them. At bgT 1.5, entries 1 and 2 mix half and half.
        float bgT = anim("bg", backdrop, 10);
        int from = Ui.tn(BACKDROPS[(int) Math.floor(bgT) % BACKDROPS.length]);
        int to = Ui.tn(BACKDROPS[(int) Math.ceil(bgT) % BACKDROPS.length]);
        int bg = Colors.mix(from, to, bgT - (float) Math.floor(bgT));
        g.fill(x + 3, y + 3, w - 6, h - 6, 8, fade(Colors.alpha(bg, 0.9f)), fade(Colors.mix(bg, 0xFF000000, 0.35f)));
        g.ring(x, y, w, h, 10, 1, fade(0x38FFFFFF), fade(0x0AFFFFFF));
        // Dark text on a light backdrop and light text otherwise, split at a luma of 0.55.
        int label = Colors.luma(bg) > 0.55f ? 0xAA000000 : 0x99FFFFFF;
        g.text("Preview", x + 10, y + 9, fade(label));

        // 82% of the smaller of w-28 and h-50, at least 32, rounded to a multiple of 16, then
        // stepped down 16 if it exceeds min(w-20, h-44). For w 146 and h 174: 118×0.82 = 96.76,
        // which rounds to 96 and fits under 126.
        float size = Math.max(32, Math.min(w - 28, h - 50) * 0.82f);
        size = Math.round(size / 16) * 16;
        if (size > Math.min(w - 20, h - 44)) size -= 16;
        g.flame(x + (w - size) / 2, y + (h - size) / 2 - 3, size, tab == 1);

        // Click a dot to set the backdrop.
        float d = 8, gap = 7, total = BACKDROPS.length * d + (BACKDROPS.length - 1) * gap;
        float dx = x + (w - total) / 2, dy = y + h - 17;
        for (int i = 0; i < BACKDROPS.length; i++) {
            float px = dx + i * (d + gap);
            boolean over = hover(px - 3, dy - 3, d + 6, d + 6);
            // On hover a dot grows by up to 1 px per side, since s = d+2k is drawn at px-k.
            float k = anim("dot" + i, over ? 1 : 0, 16);
            float s = d + k * 2;
            g.fill(px - k, dy - k, s, s, s / 2, fade(Ui.tn(BACKDROPS[i])));
            g.ring(px - k - 1.5f, dy - k - 1.5f, s + 3, s + 3, (s + 3) / 2, 1,
                    fade(i == backdrop ? 0xDDFFFFFF : 0x40FFFFFF));
            if (over) tip = BACKDROP_NAMES[i];
            int idx = i;
            hits.add(new Hit("dot" + i, px - 3, dy - 3, d + 6, d + 6, () -> backdrop = idx, null, null));
        }
    }

    private void layer(Canvas g, String id, String name, Layer l, float[] hsv,
                       float x, float y, float w, float space) {
        row(g, id + "on", name, null, x, y, w, l.on, () -> l.on = !l.on);

        // Slider spacing and picker height grow with the room the tab gives.
        float step = space >= 140 ? 24 : 22, ph = Math.max(34, Math.min(56, space - 43 - step * 2));
        float py = y + 22;
        picker(g, id, l, hsv, x, py, w, ph);

        float sy = py + ph + 8;
        slider(g, id + "r", "Radius", x, sy, w, l.radius, 0, 10, 0.1f, v -> l.radius = (float) v, fmt1(l.radius));
        slider(g, id + "s", "Strength", x, sy + step, w, l.strength, 0, 5, 0.05f, v -> l.strength = (float) v, fmt2(l.strength));
        slider(g, id + "f", "Falloff", x, sy + step * 2, w, l.falloff, 0.25f, 3, 0.05f, v -> l.falloff = (float) v, fmt2(l.falloff));
    }

    private void effects(Canvas g, Config c, float x, float y, float w, float space) {
        // The stacked controls need 108 px (28 for the animation row plus five 16 px rows). What
        // is left is split over five gaps of 2..8 px. Space 148 gives 8.
        float gap = Colors.clamp((space - 108) / 5, 2, 8);

        g.text("Animation", x, y + 1, fade(Ui.tn(MUTED)));
        Anim[] all = Anim.values();
        String[] names = new String[all.length];
        for (int i = 0; i < all.length; i++) names[i] = all[i].label;
        // Options and order come from Anim.values(), and the selection is the current ordinal.
        segmented(g, "anim", x, y + 12, w, 16, names, c.anim.ordinal(), choice -> c.anim = all[choice]);

        float sy = y + 28 + gap;
        slider(g, "speed", "Speed", x, sy, w, c.speed, 0.1f, 4, 0.05f, v -> c.speed = (float) v, fmt1(c.speed) + "x");
        sy += 16 + gap;
        slider(g, "inner", "Glow over flames", x, sy, w, c.inner, 0, 1, 0.01f, v -> c.inner = (float) v,
                Math.round(c.inner * 100) + "%");

        sy += 16 + gap;
        float sw = Math.min(130, w * 0.52f);
        g.text("Blend", x, sy + 4, fade(Ui.tn(MUTED)));
        segmented(g, "blend", x + w - sw, sy, sw, 16, new String[]{"Additive", "Screen"},
                c.screen ? 1 : 0, choice -> c.screen = choice == 1);

        sy += 16 + gap;
        g.text("Quality", x, sy + 4, fade(Ui.tn(MUTED)));
        segmented(g, "fast", x + w - sw, sy, sw, 16, new String[]{"High", "Fast"},
                c.fast ? 1 : 0, choice -> c.fast = choice == 1);

        sy += 16 + gap;
        row(g, "recolor", "Recolor flames", null, x, sy + 3, w, c.recolor, () -> c.recolor = !c.recolor);
    }

    private void show(Canvas g, Config c, float x, float y, float w, float space) {
        // Six 16 px rows need 96 px, and the rest is spread over five gaps of at most 8. With
        // under 96 px the rows end up closer than 16 apart.
        float step = 16 + Math.min(8, (space - 96) / 5);
        float top = y + 1;
        row(g, "blocks", "Fire blocks", null, x, top, w, c.blocks, () -> c.blocks = !c.blocks);
        row(g, "camps", "Campfires", null, x, top + step, w, c.camps, () -> c.camps = !c.camps);
        row(g, "torches", "Torches and lanterns", null, x, top + step * 2, w, c.torches, () -> c.torches = !c.torches);
        row(g, "mobs", "Burning mobs", null, x, top + step * 3, w, c.mobs, () -> c.mobs = !c.mobs);
        row(g, "overlay", "Screen fire", null, x, top + step * 4, w, c.overlay, () -> c.overlay = !c.overlay);
        row(g, "hand", "Glow over hand", null, x, top + step * 5, w, c.hand, () -> c.hand = !c.hand);
    }

    private void footer(Canvas g, float x, float y, float w) {
        float bw = 60;
        float right = x + w - 14;
        // The Done and Cancel handlers run from click after it has already committed any hex edit.
        button(g, "done", "Done", right - bw, y, bw, true, () -> {
            save();
            close.run();
        });
        button(g, "cancel", "Cancel", right - bw * 2 - 8, y, bw, false, () -> {
            cancel();
            close.run();
        });
        // Defaults keeps the menu open and resyncs both HSV arrays so the pickers show the new
        // colours.
        button(g, "reset", "Defaults", x + 14, y, bw + 6, false, () -> {
            Config.set(new Config());
            sync();
        });
    }

    // ===== controls ====================================================================

    private void row(Canvas g, String id, String label, String note, float x, float y, float w,
                     boolean on, Runnable flip) {
        // A note adds a second text line, so the row is 26 px tall instead of 16.
        float h = note == null ? 16 : 26;
        boolean over = hover(x - 4, y - 3, w + 8, h);
        float k = anim(id + "row", over ? 1 : 0, 14);
        if (k > 0.01f) {
            g.fill(x - 4, y - 3, w + 8, h, 7, fade(Colors.alpha(0x16FFFFFF, k)), fade(Colors.alpha(0x0AFFFFFF, k)));
        }
        if (note == null) {
            g.text(label, x + 2, y + 1, fade(on ? TEXT : Ui.tn(MUTED)));
            toggle(g, id, x + w - 24, y - 1, on, flip);
        } else {
            g.text(label, x + 2, y + 1, fade(TEXT));
            g.text(note, x + 2, y + 12, fade(Ui.tn(MUTED)));
            toggle(g, id, x + w - 24, y + 5, on, flip);
        }
        // Added after the switch, so it matches first in click and the whole row flips with one
        // handler.
        hits.add(new Hit(id + "row", x - 4, y - 3, w + 8, h, flip, null, null));
    }

    private void toggle(Canvas g, String id, float x, float y, boolean on, Runnable flip) {
        float w = 22, h = 12;
        // t moves the knob, and hl lightens the track and grows the knob from 8 to 9 px.
        float t = anim(id, on ? 1 : 0, 14);
        boolean over = hover(x - 2, y - 2, w + 4, h + 4);
        float hl = anim(id + "h", over ? 1 : 0, 14);

        int acc = accent();
        int topCol = Colors.mix(0x30FFFFFF, Colors.mix(acc, 0xFFFFFFFF, 0.18f), t);
        int bottomCol = Colors.mix(Ui.tn(WELL), acc, t);
        g.fill(x, y, w, h, h / 2, fade(Colors.mix(topCol, 0xFFFFFFFF, hl * 0.08f)), fade(bottomCol));
        g.ring(x, y, w, h, h / 2, 1, fade(0x33FFFFFF), fade(0x0DFFFFFF));
        float k = 8 + hl;
        // The knob travels from x+2 to x+w-2-k.
        float kx = x + 2 + (w - 4 - k) * t, ky = y + (h - k) / 2;
        g.shadow(kx, ky + 0.5f, k, k, k / 2, 2, fade(0x70000000));
        g.fill(kx, ky, k, k, k / 2, fade(0xFFF2EDFC), fade(Ui.tn(0xFFD4C9EC)));
        hits.add(new Hit(id, x - 2, y - 2, w + 4, h + 4, flip, null, null));
    }

    private void slider(Canvas g, String id, String label, float x, float y, float w,
                        float v, float lo, float hi, float step, DoubleConsumer set, String shown) {
        g.text(label, x, y, fade(Ui.tn(MUTED)));
        g.text(shown, x + w - g.width(shown), y, fade(TEXT));

        float ty = y + 11, th = 4;
        // Position in 0..1. A radius of 2.5 on 0..10 gives 0.25.
        float t = Colors.clamp((v - lo) / (hi - lo), 0, 1);
        boolean held = id.equals(active);
        // held is needed because hover reports false during any drag.
        float k = anim(id, held || hover(x - 4, ty - 6, w + 8, th + 12) ? 1 : 0, 16);
        // The drawn fill eases toward t, so scroll and reset changes glide.
        float at = anim(id + "v", t, 22);

        int acc = accent();
        g.fill(x, ty, w, th, th / 2, fade(Ui.tn(WELL)));
        // At least th wide, so the rounded fill still shows at zero.
        g.fill(x, ty, Math.max(th, w * at), th, th / 2, fade(Colors.mix(acc, 0xFFFFFFFF, 0.25f)), fade(acc));

        float s = 8 + k * 2, kx = x + w * at - s / 2, ky = ty + th / 2 - s / 2;
        // The halo grows and fades in with hover.
        if (k > 0.01f) {
            g.fill(kx - 3 * k, ky - 3 * k, s + 6 * k, s + 6 * k, (s + 6 * k) / 2,
                    fade(Colors.alpha(acc & 0xFFFFFF | 0x40000000, k)));
        }
        g.shadow(kx, ky + 0.5f, s, s, s / 2, 2.5f, fade(0x80000000));
        g.fill(kx, ky, s, s, s / 2, fade(0xFFF2EDFC), fade(Ui.tn(0xFFD4C9EC)));

        // Maps the pointer's x across the track to lo..hi and snaps it. At 37% of a 0..10, step
        // 0.1 slider the value is 3.7.
        Drag d = (px, py) -> set.accept(snap(lo + (hi - lo) * Colors.clamp((float) ((px - x) / w), 0, 1), step, lo, hi));
        // The region is 14 px tall around the 4 px track (ty-7 to ty+7). Scroll uses only the
        // sign, 5 steps per notch from this frame's v. For strength that is ±0.25.
        hits.add(new Hit(id, x - 4, ty - 7, w + 8, th + 14, null, d,
                amount -> set.accept(snap(v + (float) Math.signum(amount) * step * 5, step, lo, hi))));
    }

    private void segmented(Canvas g, String id, float x, float y, float w, float h, String[] items,
                           int sel, IntConsumer pick) {
        g.fill(x, y, w, h, h / 2, fade(Ui.tn(WELL)));
        g.ring(x, y, w, h, h / 2, 1, fade(Ui.tn(EDGE)), fade(0x0AFFFFFF));

        // Lay the items out by measured width, then send the highlight gliding between them.
        int n = items.length;
        float[] edge = new float[n + 1];
        float sum = 0;
        for (String s : items) sum += g.width(s);
        // Each item gets its text width plus an equal share of the leftover. edge[n] is forced to
        // x+w against float drift. For w 130 and widths 40 and 30: pad 30, with edges at x, x+70
        // and x+130.
        float pad = (w - sum) / n;
        edge[0] = x;
        for (int i = 0; i < n; i++) edge[i + 1] = edge[i] + g.width(items[i]) + pad;
        edge[n] = x + w;

        // The highlight's left edge and width ease separately toward the selected slot.
        float px = anim(id, edge[sel], 16), pw = anim(id + "w", edge[sel + 1] - edge[sel], 16);
        int acc = accent();
        g.shadow(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, 3, fade(0x60000000));
        g.fill(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, fade(0x36FFFFFF), fade(0x1CFFFFFF));
        g.ring(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, 1, fade(Colors.alpha(acc, 0.75f)), fade(Colors.alpha(acc, 0.25f)));

        for (int i = 0; i < n; i++) {
            float ix = edge[i], iw = edge[i + 1] - ix;
            boolean over = hover(ix, y, iw, h);
            float k = anim(id + i, over ? 1 : 0, 14);
            // The selected item uses full text colour, and others brighten up to 60% of the way
            // there on hover.
            int col = i == sel ? TEXT : Colors.mix(Ui.tn(MUTED), TEXT, k * 0.6f);
            g.text(items[i], ix + (iw - g.width(items[i])) / 2, y + (h - 8) / 2, fade(col));
            int idx = i;
            // Every item gets the same scroll action: a positive amount selects the previous item,
            // wrapping. floorMod(0-1, 2) is 1.
            hits.add(new Hit(id + i, ix, y, iw, h, () -> pick.accept(idx), null,
                    amount -> pick.accept(Math.floorMod(sel - (int) Math.signum(amount), n))));
        }
    }

    private void button(Canvas g, String id, String label, float x, float y, float w, boolean main, Runnable run) {
        float h = 18;
        boolean over = hover(x, y, w, h);
        float k = anim(id, over ? 1 : 0, 14);

        int acc = accent();
        g.shadow(x, y + 1, w, h, 7, 5, fade(0x70000000));
        if (main) {
            g.fill(x, y, w, h, 7, fade(Colors.mix(Colors.mix(acc, 0xFFFFFFFF, 0.22f), 0xFFFFFFFF, k * 0.12f)),
                    fade(Colors.mix(acc, 0xFFFFFFFF, k * 0.08f)));
            g.ring(x, y, w, h, 7, 1, fade(0x55FFFFFF), fade(0x14FFFFFF));
        } else {
            g.fill(x, y, w, h, 7, fade(Colors.mix(0x26FFFFFF, 0x3DFFFFFF, k)),
                    fade(Colors.mix(0x12FFFFFF, 0x22FFFFFF, k)));
            g.ring(x, y, w, h, 7, 1, fade(0x2EFFFFFF), fade(0x0AFFFFFF));
        }
        // Dark label on a bright button, light on a dark one, so both read equally well.
        int tc = main && Colors.luma(acc) > 0.62f ? 0xFF15161B : TEXT;
        g.text(label, x + (w - g.width(label)) / 2, y + 5, fade(tc));
        hits.add(new Hit(id, x, y, w, h, run, null, null));
    }

    // ===== color ========================================================================

    private void picker(Canvas g, String id, Layer l, float[] hsv, float x, float y, float w, float h) {
        // The saturation/value box takes 52% of the width, and the hue bar and hex row share the
        // rest after a 10 px gap.
        float sw = Math.round(w * 0.52f);
        int hueCol = 0xFF000000 | Colors.fromHsv(hsv[0], 1, 1);

        // Saturation and value: saturate toward the hue, then fade to black.
        g.shadow(x, y + 1, sw, h, 7, 5, fade(0x70000000));
        g.sv(x, y, sw, h, 7, fade(hueCol));
        g.ring(x, y, sw, h, 7, 1, fade(0x33FFFFFF), fade(0x14FFFFFF));
        // Saturation runs along x, and value runs along y with the top as value 1.
        float mxp = x + hsv[1] * sw, myp = y + (1 - hsv[2]) * h;
        g.shadow(mxp - 4.5f, myp - 4.5f, 9, 9, 4.5f, 2, fade(0x90000000));
        g.fill(mxp - 4.5f, myp - 4.5f, 9, 9, 4.5f, fade(0xFFF2EDFC));
        g.fill(mxp - 3, myp - 3, 6, 6, 3, fade(0xFF000000 | l.color));
        // Hue is kept, and typing ends so the field shows the new colour and a later commitHex
        // cannot overwrite it.
        hits.add(new Hit(id + "sv", x, y, sw, h, null, (px, py) -> {
            hsv[1] = Colors.clamp((float) ((px - x) / sw), 0, 1);
            hsv[2] = 1 - Colors.clamp((float) ((py - y) / h), 0, 1);
            l.color = Colors.fromHsv(hsv[0], hsv[1], hsv[2]);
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
        hits.add(new Hit(id + "hue", rx - 3, y - 3, rw + 6, 18, null, (px, py) -> {
            // Keeps hue within [0,1), the same range the scroll handler's modulo produces.
            hsv[0] = Colors.clamp((float) ((px - rx) / rw), 0, 0.9999f);
            l.color = Colors.fromHsv(hsv[0], hsv[1], hsv[2]);
            typing = false;
        }, amount -> {
            // Adding 1 before % keeps the result non-negative: 0.005 - 0.01 + 1 gives 0.995.
            hsv[0] = (hsv[0] + (float) Math.signum(amount) * 0.01f + 1) % 1;
            l.color = Colors.fromHsv(hsv[0], hsv[1], hsv[2]);
            typing = false;
        }));

        // Hex entry: click in and type. Focus shows as an accent ring, not a bracket.
        float fy = y + 20, sq = 18, fw = rw - sq - 52;
        // Focus shows only while typing, with no drag running, for the layer of the current tab.
        boolean focus = typing && active == null && tabLayer() == l;
        float k = anim(id + "hex", focus ? 1 : (hover(rx, fy, fw, sq) ? 0.4f : 0), 14);
        g.fill(rx, fy, fw, sq, 7, fade(Ui.tn(WELL)), fade(0x30000000));
        g.ring(rx, fy, fw, sq, 7, 1, fade(Colors.mix(Ui.tn(EDGE), accent(), k)),
                fade(Colors.mix(0x0AFFFFFF, accent(), k * 0.5f)));

        // While focused the raw buffer is shown, and it turns a warning colour until it holds 3 or
        // 6 hex digits.
        String shown = focus ? "#" + hex : Colors.hex(l.color);
        g.text(shown, rx + 7, fy + 5, fade(focus && !valid(hex) ? 0xFFFF8080 : TEXT));
        // The caret shows for the first 0.55 s of every second of clock.
        if (focus && clock % 1f < 0.55f) {
            float cx = rx + 7 + g.width(shown) + 1;
            g.fill(cx, fy + 4, 1, 10, 0, fade(TEXT));
        }
        // A click while already typing keeps the buffer. Otherwise the field loads the layer
        // colour minus the first character of Colors.hex, since the field draws its own '#'.
        hits.add(new Hit(id + "hexf", rx, fy, fw, sq, () -> {
            if (typing) return;
            typing = true;
            hex = Colors.hex(l.color).substring(1);
        }, null, null));

        // Preset: the HUD accent colour, one click away.
        float ax = rx + fw + 4;
        // Only the low 24 bits are kept. The ring is bright when the layer's RGB equals them.
        int azc = Hud.ac() & 0xFFFFFF;
        g.fill(ax, fy, 42, sq, 7, fade(0xFF000000 | Colors.mix(0xFF000000 | azc, 0xFFFFFFFF, 0.12f)),
                fade(0xFF000000 | azc));
        g.ring(ax, fy, 42, sq, 7, 1, fade((l.color & 0xFFFFFF) == azc ? 0xFFFFFFFF : 0x55FFFFFF));
        g.text("Azure", ax + (42 - g.width("Azure")) / 2, fy + 5, fade(0xFFFFFFFF));
        hits.add(new Hit(id + "az", ax, fy, 42, sq, () -> {
            l.color = azc;
            // Also updates the picker state so its markers move to the preset.
            System.arraycopy(Colors.hsv(azc), 0, hsv, 0, 3);
        }, null, null));

        // Swatch: the colour that will actually be drawn.
        float sx = rx + rw - sq;
        g.shadow(sx, fy + 1, sq, sq, 7, 4, fade(Colors.alpha(0xFF000000 | l.color, 0.45f)));
        g.fill(sx, fy, sq, sq, 7, fade(0xFF000000 | Colors.mix(0xFF000000 | l.color, 0xFFFFFFFF, 0.18f)),
                fade(0xFF000000 | l.color));
        g.ring(sx, fy, sq, sq, 7, 1, fade(0x55FFFFFF), fade(0x14FFFFFF));
    }

    private Layer tabLayer() {
        // Null on the effects and show tabs, so commitHex, paste and type leave colours alone
        // there.
        return tab == 0 ? Config.get().fire : tab == 1 ? Config.get().soul : null;
    }

    private float[] tabHsv() {
        return tab == 0 ? fireHsv : tab == 1 ? soulHsv : null;
    }

    private void sync() {
        System.arraycopy(Colors.hsv(Config.get().fire.color), 0, fireHsv, 0, 3);
        System.arraycopy(Colors.hsv(Config.get().soul.color), 0, soulHsv, 0, 3);
    }

    private void commitHex() {
        if (!typing) return;
        typing = false;
        Layer l = tabLayer();
        // Focus is always dropped. An invalid buffer is discarded without changing the colour.
        if (l != null && valid(hex)) apply(l, hex);
    }

    private void apply(Layer l, String s) {
        // l.color is the fallback Colors.parse gets.
        int c = Colors.parse(s, l.color);
        l.color = c;
        float[] hsv = tabHsv();
        if (hsv != null) System.arraycopy(Colors.hsv(c), 0, hsv, 0, 3);
    }

    private static boolean valid(String s) {
        // Exactly 3 or 6 hex digits. An empty buffer fails.
        return (s.length() == 6 || s.length() == 3) && s.chars().allMatch(ch -> Character.digit(ch, 16) >= 0);
    }

    // ===== input =========================================================================

    public boolean click(double x, double y, int button) {
        pointerX = x;
        pointerY = y;
        // Only button 0 is handled, though the pointer still updates.
        if (button != 0) return false;

        // Walks backwards so the topmost region wins and only one handler runs per click.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit h = hits.get(i);
            if (!h.in(x, y)) continue;
            // Clicking the hex field skips the commit; its click handler keeps an open buffer and
            // otherwise loads it from the layer's current colour.
            if (!h.id.endsWith("hexf")) commitHex();
            if (h.drag != null) {
                active = h.id;
                drag = h.drag;
                // The drag fires at once, so pressing on a track jumps the value to the press
                // point.
                drag.to(x, y);
            }
            if (h.click != null) h.click.run();
            return true;
        }
        // A click on empty space also commits the hex edit.
        commitHex();
        return false;
    }

    public boolean release(double x, double y, int button) {
        // Reports whether a drag ended. The button and position are ignored.
        boolean was = drag != null;
        drag = null;
        active = null;
        return was;
    }

    public boolean dragged(double x, double y) {
        pointerX = x;
        pointerY = y;
        if (drag == null) return false;
        drag.to(x, y);
        return true;
    }

    public boolean scroll(double x, double y, double amount) {
        if (amount == 0) return false;
        // The topmost scrollable region under the event's own coordinates wins. Unlike click, this
        // does not commit a hex edit.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit h = hits.get(i);
            if (h.scroll != null && h.in(x, y)) {
                h.scroll.accept(amount);
                return true;
            }
        }
        return false;
    }

    public boolean key(int action) {
        if (typing) {
            Layer l = tabLayer();
            switch (action) {
                case BACK -> {
                    if (!hex.isEmpty()) hex = hex.substring(0, hex.length() - 1);
                }
                case ENTER -> commitHex();
                // Drops focus and the buffer. Colours already applied by type or paste stay.
                case ESCAPE -> typing = false;
                case PASTE -> {
                    String s = clipboard.get();
                    if (s != null && l != null) {
                        // Strips surrounding whitespace and every '#'. Three or six digits replace
                        // the buffer and apply at once, and focus stays.
                        String t = s.trim().replace("#", "");
                        if (valid(t)) {
                            hex = t.toUpperCase(Locale.ROOT);
                            apply(l, hex);
                        }
                    }
                }
                case COPY -> { }
                default -> {
                    return false;
                }
            }
            return true;
        }

        if (action == TAB) {
            // Switches tab without resetting tabK, so no slide-in. This is only reached while not
            // typing, so no edit is pending.
            tab = (tab + 1) % TABS.length;
            return true;
        }
        return false;
    }

    public boolean type(int codepoint) {
        if (!typing) return false;
        // Non-hex characters are swallowed (true) rather than passed on.
        if (Character.digit(codepoint, 16) < 0) return true;
        if (hex.length() < 6) {
            hex += Character.toUpperCase((char) codepoint);
            Layer l = tabLayer();
            // The colour applies live on the sixth digit, and a 3-digit buffer waits for Enter or
            // a commit.
            if (l != null && hex.length() == 6) apply(l, hex);
        }
        return true;
    }

    public boolean typing() { return typing; }

    // ===== helpers =======================================================================

    private int accent() {
        return Ui.tn(0xFFB06BFF);
    }

    private boolean hover(float x, float y, float w, float h) {
        // False during any drag, so nothing else highlights while a control is held.
        return drag == null && pointerX >= x && pointerY >= y && pointerX < x + w && pointerY < y + h;
    }

    // Frame-rate independent exponential easing that snaps once close enough.
    private float anim(String key, float target, float speed) {
        Float cur = animStates.get(key);
        // The first call for a key returns the target, so controls appear already settled.
        float v = cur == null ? target : ease(cur, target, speed);
        animStates.put(key, v);
        return v;
    }

    private float ease(float cur, float to, float speed) {
        // The fraction moved per frame is 1-e^(-speed·dt): at speed 10 and dt 1/60, about 0.154.
        float v = cur + (to - cur) * (1 - (float) Math.exp(-speed * frameDt));
        return Math.abs(to - v) < 0.0005f ? to : v;
    }

    private int fade(int argb) {
        // Gives Colors.alpha the product open × contentAlpha, so everything fades with opening and
        // tab content also with its slide-in.
        return Colors.alpha(argb, open * contentAlpha);
    }

    private static float snap(float v, float step, float lo, float hi) {
        // Rounds to a multiple of step counted from zero, not from lo, then clamps. For falloff,
        // 0.27 becomes 0.25.
        float s = Math.round(v / step) * step;
        return Colors.clamp(s, lo, hi);
    }

    /**
     * Locale.ROOT keeps '.' as the decimal separator.
     */
    private static String fmt1(float v) { return String.format(Locale.ROOT, "%.1f", v); }
    private static String fmt2(float v) { return String.format(Locale.ROOT, "%.2f", v); }
}
