/*
 * Runs an immediate-mode settings overlay that edits the live Config in place. Draw lays out the
 * panel, the preview, the tab bar and the active tab's controls, and each control paints itself
 * through Canvas and appends a Hit to hitList. The host must call draw before routing input,
 * because click, dragged, scroll, key and type all act on the hits and state left by the latest
 * frame. Animation state lives in fx and is eased with the frame time draw measures, while fade
 * scales every colour by the panel's opening ease. Done saves, Cancel restores the snapshot taken
 * at construction, and both then run the close callback.
 */
package hits.glow.ui;

import hits.glow.Anim;
import hits.glow.Colors;
import hits.glow.Config;
import hits.glow.Layer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

/**
 * The settings menu. Controls are drawn immediate-mode: every frame rebuilds the
 * list of hit areas (id, rectangle, click, drag and scroll handlers) that mouse
 * and keyboard input is dispatched against.
 */
public final class Menu {
    /**
     * Action codes the host passes to key; only BACK, ENTER, ESCAPE, PASTE and COPY matter while
     * typing hex, and TAB only when not typing.
     */
    public static final int BACK = 1;
    public static final int ENTER = 2;
    public static final int ESCAPE = 3;
    public static final int TAB = 4;
    public static final int PASTE = 5;
    public static final int COPY = 6;

    /**
     * Receives absolute mouse coordinates on the initial press and on every later dragged call
     * until release.
     */
    public interface Drag { void to(double px, double py); }

    /**
     * One interactive rectangle for the current frame; any of click, drag and scroll may be null,
     * and the id is also what active compares against.
     */
    private record Hit(
        String id,
        float x,
        float y,
        float w,
        float h,
        Runnable click,
        Drag drag,
        DoubleConsumer scroll
    ) {
        /**
         * Half-open bounds, so a point on the right or bottom edge belongs to the next rectangle
         * rather than both.
         */
        boolean in(double px, double py) {
            return px >= x && py >= y && px < x + w && py < y + h;
        }
    }

    private static final int TEXT = 0xFFF3F4F8;
    private static final int MUTED = 0xFF9BA1AE;
    private static final int WELL = 0x42000000;
    private static final int EDGE = 0x21FFFFFF;

    /**
     * Indexed in parallel with BACKDROP_NAMES; backdrop holds an index into both.
     */
    private static final int[] BACKDROPS = {0xFF0C0D12, 0xFF2E4A66, 0xFF55743F, 0xFFD8D2C4};
    private static final String[] BACKDROP_NAMES = {"Night", "Sky", "Grass", "Sand"};

    private static final String[] TABS = {"Eyes", "Body", "Effects", "Show"};

    private final Runnable close;
    private final Supplier<String> clipboard;
    private final Config start;
    /**
     * Rebuilt from empty each frame in paint order, so later entries sit visually on top and input
     * scans it from the end.
     */
    private final List<Hit> hitList = new ArrayList<>();
    /**
     * Per-key animation values; keys must be unique per control, which is why controls derive
     * suffixed keys such as id + "v" or id + "h".
     */
    private final Map<String, Float> fx = new HashMap<>();
    /**
     * HSV state for each layer, kept in step with the layer colours by picker, apply and sync
     * rather than re-derived from the colour every frame.
     */
    private final float[] eyeHsv;
    private final float[] bodyHsv;

    /**
     * Id of the hit being dragged, or null; slider uses it to keep its knob enlarged while held
     * even if the pointer leaves the track.
     */
    private String active;
    private Drag drag;

    private int tab;
    private int backdrop;
    /**
     * True while the hex field of the current tab's layer is taking keystrokes into hex.
     */
    private boolean typing;
    private String hex = "";

    /**
     * Opening progress from 0 to 1, eased in draw and used by fade; it starts at 0 so the first
     * frames fade in.
     */
    private float open;
    private long last;
    private float dt;
    private float clock;
    private double mx;
    private double my;
    private String tip;

    /**
     * Takes a deep enough snapshot for cancel to restore, through Config.copy, before any control
     * edits the live Config.
     */
    public Menu(Runnable close, Supplier<String> clipboard) {
        this.close = close;
        this.clipboard = clipboard;
        this.start = Config.get().copy();
        this.eyeHsv = Colors.hsv(Config.get().eyes.color);
        this.bodyHsv = Colors.hsv(Config.get().body.color);
    }

    /**
     * Copies the snapshot again so start itself is never handed out and stays reusable.
     */
    public void cancel() {
        Config.set(start.copy());
    }

    /**
     * Commits any typed hex first so a pending entry is not lost, then lets Config.fix adjust
     * values before writing.
     */
    public void save() {
        commitHex();
        Config.get().fix();
        Config.save();
    }

    public void draw(Canvas g, int width, int height, double mouseX, double mouseY) {
        var now = System.nanoTime();
        // The first frame has last == 0 and gets dt 0, so no animation moves; later gaps are
        // capped at 0.1 s so a stall does not jump every ease to its end.
        dt = last == 0 ? 0 : Math.min((now - last) / 1_000_000_000f, 0.1f);
        last = now;
        clock += dt;
        mx = mouseX;
        my = mouseY;
        // Clearing here means input between frames only sees controls that were drawn in the
        // latest frame.
        hitList.clear();
        tip = null;
        open = ease(open, 1, 9f);

        var c = Config.get();
        // The panel is at most 430 by 252 and keeps a 12 px margin on each side and 6 px above and
        // below on small screens, centred in both axes.
        var cw = Math.min(width - 24, 430);
        var ch = Math.min(height - 12, 252);
        var x = (width - cw) / 2f;
        var y = (height - ch) / 2f;
        var acc = accent();

        g.fill(0, 0, width, height, 0, fade(0x22000000), fade(0x7A000000));
        g.shadow(x + cw * 0.18f, y + ch * 0.12f, cw * 0.64f, ch * 0.64f, 60, 70, fade(Colors.alpha(acc, 0.13f)));
        g.shadow(x, y + 10, cw, ch, 16, 28, fade(0x99000000));
        g.fill(x, y, cw, ch, 14, fade(0xAE262833), fade(0xC20F1015));
        g.ring(x, y, cw, ch, 14, 1, fade(0x5CFFFFFF), fade(0x0FFFFFFF));

        header(g, c, x, y, cw);
        g.fill(x + 16, y + 32, cw - 32, 1, 0, fade(0x16FFFFFF));

        var top = y + 42;
        var bottom = y + ch - 36;
        var lw = Math.max(108f, Math.min(146f, cw * 0.34f));
        var lx = x + 14;
        preview(g, lx, top, lw, bottom - top);

        var rx = lx + lw + 12;
        var rw = x + cw - 14 - rx;
        // Pending hex is committed before the tab changes because commitHex finds its layer
        // through the current tab.
        segmented(g, "tabs", rx, top, rw, 18, TABS, tab, i -> {
            commitHex();
            tab = i;
        });

        var cy = top + 26;
        var space = bottom - cy;
        switch (tab) {
            case 0 -> layer(g, "e", "Eye glow", c.eyes, eyeHsv, rx, cy, rw, space);
            case 1 -> layer(g, "b", "Body glow", c.body, bodyHsv, rx, cy, rw, space);
            case 2 -> effects(g, c, rx, cy, rw);
            default -> show(g, c, rx, cy, rw);
        }

        footer(g, x, y + ch - 28, cw);

        // Controls set tip while drawing, so the tooltip is painted last and lies over everything.
        if (tip != null) {
            var tw = g.width(tip) + 12;
            // Shifted left to stay 4 px inside the right edge and kept at least 2 px below the
            // top.
            var tx = (float) Math.min(mx + 10, width - tw - 4);
            var ty = (float) Math.max(my - 18, 2);
            g.shadow(tx, ty, tw, 15, 5, 6, fade(0x90000000));
            g.fill(tx, ty, tw, 15, 5, fade(0xEE2A2C36), fade(0xEE1B1C23));
            g.ring(tx, ty, tw, 15, 5, 1, fade(0x33FFFFFF), fade(0x0FFFFFFF));
            g.text(tip, tx + 6, ty + 4, fade(TEXT));
        }
    }

    /**
     * Draws the title and the master switch with an On or Off label beside it.
     */
    private void header(Canvas g, Config c, float x, float y, float w) {
        g.text("Totem Glow", x + 16, y + 12, fade(TEXT));
        var state = c.enabled ? "On" : "Off";
        var tx = x + w - 38;
        var lx = tx - 6 - g.width(state);
        Runnable flip = () -> c.enabled = !c.enabled;
        g.text(state, lx, y + 12, fade(c.enabled ? TEXT : MUTED));
        toggle(g, "master", tx, y + 10, c.enabled, flip);
        // Added after the toggle's own hit and covering it, so clicks on the label or the switch
        // find this hit first and flip once.
        hitList.add(new Hit("masterrow", lx - 4, y + 6, tx + 26 - (lx - 4), 18, flip, null, null));
    }

    /**
     * Draws the backdrop-coloured preview, a bobbing totem and a row of dots that choose the
     * backdrop.
     */
    private void preview(Canvas g, float x, float y, float w, float h) {
        g.fill(x, y, w, h, 10, fade(0x30000000), fade(0x58000000));

        // Blend between neighbouring backdrops while the selection animates.
        var bgT = anim("bg", backdrop, 10);
        // bgT is the eased backdrop index; moving from 0 to 2 it passes 1.5, where Sky and Grass
        // are mixed half and half.
        var from = BACKDROPS[(int) Math.floor(bgT) % BACKDROPS.length];
        var to = BACKDROPS[(int) Math.ceil(bgT) % BACKDROPS.length];
        var bg = Colors.mix(from, to, bgT - (float) Math.floor(bgT));
        g.fill(x + 3, y + 3, w - 6, h - 6, 8, fade(Colors.alpha(bg, 0.9f)), fade(Colors.mix(bg, 0xFF000000, 0.35f)));
        g.ring(x, y, w, h, 10, 1, fade(0x38FFFFFF), fade(0x0AFFFFFF));
        var label = Colors.luma(bg) > 0.55f ? 0xAA000000 : 0x99FFFFFF;
        g.text("Preview", x + 10, y + 9, fade(label));

        // Example: w 146, h 170 gives min(118, 120) * 0.82 = 96.76, rounded to 6 blocks of 16, so
        // 96; this fits under 126 and is kept.
        var size = Math.max(32, Math.min(w - 28, h - 50) * 0.82f);
        size = Math.round(size / 16) * 16; // exact multiple of the block, so its pixels are clean
        // Rounding up may exceed the room left around the totem, so one block is taken back.
        if (size > Math.min(w - 20, h - 44)) {
            size -= 16;
        }
        // Gentle vertical bob of a few pixels.
        var bob = (float) Math.sin(clock * 1.7f) * 2.5f;
        g.totem(x + (w - size) / 2, y + (h - size) / 2 - 3 + bob, size);

        // Every background on one line as a dot, the selected one ringed.
        var d = 8f;
        var gap = 7f;
        // Total width of the dots plus gaps, used to centre the row.
        var total = BACKDROPS.length * d + (BACKDROPS.length - 1) * gap;
        var dx = x + (w - total) / 2;
        var dy = y + h - 17;
        for (var i = 0; i < BACKDROPS.length; i++) {
            var px = dx + i * (d + gap);
            // The hover area is 3 px wider on every side than the dot, and the dot grows by up to
            // 2 px per side around its centre.
            var over = hover(px - 3, dy - 3, d + 6, d + 6);
            var k = anim("dot" + i, over ? 1 : 0, 16);
            var s = d + k * 2;
            g.fill(px - k, dy - k, s, s, s / 2, fade(BACKDROPS[i]));
            g.ring(px - k - 1.5f, dy - k - 1.5f, s + 3, s + 3, (s + 3) / 2, 1,
                fade(i == backdrop ? 0xDDFFFFFF : 0x40FFFFFF));
            if (over) tip = BACKDROP_NAMES[i];
            var idx = i;
            hitList.add(new Hit("dot" + i, px - 3, dy - 3, d + 6, d + 6, () -> backdrop = idx, null, null));
        }
    }

    /**
     * Layer tabs stack the enable row, the colour picker and three sliders, sizing the picker from
     * the room left.
     */
    private void layer(Canvas g, String id, String name, Layer l, float[] hsv, float x, float y, float w, float space) {
        row(g, id + "on", name, null, x, y, w, l.on, () -> l.on = !l.on);
        // Example: a full 252-high panel gives space 148, so step 24 and a picker height of
        // min(56, 148 - 43 - 48) = 56.
        var step = space >= 140 ? 24f : 22f;
        var ph = Math.max(34f, Math.min(56f, space - 43 - step * 2));
        var py = y + 22;
        picker(g, id, l, hsv, x, py, w, ph);

        var sy = py + ph + 8;
        // Each slider shows its value with fixed decimals via fmt1 or fmt2.
        slider(g, id + "r", "Radius", x, sy, w, l.radius, 0, 10, 0.1f, v -> l.radius = (float) v, fmt1(l.radius));
        slider(g, id + "s", "Strength", x, sy + step, w, l.strength, 0, 5, 0.05f, v -> l.strength = (float) v, fmt2(l.strength));
        slider(g, id + "f", "Falloff", x, sy + step * 2, w, l.falloff, 0.25f, 3, 0.05f, v -> l.falloff = (float) v, fmt2(l.falloff));
    }

    private void effects(Canvas g, Config c, float x, float y, float w) {
        g.text("Animation", x, y + 1, fade(MUTED));
        var all = Anim.values();
        var names = new String[all.length];
        for (var i = 0; i < all.length; i++) {
            names[i] = all[i].label;
        }
        // Labels are built in Anim.values() order, so a picked index maps straight back through
        // all[i] and the selected index is the ordinal.
        segmented(g, "anim", x, y + 12, w, 16, names, c.anim.ordinal(), i -> c.anim = all[i]);

        slider(g, "speed", "Speed", x, y + 36, w, c.speed, 0.1f, 4, 0.05f, v -> c.speed = (float) v, fmt1(c.speed) + "x");
        slider(g, "inner", "Glow over totem", x, y + 58, w, c.inner, 0, 1, 0.01f, v -> c.inner = (float) v, Math.round(c.inner * 100) + "%");

        var sw = Math.min(130f, w * 0.52f);
        g.text("Blend", x, y + 88, fade(MUTED));
        segmented(g, "blend", x + w - sw, y + 84, sw, 16, new String[]{"Additive", "Screen"}, c.screen ? 1 : 0, i -> c.screen = i == 1);
        g.text("Quality", x, y + 110, fade(MUTED));
        segmented(g, "fast", x + w - sw, y + 106, sw, 16, new String[]{"High", "Fast"}, c.fast ? 1 : 0, i -> c.fast = i == 1);
    }

    private void show(Canvas g, Config c, float x, float y, float w) {
        // Rows with a note are 26 high, so a 30 px pitch leaves 4 px between them.
        row(g, "hand", "First person", "In your hands", x, y, w, c.hand, () -> c.hand = !c.hand);
        row(g, "gui", "Hotbar and inventory", "Item slots in menus", x, y + 30, w, c.gui, () -> c.gui = !c.gui);
        row(g, "world", "World", "Dropped, framed, held by mobs", x, y + 60, w, c.world, () -> c.world = !c.world);
        row(g, "pop", "Totem pop", "When it saves you", x, y + 90, w, c.pop, () -> c.pop = !c.pop);
    }

    private void footer(Canvas g, float x, float y, float w) {
        var bw = 60f;
        var right = x + w - 14;
        // Done at the right edge, Cancel right next to it.
        button(g, "done", "Done", right - bw, y, bw, true, () -> {
            save();
            close.run();
        });
        button(g, "cancel", "Cancel", right - bw * 2 - 8, y, bw, false, () -> {
            cancel();
            close.run();
        });
        // Replaces the live Config with a fresh one, then refreshes the cached HSV arrays that
        // would otherwise still hold the old colours.
        button(g, "reset", "Defaults", x + 14, y, bw + 6, false, () -> {
            Config.set(new Config());
            sync();
        });
    }

    /**
     * A labelled toggle whose whole row, padded by 4 px sideways and 3 px up, is clickable.
     */
    private void row(Canvas g, String id, String label, String note, float x, float y, float w, boolean on, Runnable flip) {
        var h = note == null ? 16f : 26f;
        var over = hover(x - 4, y - 3, w + 8, h);
        var k = anim(id + "row", over ? 1 : 0, 14);
        if (k > 0.01f) {
            g.fill(x - 4, y - 3, w + 8, h, 7, fade(Colors.alpha(0x16FFFFFF, k)), fade(Colors.alpha(0x0AFFFFFF, k)));
        }
        if (note == null) {
            g.text(label, x + 2, y + 1, fade(on ? TEXT : MUTED));
            toggle(g, id, x + w - 24, y - 1, on, flip);
        } else {
            g.text(label, x + 2, y + 1, fade(TEXT));
            g.text(note, x + 2, y + 12, fade(MUTED));
            toggle(g, id, x + w - 24, y + 5, on, flip);
        }
        // Added after the toggle's hit and covering it, so the reverse scan hits this one and flip
        // runs once per click.
        hitList.add(new Hit(id + "row", x - 4, y - 3, w + 8, h, flip, null, null));
    }

    /**
     * Draws a pill switch whose knob position and track colour follow an eased on value.
     */
    private void toggle(Canvas g, String id, float x, float y, boolean on, Runnable flip) {
        var w = 22f;
        var h = 12f;
        var t = anim(id, on ? 1 : 0, 14);
        var over = hover(x - 2, y - 2, w + 4, h + 4);
        var hl = anim(id + "h", over ? 1 : 0, 14);
        var acc = accent();

        // The track fades to the accent colour when on.
        var topCol = Colors.mix(0x30FFFFFF, Colors.mix(acc, 0xFFFFFFFF, 0.18f), t);
        var bottomCol = Colors.mix(0x42000000, acc, t);
        g.fill(x, y, w, h, h / 2, fade(Colors.mix(topCol, 0xFFFFFFFF, hl * 0.08f)), fade(bottomCol));
        g.ring(x, y, w, h, h / 2, 1, fade(0x33FFFFFF), fade(0x0DFFFFFF));

        // The knob grows slightly while hovered.
        var k = 8 + hl;
        // The knob slides from 2 px inside the left end to 2 px inside the right as t goes from 0
        // to 1.
        var kx = x + 2 + (w - 4 - k) * t;
        var ky = y + (h - k) / 2;
        g.shadow(kx, ky + 0.5f, k, k, k / 2, 2, fade(0x70000000));
        g.fill(kx, ky, k, k, k / 2, fade(0xFFFFFFFF), fade(0xFFE4E7EE));
        hitList.add(new Hit(id, x - 2, y - 2, w + 4, h + 4, flip, null, null));
    }

    /**
     * Draws a labelled track whose fill and knob follow the value, and registers drag and scroll
     * handlers that write through set.
     */
    private void slider(Canvas g, String id, String label, float x, float y, float w, float v, float lo, float hi, float step, DoubleConsumer set, String shown) {
        g.text(label, x, y, fade(MUTED));
        g.text(shown, x + w - g.width(shown), y, fade(TEXT));
        var ty = y + 11;
        var th = 4f;
        // Normalised position; for Radius 0 to 10 a value of 2.5 gives t 0.25.
        var t = Colors.clamp((v - lo) / (hi - lo), 0, 1);
        var held = id.equals(active);
        // The knob grows while hovered or held.
        var k = anim(id, held || hover(x - 4, ty - 6, w + 8, th + 12) ? 1 : 0, 16);
        var at = anim(id + "v", t, 22); // eases; the drag under it stays 1:1
        var acc = accent();

        g.fill(x, ty, w, th, th / 2, fade(0x42000000));
        g.fill(x, ty, Math.max(th, w * at), th, th / 2, fade(Colors.mix(acc, 0xFFFFFFFF, 0.25f)), fade(acc));

        var s = 8 + k * 2;
        var kx = x + w * at - s / 2;
        var ky = ty + th / 2 - s / 2;
        if (k > 0.01f) {
            g.fill(kx - 3 * k, ky - 3 * k, s + 6 * k, s + 6 * k, (s + 6 * k) / 2, fade(Colors.alpha(0x40000000 | (acc & 0xFFFFFF), k)));
        }
        g.shadow(kx, ky + 0.5f, s, s, s / 2, 2.5f, fade(0x80000000));
        g.fill(kx, ky, s, s, s / 2, fade(0xFFFFFFFF), fade(0xFFE4E7EE));

        // Dragging maps the pointer linearly across the track width, clamps to the ends, then
        // snaps to the step.
        Drag d = (px, py) -> set.accept(snap(lo + (hi - lo) * Colors.clamp((float) ((px - x) / w), 0, 1), step, lo, hi));
        // Scroll moves five steps from the value captured at draw, in the sign of amount: Radius
        // with step 0.1 goes from 2.5 to 3.0 on one upward notch.
        hitList.add(new Hit(id, x - 4, ty - 7, w + 8, th + 14, null, d, amount -> set.accept(snap(v + (float) Math.signum(amount) * step * 5, step, lo, hi))));
    }

    /**
     * Draws a pill row of choices with an eased highlight under the selected one; sel must be a
     * valid index into items.
     */
    private void segmented(Canvas g, String id, float x, float y, float w, float h, String[] items, int sel, IntConsumer pick) {
        g.fill(x, y, w, h, h / 2, fade(0x42000000));
        g.ring(x, y, w, h, h / 2, 1, fade(0x21FFFFFF), fade(0x0AFFFFFF));
        var n = items.length;
        var edge = new float[n + 1];
        var sum = 0f;
        for (var s : items) sum += g.width(s);
        // Each item is as wide as its label plus an equal share of the spare width: w 100 with
        // labels of 20 and 30 gives pad 25 and edges at x, x + 45, x + 100.
        var pad = (w - sum) / n;
        edge[0] = x;
        for (var i = 0; i < n; i++) edge[i + 1] = edge[i] + g.width(items[i]) + pad;
        // Forced to the exact right edge so float rounding never leaves a gap or overhang.
        edge[n] = x + w;

        // The highlight eases both its left edge and its width, so it slides and resizes when the
        // selection changes.
        var px = anim(id, edge[sel], 16);
        var pw = anim(id + "w", edge[sel + 1] - edge[sel], 16);
        var acc = accent();
        g.shadow(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, 3, fade(0x60000000));
        g.fill(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, fade(0x36FFFFFF), fade(0x1CFFFFFF));
        g.ring(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, 1, fade(Colors.alpha(acc, 0.75f)), fade(Colors.alpha(acc, 0.25f)));

        for (var i = 0; i < n; i++) {
            var ix = edge[i];
            var iw = edge[i + 1] - ix;
            var over = hover(ix, y, iw, h);
            // The label brightens on hover.
            var k = anim(id + i, over ? 1 : 0, 14);
            var col = i == sel ? TEXT : Colors.mix(MUTED, TEXT, k * 0.6f);
            g.text(items[i], ix + (iw - g.width(items[i])) / 2, y + (h - 8) / 2, fade(col));
            var idx = i;
            // Scrolling anywhere on the row steps the selection and wraps: a positive amount on
            // index 0 of four gives floorMod(-1, 4) = 3.
            hitList.add(new Hit(id + i, ix, y, iw, h, () -> pick.accept(idx), null,
                amount -> pick.accept(Math.floorMod(sel - (int) Math.signum(amount), n))));
        }
    }

    /**
     * Draws a rounded button, with the main one filled in the accent colour, and runs run on
     * click.
     */
    private void button(Canvas g, String id, String label, float x, float y, float w, boolean main, Runnable run) {
        var h = 18f;
        var over = hover(x, y, w, h);
        var k = anim(id, over ? 1 : 0, 14);
        var acc = accent();

        // Every button raises off the panel with a soft shadow.
        g.shadow(x, y + 1, w, h, 7, 5, fade(0x70000000));
        if (main) {
            // The primary button gets an accent gradient.
            g.fill(x, y, w, h, 7, fade(Colors.mix(Colors.mix(acc, 0xFFFFFFFF, 0.22f), 0xFFFFFFFF, k * 0.12f)),
                fade(Colors.mix(acc, 0xFFFFFFFF, k * 0.08f)));
            g.ring(x, y, w, h, 7, 1, fade(0x55FFFFFF), fade(0x14FFFFFF));
        } else {
            g.fill(x, y, w, h, 7, fade(Colors.mix(0x26FFFFFF, 0x3DFFFFFF, k)), fade(Colors.mix(0x12FFFFFF, 0x22FFFFFF, k)));
            g.ring(x, y, w, h, 7, 1, fade(0x2EFFFFFF), fade(0x0AFFFFFF));
        }
        // Dark text replaces TEXT on the main button when the accent is bright enough that light
        // text would be hard to read.
        var tc = main && Colors.luma(acc) > 0.62f ? 0xFF15161B : TEXT;
        g.text(label, x + (w - g.width(label)) / 2, y + 5, fade(tc));
        hitList.add(new Hit(id, x, y, w, h, run, null, null));
    }

    /**
     * Draws a saturation and value square, a hue strip, a hex text field and a swatch, all writing
     * into l.color and hsv together.
     */
    private void picker(Canvas g, String id, Layer l, float[] hsv, float x, float y, float w, float h) {
        // The square takes about 52% of the width, rounded to whole pixels; the strip and hex
        // field share what is left after a 10 px gap.
        var sw = Math.round(w * 0.52f);
        var hueCol = 0xFF000000 | Colors.fromHsv(hsv[0], 1, 1);

        g.shadow(x, y + 1, sw, h, 7, 5, fade(0x70000000));
        g.sv(x, y, sw, h, 7, fade(hueCol));
        g.ring(x, y, sw, h, 7, 1, fade(0x33FFFFFF), fade(0x14FFFFFF));

        // The marker sits at saturation along x and inverted value along y, so full value is at
        // the top.
        var mxp = x + hsv[1] * sw;
        var myp = y + (1 - hsv[2]) * h;
        g.shadow(mxp - 4.5f, myp - 4.5f, 9, 9, 4.5f, 2, fade(0x90000000));
        g.fill(mxp - 4.5f, myp - 4.5f, 9, 9, 4.5f, fade(0xFFFFFFFF));
        g.fill(mxp - 3f, myp - 3f, 6, 6, 3, fade(0xFF000000 | l.color));

        // Both drags and the hue scroll set typing false, so the field shows the new colour
        // instead of stale text.
        hitList.add(new Hit(id + "sv", x, y, sw, h, null, (px, py) -> {
            hsv[1] = Colors.clamp((float) ((px - x) / sw), 0, 1);
            hsv[2] = 1 - Colors.clamp((float) ((py - y) / h), 0, 1);
            l.color = Colors.fromHsv(hsv[0], hsv[1], hsv[2]);
            typing = false;
        }, null));

        var rx = x + sw + 10;
        var rw = w - sw - 10;
        g.shadow(rx, y + 1, rw, 12, 6, 3, fade(0x60000000));
        g.hue(rx, y, rw, 12, 6, fade(0xFFFFFFFF));
        g.ring(rx, y, rw, 12, 6, 1, fade(0x33FFFFFF), fade(0x14FFFFFF));

        var hx = rx + hsv[0] * rw;
        g.shadow(hx - 3.5f, y - 2, 7, 16, 3.5f, 2, fade(0x90000000));
        g.fill(hx - 3.5f, y - 2, 7, 16, 3.5f, fade(0xFFFFFFFF), fade(0xFFE4E7EE));
        g.fill(hx - 2, y + 0.5f, 4, 11, 2, fade(hueCol));
        hitList.add(new Hit(id + "hue", rx - 3, y - 3, rw + 6, 18, null, (px, py) -> {
            // Capped just below 1, so the stored hue stays in [0, 1) like the wrapped hue from
            // scrolling.
            hsv[0] = Colors.clamp((float) ((px - rx) / rw), 0, 0.9999f);
            l.color = Colors.fromHsv(hsv[0], hsv[1], hsv[2]);
            typing = false;
        }, amount -> {
            // Adding 1 before the modulo wraps downward steps: 0.005 minus 0.01 becomes 0.995.
            hsv[0] = (hsv[0] + (float) Math.signum(amount) * 0.01f + 1) % 1;
            l.color = Colors.fromHsv(hsv[0], hsv[1], hsv[2]);
            typing = false;
        }));

        // Hex entry: click to type or paste.
        var fy = y + 20;
        var sq = 18f;
        var fw = rw - sq - 6;
        // The field shows the edit buffer only when typing, no drag is active and this layer
        // belongs to the current tab.
        var focus = typing && active == null && tabLayer() == l;
        var k = anim(id + "hex", focus ? 1 : hover(rx, fy, fw, sq) ? 0.4f : 0, 14);
        g.fill(rx, fy, fw, sq, 7, fade(0x42000000), fade(0x30000000));
        g.ring(rx, fy, fw, sq, 7, 1, fade(Colors.mix(0x21FFFFFF, accent(), k)), fade(Colors.mix(0x0AFFFFFF, accent(), k * 0.5f)));
        var shown = focus ? "#" + hex : Colors.hex(l.color);
        g.text(shown, rx + 7, fy + 5, fade(focus && !valid(hex) ? 0xFFFF8080 : TEXT));
        // The caret is visible for the first 0.55 of each second of clock.
        if (focus && (clock % 1f) < 0.55f) {
            var cx = rx + 7 + g.width(shown) + 1;
            g.fill(cx, fy + 4, 1, 10, 0, fade(TEXT));
        }
        // A second click while already typing is ignored, so the text typed so far is not reset.
        hitList.add(new Hit(id + "hexf", rx, fy, fw, sq, () -> {
            if (typing) return;
            typing = true;
            // Drops the first character of the formatted colour, since the focused field draws its
            // own "#" in front of hex.
            hex = Colors.hex(l.color).substring(1);
        }, null, null));

        var sx = rx + rw - sq;
        g.shadow(sx, fy + 1, sq, sq, 7, 4, fade(Colors.alpha(0xFF000000 | l.color, 0.45f)));
        g.fill(sx, fy, sq, sq, 7, fade(0xFF000000 | Colors.mix(0xFF000000 | l.color, 0xFFFFFFFF, 0.18f)), fade(0xFF000000 | l.color));
        g.ring(sx, fy, sq, sq, 7, 1, fade(0x55FFFFFF), fade(0x14FFFFFF));
    }

    /**
     * Null on the Effects and Show tabs, which have no colour layer; hex text is then never
     * applied.
     */
    private Layer tabLayer() {
        return tab == 0 ? Config.get().eyes : tab == 1 ? Config.get().body : null;
    }

    private float[] tabHsv() {
        return tab == 0 ? eyeHsv : tab == 1 ? bodyHsv : null;
    }

    /**
     * Copies into the existing arrays because picker handlers captured those array references.
     */
    private void sync() {
        System.arraycopy(Colors.hsv(Config.get().eyes.color), 0, eyeHsv, 0, 3);
        System.arraycopy(Colors.hsv(Config.get().body.color), 0, bodyHsv, 0, 3);
    }

    /**
     * Ends typing in every case; the text is applied only if it is 3 or 6 hex digits and a layer
     * tab is open, and is otherwise dropped.
     */
    private void commitHex() {
        if (!typing) return;
        typing = false;
        var l = tabLayer();
        if (l != null && valid(hex)) {
            apply(l, hex);
        }
    }

    /**
     * Colors.parse receives the current colour as its fallback; the current tab's HSV array is
     * refreshed to match.
     */
    private void apply(Layer l, String s) {
        var col = Colors.parse(s, l.color);
        l.color = col;
        var hsv = tabHsv();
        if (hsv != null) System.arraycopy(Colors.hsv(col), 0, hsv, 0, 3);
    }

    /**
     * Accepts exactly 3 or 6 hexadecimal digits; an empty string is rejected.
     */
    private static boolean valid(String s) {
        return (s.length() == 6 || s.length() == 3)
            && s.chars().allMatch(ch -> Character.digit(ch, 16) >= 0);
    }

    /**
     * Dispatches a left click to the topmost hit under the pointer; other buttons are not
     * consumed.
     */
    public boolean click(double x, double y, int button) {
        mx = x;
        my = y;
        if (button != 0) {
            return false;
        }
        // Scanning from the end finds the hit drawn last, which is the one visually on top.
        for (var i = hitList.size() - 1; i >= 0; i--) {
            var h = hitList.get(i);
            if (!h.in(x, y)) {
                continue;
            }
            // Clicking anywhere but the hex field commits pending text first.
            if (!h.id.endsWith("hexf")) {
                commitHex();
            }
            // A drag hit applies the press position at once, so clicking a track jumps the value
            // there, and keeps receiving moves until release.
            if (h.drag != null) {
                active = h.id;
                drag = h.drag;
                drag.to(x, y);
            }
            if (h.click != null) {
                h.click.run();
            }
            return true;
        }
        // A click on empty space also commits any pending hex entry.
        commitHex();
        return false;
    }

    /**
     * Reports whether a drag was in progress, so the host knows the release was consumed.
     */
    public boolean release(double x, double y, int button) {
        var was = drag != null;
        drag = null;
        active = null;
        return was;
    }

    /**
     * Mouse position is recorded even with no drag, though hover stays off while one is active.
     */
    public boolean dragged(double x, double y) {
        mx = x;
        my = y;
        if (drag == null) {
            return false;
        }
        drag.to(x, y);
        return true;
    }

    /**
     * Only hits with a scroll handler take part, topmost first; zero amounts are ignored.
     */
    public boolean scroll(double x, double y, double amount) {
        if (amount == 0) {
            return false;
        }
        for (var i = hitList.size() - 1; i >= 0; i--) {
            var h = hitList.get(i);
            if (h.scroll != null && h.in(x, y)) {
                h.scroll.accept(amount);
                return true;
            }
        }
        return false;
    }

    /**
     * While typing, hex editing keys are consumed here and TAB is not handled, so tabs cannot
     * switch mid-entry this way.
     */
    public boolean key(int action) {
        if (typing) {
            var l = tabLayer();
            switch (action) {
                // Removing a character does not reapply the colour; a shortened entry is only
                // applied on commit.
                case BACK -> {
                    if (!hex.isEmpty()) {
                        hex = hex.substring(0, hex.length() - 1);
                    }
                    return true;
                }
                case ENTER -> {
                    commitHex();
                    return true;
                }
                // Leaves typing without commit; a colour already applied at six digits or by paste
                // stays.
                case ESCAPE -> {
                    typing = false;
                    return true;
                }
                // Clipboard text is trimmed and stripped of "#", and only 3 or 6 hex digits are
                // taken, uppercased and applied at once.
                case PASTE -> {
                    var s = clipboard.get();
                    if (s != null && l != null) {
                        var t = s.trim().replace("#", "");
                        if (valid(t)) {
                            hex = t.toUpperCase(Locale.ROOT);
                            apply(l, hex);
                        }
                    }
                    return true;
                }
                // Consumed so the key does not fall through to the host while typing.
                case COPY -> {
                    return true;
                }
                default -> {
                    return false;
                }
            }
        }
        // Cycles through the four tabs, wrapping from Show back to Eyes.
        if (action == TAB) {
            tab = (tab + 1) % TABS.length;
            return true;
        }
        return false;
    }

    /**
     * Non-hex characters are swallowed while typing, and input beyond six digits is ignored.
     */
    public boolean type(int codepoint) {
        if (!typing) {
            return false;
        }
        if (Character.digit(codepoint, 16) < 0) {
            return true;
        }
        if (hex.length() < 6) {
            hex = hex + Character.toUpperCase((char) codepoint);
            var l = tabLayer();
            // Six digits apply immediately; a three-digit entry waits for ENTER or another commit.
            if (l != null && hex.length() == 6) {
                apply(l, hex);
            }
        }
        return true;
    }

    public boolean typing() {
        return typing;
    }

    /**
     * Uses the eye colour unless the Body tab is open or the eye glow is off, then the body
     * colour.
     */
    private int accent() {
        var c = Config.get();
        var b = tab != 1 && c.eyes.on ? c.eyes.color : c.body.color;
        // Very dark colours are lifted toward white so the accent stays visible.
        var col = 0xFF000000 | b;
        return Colors.luma(b) < 0.22f ? 0xFF000000 | Colors.mix(col, 0xFFFFFFFF, 0.4f) : col;
    }

    private boolean hover(float x, float y, float w, float h) {
        // Hover is suppressed while anything is dragged, so no other control highlights under the
        // moving pointer.
        return drag == null && mx >= x && my >= y && mx < x + w && my < y + h;
    }

    /** Eases the stored value for a key toward the target and returns it; a new key starts at the target. */
    private float anim(String key, float target, float speed) {
        var cur = fx.get(key);
        var v = cur == null ? target : ease(cur, target, speed);
        fx.put(key, v);
        return v;
    }

    /** Exponential approach that never passes the target and snaps once the remaining distance is negligible. */
    private float ease(float cur, float to, float speed) {
        // Example: speed 9 at 60 fps covers 1 - e^-0.15, about 14%, of the remaining distance per
        // frame.
        var v = cur + (to - cur) * (1 - (float) Math.exp(-speed * dt));
        return Math.abs(to - v) < 0.0005f ? to : v;
    }

    /** Eased alpha only: value and layout stay exact. */
    private int fade(int argb) {
        return Colors.alpha(argb, open);
    }

    /**
     * Rounds to a multiple of step from zero, then clamps: 3.04 with step 0.05 rounds to 3.05 and
     * is clamped to the upper bound 3.
     */
    private static float snap(float v, float step, float lo, float hi) {
        var s = Math.round(v / step) * step;
        return Colors.clamp(s, lo, hi);
    }

    /**
     * Locale.ROOT keeps a dot as the decimal separator whatever the system locale.
     */
    private static String fmt1(float v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }

    private static String fmt2(float v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
