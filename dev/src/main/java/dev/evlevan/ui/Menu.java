/*
 * An interactive editor for glow settings, drawn fresh each frame. Each draw call works out the
 * layout, paints the card through a Canvas and rebuilds the list of hit rectangles that the input
 * methods then search. Edits write straight into the shared Cfg.c settings and its core layer, so
 * the live preview shows them at once. A copy taken at construction lets cancel roll back, and
 * save persists. Animated values are eased floats kept in a map by widget id and advanced by the
 * frame delta that draw computes. The input methods act on the hits from the latest draw, and most
 * clicks end the hex text-entry mode.
 */
package dev.evlevan.ui;

import dev.pribelio.Cfg;
import dev.pribelio.Colors;
import dev.pribelio.Lay;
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

/**
 * The editor, browsed as: Glow · Effects · Show.
 * Cancel undoes exactly this session; Defaults restores; Done saves and closes.
 */
public final class Menu {
    /**
     * Receives the pointer position for a hit that tracks dragging. click calls it once on press,
     * and dragged calls it again until release clears it.
     */
    public interface Drag {
        void to(double x, double y);
    }

    // key codes reported to key()
    public static final int BACK = 1;
    public static final int ENTER = 2;
    public static final int ESCAPE = 3;
    public static final int TAB = 4;
    public static final int PASTE = 5;
    public static final int COPY = 6;

    /**
     * TEXT is used as it is, while MUTED, WELL and EDGE go through Ui.tn before drawing.
     */
    private static final int TEXT = 0xFFE6E0F5, MUTED = 0xFF9A90B8, WELL = 0x520E0620, EDGE = 0x30D2BCFF;

    /**
     * Index-aligned with BACKDROP_NAMES. The backdrop field indexes into both arrays, and the
     * palette row draws one dot per entry.
     */
    private static final int[] BACKDROPS = {0xFF140A28, 0xFF3A1F2E, 0xFF2E3F6B, 0xFFCFC6DA};
    private static final String[] BACKDROP_NAMES = {"Night", "Nether", "Sky", "Sand"};

    private static final String[] TABS = {"Glow", "Effects", "Show"};
    private static final String[] SECS = {"Aura", "Inside"};
    /**
     * The index chosen here is stored in Lay.anim. animStrength, animSize and acol branch on it: 1
     * Pulse, 2 Flicker, 3 Rainbow, 4 Shimmer, and 0 leaves the glow as it is.
     */
    private static final String[] ANIMS = {"Static", "Pulse", "Flicker", "Rainbow", "Shimmer"};

    /**
     * Snapshot of the settings at construction. cancel copies it again rather than handing it out,
     * so a second cancel restores the same state.
     */
    private final Cfg start;
    private final Runnable close;
    /**
     * Read only when PASTE arrives while the hex field is being typed into.
     */
    private final Supplier<String> clipboard;

    /**
     * One clickable rectangle recorded during draw; any of click, drag and scroll may be null. The
     * in test is half-open, with the left and top edges inside and the right and bottom edges
     * outside, so segments that touch never both match.
     */
    private record Hit(String id, float x, float y, float w, float h,
                       Runnable click, Drag drag, DoubleConsumer scroll) {
        boolean in(double px, double py) {
            return px >= x && py >= y && px < x + w && py < y + h;
        }
    }

    /**
     * Rebuilt each frame in paint order. click and scroll search it from the end, so a widget
     * added later takes priority over one beneath it.
     */
    private final List<Hit> hits = new ArrayList<>();
    /**
     * Eased values keyed by widget id plus a suffix. Entries persist across frames and are never
     * removed, and a key's first lookup snaps straight to its target.
     */
    private final Map<String, Float> fades = new HashMap<>();
    private final float[] hsvA; // hue/sat/val for the aura colour
    /**
     * Counterpart of hsvA for the inside layer. picker, apply and the Azure button choose between
     * the two arrays by sec, and Defaults reseeds both.
     */
    private final float[] hsvB;
    /**
     * Non-null only between a press on a drag hit and release. The slider uses it to keep its knob
     * highlighted, and the picker treats the hex field as unfocused while it is set.
     */
    private String active; // id of the hit being dragged
    /**
     * While set, hover() reports false everywhere, so no other widget lights up during a drag.
     */
    private Drag drag;

    private int tab;
    private int sec; // 0 = aura, 1 = inside
    /**
     * In the code here, only the signature hash reads it.
     */
    private int sub = 0; // sub-page of the current tab
    /**
     * Clock time of the last hurt trigger. At -9 it lies more than a second before clock 0, so
     * hitK fires on its next call.
     */
    private float hitT = -9f;
    private long seed = 7;
    private int backdrop;
    private boolean typing;
    private String hex = "";
    /**
     * Eases from 0 to 1 after construction. It scales every alpha through fade() and lifts the
     * card 16 px into place.
     */
    private float open;
    private float tabK = 1f; // 0 → 1 content slide on tab change
    /**
     * Multiplied into fade(). It equals tabK only while the tab page is drawn, so only page
     * content fades during a tab slide.
     */
    private float contentFade = 1f;
    /**
     * Hash of the settings JSON and the current view; 0 means no frame has set it yet.
     */
    private int signature;
    private float signatureAt;

    /**
     * nanoTime of the previous draw. 0 marks the first frame, which gets dt = 0 so nothing jumps.
     */
    private long last;
    private float dt, clock;
    private double mx, my;
    private String tip;

    /**
     * hsvA and hsvB are seeded from the current aura and core colours, so the picker opens on
     * them.
     */
    public Menu(Runnable close, Supplier<String> clipboard) {
        this.close = close;
        this.clipboard = clipboard;
        this.start = Cfg.c.copy();
        this.hsvA = Colors.hsv(Cfg.c.col);
        this.hsvB = Colors.hsv(Cfg.c.core.col);
    }

    /** Undo exactly what this session changed. */
    public void cancel() {
        Cfg.c = start.copy();
    }

    /**
     * Pending hex text is committed before persisting, so a valid colour still being typed is
     * saved too.
     */
    public void save() {
        commitHex();
        Cfg.sv();
    }

    // ---- draw ----------------------------------------------------------

    public void draw(Canvas g, int width, int height, double mouseX, double mouseY) {
        long now = System.nanoTime();
        // dt is in seconds and capped at 0.1, so a long stall advances animations by at most a
        // tenth of a second; a 250 ms gap counts as 0.1.
        dt = last == 0 ? 0 : Math.min((now - last) / 1e9f, 0.1f);
        last = now;
        clock += dt;
        mx = mouseX;
        my = mouseY;

        // Hits and the tooltip are rebuilt from scratch each frame, so input always matches what
        // was last drawn.
        hits.clear();
        tip = null;
        open = ease(open, 1f, 9f);
        tabK = ease(tabK, 1f, 11f);
        contentFade = 1f;

        Cfg c = Cfg.c;
        Lay l = cur();

        // The card is at most 430 by 252 px and shrinks to leave 12 px side and 6 px vertical
        // margins; a 400 px wide screen gives cw = 376.
        float cw = Math.min(width - 24, 430), ch = Math.min(height - 12, 252);
        // Centred on screen. While open is 0 the card sits 16 px lower, rising as open eases to 1.
        float x = (width - cw) / 2f, y = (height - ch) / 2f + (1f - open) * 16f;
        int acc = accent();

        // When a setting or the view changes, hitT is reset to -9, but only after the first frame
        // and at most once per 0.3 s. The stored signature is updated on every change regardless.
        int sg = Objects.hash(Cfg.json(), tab, sec, sub);
        if (sg != signature) {
            if (signature != 0 && clock - signatureAt > 0.3f) {
                hitT = -9f;
                signatureAt = clock;
            }
            signature = sg;
        }

        // Full-screen dim behind the card, with a vertical gradient.
        g.fill(0, 0, width, height, 0f, fade(Ui.tn(0x4A0A0418)),
                fade(Ui.tn(0xA8050210)));

        // The window: an accent-tinted ambient halo and a soft shadow behind the card.
        g.shadow(x + cw * 0.12f, y + ch * 0.10f, cw * 0.76f, ch * 0.76f, 60f, 80f,
                fade(Colors.alpha(acc, 0.2f)));
        g.shadow(x, y + 10f, cw, ch, 16f, 28f, fade(Ui.tn(0xAA05010F)));
        g.fill(x, y, cw, ch, 14f, fade(Ui.tn(0xB4301860)),
                fade(Ui.tn(0xD0140A2C)));
        g.fill(x + 1, y + 1, cw - 2, ch * 0.45f, 13f, fade(Ui.tn(0x22E0C8FF)),
                fade(Ui.tn(0x04B08CFF)));
        g.ring(x, y, cw, ch, 14f, 1f, fade(Ui.tn(0x70E6D2FF)),
                fade(Ui.tn(0x18A078FF)));

        // --- header: title, on/off, aura/inside ---
        header(g, c, x, y, cw);
        // Switching layers first commits any pending hex text, so it lands on the layer it was
        // typed for.
        segmented(g, "sec", x + cw / 2f - 50f, y + 7f, 100f, 16f, SECS, sec, i -> {
            commitHex();
            sec = i;
        });
        g.fill(x + 16f, y + 32f, cw - 32f, 1f, 0f, fade(0x16FFFFFF));

        // --- body: live preview | tabbed controls ---
        float top = y + 42f, bottom = y + ch - 36f;
        // The preview column is 34% of the card width, clamped to 108–146 px.
        float lw = Math.max(108f, Math.min(146f, cw * 0.34f));
        float lx = x + 14f;
        preview(g, c, l, lx, top, lw, bottom - top);

        float rx = lx + lw + 12f, rw = (x + cw - 14f) - rx;
        segmented(g, "tabs", rx, top, rw, 18f, TABS, tab, i -> {
            commitHex();
            // tabK restarts at 0 only on a real change, which begins the 18 px content slide
            // worked out below.
            if (tab != i) tabK = 0f;
            tab = i;
        });

        float cy = top + 26f, space = bottom - cy;
        float so = (1f - tabK) * 18f;
        contentFade = tabK;
        switch (tab) {
            case 0 -> glow(g, l, rx + so, cy, rw, space);
            case 1 -> effects(g, l, rx + so, cy, rw, space);
            default -> show(g, c, l, rx + so, cy, rw, space);
        }
        // Restored so the footer and tooltip draw at full page alpha.
        contentFade = 1f;

        // --- footer ---
        footer(g, x, y + ch - 28f, cw);

        // --- tooltip ---
        if (tip != null) {
            float tw = g.width(tip) + 12;
            // The tooltip sits 10 px right of the pointer but is kept 4 px inside the right edge
            // and 2 px below the top.
            float tx = (float) Math.min(mx + 10, width - tw - 4), ty = (float) Math.max(my - 18, 2);
            g.shadow(tx, ty, tw, 15f, 5f, 6f, fade(0x90000000));
            g.fill(tx, ty, tw, 15f, 5f, fade(Ui.tn(0xEE3A2268)), fade(Ui.tn(0xEE1C0F3A)));
            g.ring(tx, ty, tw, 15f, 5f, 1f, fade(Ui.tn(0x44E6D2FF)), fade(Ui.tn(0x12A078FF)));
            g.text(tip, tx + 6f, ty + 4f, fade(TEXT));
        }
    }

    private void header(Canvas g, Cfg c, float x, float y, float w) {
        g.text("Crystal Glow", x + 16f, y + 12f, fade(TEXT));
        String state = c.on ? "On" : "Off";
        // The state label ends 6 px left of the switch, so its x depends on the measured width of
        // "On" or "Off".
        float tx = x + w - 38f, lx = tx - 6f - g.width(state);
        Runnable flip = () -> c.on = !c.on;
        g.text(state, lx, y + 12f, fade(c.on ? TEXT : Ui.tn(MUTED)));
        toggle(g, "master", tx, y + 10f, c.on, flip);
        // The whole row is clickable, not just the 22px switch.
        hits.add(new Hit("masterrow", lx - 4f, y + 6f, (tx + 26f) - (lx - 4f), 18f, flip, null, null));
    }

    // ---- the live preview ------------------------------------------------

    /** The live preview: the subject over a switchable backdrop, so the
     *  alpha of the glow reads. */
    private void preview(Canvas g, Cfg c, Lay l,
                         float x, float y, float w, float h) {
        // Outer well of the preview; the backdrop is inset 3 px inside it.
        g.fill(x, y, w, h, 10f, fade(Ui.tn(0x38100620)),
                fade(Ui.tn(0x66080214)));

        // Backdrop (this is what makes semi-transparent colours visible).
        float bgT = anim("bg", backdrop, 10f);
        // bgT eases toward the chosen index. Floor and ceil pick the two neighbours, and the
        // fraction blends them, so at 1.4 the result is 40% of the way from entry 1 to entry 2.
        int from = Ui.tn(BACKDROPS[(int) Math.floor(bgT) % BACKDROPS.length]);
        int to = Ui.tn(BACKDROPS[(int) Math.ceil(bgT) % BACKDROPS.length]);
        int bg = Colors.mix(from, to, bgT - (float) Math.floor(bgT));
        g.fill(x + 3, y + 3, w - 6, h - 6, 8f, fade(Colors.alpha(bg, 0.9f)),
                fade(Colors.mix(bg, 0xFF000000, 0.35f)));
        g.ring(x, y, w, h, 10f, 1f, fade(Ui.tn(0x48E6D2FF)),
                fade(Ui.tn(0x0EA078FF)));
        // The label colour follows the backdrop's brightness: dark text above luma 0.55, light
        // text below.
        int label = Colors.luma(bg) > 0.55f ? 0xAA000000 : 0x99FFFFFF;
        g.text("Preview", x + 10f, y + 9f, fade(label));

        // The subject size is the smaller of the width and the height minus 20 px, leaving room
        // for the label and the dots.
        subject(g, c, l, x + w / 2f, y + h / 2f - 3, Math.min(w, h - 20f), x, y, w, h);

        // Backdrop palette.
        float d = 8f, gap = 7f;
        // Four 8 px dots and three 7 px gaps give a 53 px row, centred under the preview.
        float total = BACKDROPS.length * d + (BACKDROPS.length - 1) * gap;
        float dx = x + (w - total) / 2f, dy = y + h - 17f;
        for (int i = 0; i < BACKDROPS.length; i++) {
            float px = dx + i * (d + gap);
            boolean over = hover(px - 3, dy - 3, d + 6, d + 6);
            // On hover a dot grows from 8 to 10 px and is shifted by kk, so it grows about its
            // centre.
            float kk = anim("dot" + i, over ? 1f : 0f, 16f);
            float s = d + kk * 2f;
            g.fill(px - kk, dy - kk, s, s, s / 2f, fade(Ui.tn(BACKDROPS[i])));
            g.ring(px - kk - 1.5f, dy - kk - 1.5f, s + 3, s + 3, (s + 3) / 2f, 1f,
                    fade(i == backdrop ? 0xDDFFFFFF : 0x40FFFFFF));
            if (over) tip = BACKDROP_NAMES[i];
            int idx = i;
            // The hit box pads each dot by 3 px on every side, so the small targets are easier to
            // click.
            hits.add(new Hit("dot" + i, px - 3, dy - 3, d + 6, d + 6,
                    () -> backdrop = idx, null, null));
        }
    }

    // ---- tabs ----------------------------------------------------------

    /** The layer whose glow the controls are editing. */
    private Lay cur() {
        // Both branches return a Lay, so the top-level Cfg.c serves as the aura layer, while core
        // holds the inside layer.
        return sec == 0 ? Cfg.c : Cfg.c.core;
    }

    // ---- the subject: the crystal and its halos --------------------------

    /** Glow strength after the Pulse/Flicker effect; 0 when off. */
    private float animStrength(Lay l) {
        // k is 0 when the master switch or the layer is off; strength 100 gives 1. t is the clock
        // scaled by speed percent, so speed 100 runs in real seconds.
        float k = Cfg.c.on && l.on ? l.str / 100f : 0, t = clock * l.spd / 100f;
        switch (l.anim) {
            // Pulse scales k by 0.4 to 1.0. Flicker multiplies two sines whose product lies in
            // −1..1, giving 0.5 to 1.0.
            case 1 -> k *= 0.7f + 0.3f * (float) Math.sin(t * 5);
            case 2 -> k *= 0.75f + 0.25f * (float) Math.sin(t * 17) * (float) Math.sin(t * 7.3f);
            default -> {
            }
        }
        return k;
    }

    /** Size factor; varies only for the Shimmer effect. */
    private float animSize(Lay l) {
        float t = clock * l.spd / 100f;
        // Shimmer scales the radius between 0.76 and 1.0; every other effect leaves it at 1.
        return l.anim == 4 ? 0.88f + 0.12f * (float) Math.sin(t * 3) : 1f;
    }

    /** The colour after Rainbow has had its way. */
    private int acol(Lay l) {
        // Rainbow shifts the colour by an amount that grows 0.25 per speed-scaled second.
        return l.anim == 3 ? Colors.shift(l.col, clock * l.spd / 100f * 0.25f) : l.col;
    }

    /** A layered soft patch of glow; softness shapes its spread. */
    private void halo(Canvas g, Lay l, float cx, float cy,
                      float base, float k, int col) {
        // Softness widens the glow.
        float soft = Colors.clamp(2f - l.fal / 100f, 0.4f, 2f);
        // Five layers with f running 1, 0.8, 0.6, 0.4, 0.2. The radius shrinks from base·soft down
        // to 0.48·base·soft, and alpha rises from 0.585k on the widest layer to 0.837k on the
        // smallest.
        for (int i = 0; i < 5; i++) {
            float f = 1f - i / 5f;
            float r = base * (0.35f + 0.65f * f) * soft;
            float a = Colors.clamp(k * 0.9f * (1f - f * 0.35f), 0f, 1f);
            // OR-ing 0xFF000000 makes the colour opaque before Colors.alpha applies this layer's
            // alpha.
            g.shadow(cx - r * 0.3f, cy - r * 0.3f, r * 0.6f, r * 0.6f, r * 0.3f,
                    r * 0.9f + 4f, fade(Colors.alpha(0xFF000000 | col, a)));
        }
    }

    /**
     * Adds a plain click hit and shows the "Click to change" tooltip while hovered.
     */
    private void click(String id, float x, float y, float w, float h, Runnable run) {
        boolean over = hover(x, y, w, h);
        if (over) tip = "Click to change";
        hits.add(new Hit(id, x, y, w, h, run, null, null));
    }

    /** The preview's subject: an entity render (an item as fallback) between
     *  the aura and inside halos. Click it to flip between editing the aura
     *  and the core. */
    private void subject(Canvas g, Cfg c, Lay l,
                         float cx, float cy, float s, float px, float py, float pw, float ph)
    {
        float by = py + ph * 0.5f - 6; // anchor point the glow radiates from
        // The aura halo is 0.66 of the subject size, scaled by radius percent and Shimmer. It is
        // drawn before the entity, so it sits behind it.
        halo(g, c, cx, by, s * 0.66f * (c.rad / 100f) * animSize(c),
                animStrength(c), acol(c));
        // ent reports whether it drew. When it did not, an item icon at 72% of the subject size is
        // centred on the glow anchor instead.
        boolean ok = g.ent("crystal", 0, px + 8, py + 18, pw - 16, ph - 44,
                clock * 0.9f, clock * 20f);
        if (!ok) {
            float sz = s * 0.72f;
            g.item("crystal", cx - sz / 2, by - sz / 2, sz);
        }
        // The core halo is 0.3 of the subject size and is drawn after the entity, so it lies over
        // it.
        halo(g, c.core, cx, by, s * 0.3f * (c.core.rad / 100f) * animSize(c.core),
                animStrength(c.core), acol(c.core));
        // The hit stops 24 px above the bottom, clear of the backdrop dots, whose padded boxes
        // start 20 px from the bottom.
        click("subj", px, py, pw, ph - 24, () -> {
            commitHex();
            sec = 1 - sec;
        });
    }

    private void glow(Canvas g, Lay c, float x, float y, float w, float space) {
        // Rows are 24 px apart when the space is at least 140 px, else 22. The picker height is
        // the space minus 21 px and three rows, clamped to 34–62; a space of 150 gives 57.
        float step = space >= 140 ? 24f : 22f;
        float ph = Math.max(34f, Math.min(62f, space - 21f - step * 3));
        picker(g, "c", c, x, y, w, ph);
        float sy = y + ph + 8f;
        slider(g, "size", "Size",      x, sy, w, c.rad, 10, 500, 5, v -> c.rad = (int) v, c.rad + "%");
        slider(g, "str",  "Strength",  x, sy + step, w, c.str, 0, 500, 5, v -> c.str = (int) v, c.str + "%");
        slider(g, "fal",  "Softness",  x, sy + step * 2, w, c.fal, 25, 300, 5, v -> c.fal = (int) v, c.fal + "%");
    }

    private void effects(Canvas g, Lay c, float x, float y, float w, float space) {
        // The gap grows with the available space and is clamped to 3–10 px; a space of 110 gives
        // 5.
        float gap = Colors.clamp((space - 90f) / 4f, 3f, 10f);
        g.text("Effect", x, y + 1f, fade(Ui.tn(MUTED)));
        segmented(g, "anim", x, y + 12f, w, 16f, ANIMS, c.anim, i -> c.anim = i);
        float sy = y + 28f + gap;
        slider(g, "speed", "Speed", x, sy, w, c.spd, 10, 500, 5, v -> c.spd = (int) v, c.spd + "%");
        sy += 16f + gap + 4f;
        float sw = Math.min(130f, w * 0.52f);
        g.text("Blend", x, sy + 4f, fade(Ui.tn(MUTED)));
        // The blend index is 0 for Additive and 1 for Screen. The control is right-aligned, at
        // most 130 px or 52% of the width.
        segmented(g, "blend", x + w - sw, sy, sw, 16f, new String[]{"Additive", "Screen"}, c.blend, i -> c.blend = i);
    }

    private void show(Canvas g, Cfg c, Lay l, float x, float y, float w, float space) {
        float step = 18f;
        float top = y + 1f;
        // The inside layer gets an extra switch row, which pushes the sliders down one step.
        if (sec == 1) { // only the inside layer has its own switch
            row(g, "con", "Inside glow", null, x, top, w, l.on, () -> l.on = !l.on);
            top += step;
        }
        float sy = top + step * 0 + 6f;
        slider(g, "rng", "Range",       x, sy, w, l.rng, 8, 128, 2, v -> l.rng = (int) v, l.rng + " blocks");
        slider(g, "max", "Max glows", x, sy + 24, w, l.max, 1, 256, 1, v -> l.max = (int) v, String.valueOf(l.max));
        // The duration is stored in tenths of a second: 15 shows "1.5 s" and 0 shows "Off".
        slider(g, "dur", "Extra glow time",  x, sy + 48, w, c.dur, 0, 50, 1,
                v -> c.dur = (int) v, c.dur == 0 ? "Off" : c.dur / 10f + " s");
    }

    private void footer(Canvas g, float x, float y, float w) {
        float bw = 60f;
        float right = x + w - 14f;
        // Done saves, committing hex text, then closes. Cancel restores the snapshot, then closes.
        button(g, "done", "Done", right - bw, y, bw, true, () -> {
            save();
            close.run();
        });
        button(g, "cancel", "Cancel", right - bw * 2 - 8, y, bw, false, () -> {
            cancel();
            close.run();
        });
        // Defaults replaces Cfg.c with a fresh Cfg and reseeds both hsv arrays so the picker
        // matches. The editor stays open, and start is untouched, so Cancel still returns to the
        // state before the session.
        button(g, "reset", "Defaults", x + 14f, y, bw + 6f, false, () -> {
            Cfg.c = new Cfg();
            System.arraycopy(Colors.hsv(Cfg.c.col), 0, hsvA, 0, 3);
            System.arraycopy(Colors.hsv(Cfg.c.core.col), 0, hsvB, 0, 3);
        });
    }

    // ---- widgets -------------------------------------------------------

    private void row(Canvas g, String id, String label, String note,
                     float x, float y, float w, boolean on, Runnable flip) {
        // A note makes a two-line row 26 px tall, with the switch centred between the lines.
        float h = note == null ? 16f : 26f;
        boolean over = hover(x - 4, y - 3, w + 8, h);
        float k = anim(id + "row", over ? 1f : 0f, 14f);
        if (k > 0.01f) {
            g.fill(x - 4, y - 3, w + 8, h, 7f, fade(Colors.alpha(0x16FFFFFF, k)),
                    fade(Colors.alpha(0x0AFFFFFF, k)));
        }
        if (note == null) {
            g.text(label, x + 2, y + 1, fade(on ? TEXT : Ui.tn(MUTED)));
            toggle(g, id, x + w - 24, y - 1, on, flip);
        } else {
            g.text(label, x + 2, y + 1, fade(TEXT));
            g.text(note, x + 2, y + 12, fade(Ui.tn(MUTED)));
            toggle(g, id, x + w - 24, y + 5, on, flip);
        }
        // The row hit comes after the switch's hit, so click handles it and flip runs once per
        // press.
        hits.add(new Hit(id + "row", x - 4, y - 3, w + 8, h, flip, null, null));
    }

    private void toggle(Canvas g, String id, float x, float y, boolean on, Runnable flip) {
        float w = 22f, h = 12f;
        // t eases toward 1 when on. The knob slides from x+2 to x+w−2−k, which is 2 to 12 px
        // across at k = 8.
        float t = anim(id, on ? 1f : 0f, 14f);
        boolean over = hover(x - 2, y - 2, w + 4, h + 4);
        float hl = anim(id + "h", over ? 1f : 0f, 14f);
        int acc = accent();
        // Tinted with the accent when on, neutral when off.
        int topCol = Colors.mix(0x30FFFFFF,
                Colors.mix(acc, 0xFFFFFFFF, 0.18f), t);
        int bottomCol = Colors.mix(Ui.tn(WELL), acc, t);
        g.fill(x, y, w, h, h / 2f, fade(Colors.mix(topCol, 0xFFFFFFFF, hl * 0.08f)), fade(bottomCol));
        g.ring(x, y, w, h, h / 2f, 1f, fade(0x33FFFFFF), fade(0x0DFFFFFF));
        // The knob grows by up to 1 px on hover.
        float k = 8f + hl;
        float kx = x + 2f + (w - 4f - k) * t, ky = y + (h - k) / 2f;
        g.shadow(kx, ky + 0.5f, k, k, k / 2f, 2f, fade(0x70000000));
        g.fill(kx, ky, k, k, k / 2f, fade(0xFFF2EDFC), fade(Ui.tn(0xFFD4C9EC)));
        hits.add(new Hit(id, x - 2, y - 2, w + 4, h + 4, flip, null, null));
    }

    /** Labelled slider: value text, 4-px track and a knob; drag to set, scroll to step. */
    private void slider(Canvas g, String id, String label,
                        float x, float y, float w, float v, float lo, float hi, float step,
                        DoubleConsumer set, String shown) {
        g.text(label, x, y, fade(Ui.tn(MUTED)));
        g.text(shown, x + w - g.width(shown), y, fade(TEXT));
        float ty = y + 11f, th = 4f;
        // Fraction of the range, clamped to 0–1; radius 255 on 10–500 gives 0.5.
        float t = Colors.clamp((v - lo) / (hi - lo), 0f, 1f);
        // While this slider is being dragged its knob stays highlighted, even after the pointer
        // leaves the track.
        boolean held = id.equals(active);
        float k = anim(id, held || hover(x - 4, ty - 6, w + 8, th + 12) ? 1f : 0f, 16f);
        // The fill uses an eased copy of t, so the knob glides to a new value instead of jumping.
        float at = anim(id + "v", t, 22f);
        int acc = accent();
        g.fill(x, ty, w, th, th / 2f, fade(Ui.tn(WELL)));
        // The fill is at least as wide as the track is tall, so the rounded end still shows at the
        // minimum.
        g.fill(x, ty, Math.max(th, w * at), th, th / 2f, fade(Colors.mix(acc, 0xFFFFFFFF, 0.25f)), fade(acc));
        float s = 8f + k * 2f;
        float kx = x + w * at - s / 2f, ky = ty + th / 2f - s / 2f;
        if (k > 0.01f) g.fill(kx - 3 * k, ky - 3 * k, s + 6 * k, s + 6 * k, (s + 6 * k) / 2f,
                fade(Colors.alpha(acc & 0xFFFFFF | 0x40000000, k)));
        g.shadow(kx, ky + 0.5f, s, s, s / 2f, 2.5f, fade(0x80000000));
        g.fill(kx, ky, s, s, s / 2f, fade(0xFFF2EDFC), fade(Ui.tn(0xFFD4C9EC)));

        // Maps the pointer across the track onto lo–hi and snaps to the step. With w = 200, 50 px
        // along on 10–500 step 5 gives 132.5, which rounds to 135.
        Drag d = (px, py) -> set.accept(snap(lo + (hi - lo)
                * Colors.clamp((float) ((px - x) / w), 0, 1), step, lo, hi));
        // The hit extends 7 px above and below the track. Scrolling uses only the sign of the
        // amount and moves 5 steps from the value captured at this draw.
        hits.add(new Hit(id, x - 4, ty - 7, w + 8, th + 14, null, d,
                a -> set.accept(snap(v + (float) Math.signum(a) * step * 5, step, lo, hi))));
    }

    /** A sliding pill over the chosen option. */
    private void segmented(Canvas g, String id, float x, float y, float w, float h,
                           String[] items, int sel, IntConsumer pick) {
        g.fill(x, y, w, h, h / 2f, fade(Ui.tn(WELL)));
        g.ring(x, y, w, h, h / 2f, 1f, fade(Ui.tn(EDGE)), fade(0x0AFFFFFF));
        // measure each segment, giving the leftover width evenly
        int n = items.length;
        float[] edge = new float[n + 1];
        float sum = 0;
        for (String s : items) sum += g.width(s);
        // Leftover width is split evenly between segments. Widths 20, 30, 20 in 100 px give pad 10
        // and edges at 0, 30, 70, 100. The last edge is then set to x+w exactly.
        float pad = (w - sum) / n;
        edge[0] = x;
        for (int i = 0; i < n; i++) edge[i + 1] = edge[i] + g.width(items[i]) + pad;
        edge[n] = x + w;

        // The pill's position and width ease separately, so it slides and resizes between options
        // of different widths.
        float px = anim(id, edge[sel], 16f), pw = anim(id + "w", edge[sel + 1] - edge[sel], 16f);
        int acc = accent();
        g.shadow(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2f, 3f, fade(0x60000000));
        g.fill(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2f, fade(0x36FFFFFF), fade(0x1CFFFFFF));
        g.ring(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2f, 1f,
                fade(Colors.alpha(acc, 0.75f)), fade(Colors.alpha(acc, 0.25f)));
        for (int i = 0; i < n; i++) {
            float ix = edge[i], iw = edge[i + 1] - ix;
            boolean over = hover(ix, y, iw, h);
            float k = anim(id + i, over ? 1f : 0f, 14f);
            int col = i == sel ? TEXT : Colors.mix(Ui.tn(MUTED), TEXT, k * 0.6f);
            g.text(items[i], ix + (iw - g.width(items[i])) / 2f, y + (h - 8f) / 2f, fade(col));
            int idx = i;
            // Scrolling picks the neighbour and wraps: a positive amount moves left, so from
            // option 0 it goes to n−1, and a negative amount moves right.
            hits.add(new Hit(id + i, ix, y, iw, h, () -> pick.accept(idx), null,
                    a -> pick.accept(Math.floorMod(sel - (int) Math.signum(a), n))));
        }
    }

    private void button(Canvas g, String id, String label, float x, float y, float w, boolean main, Runnable run) {
        float h = 18f;
        boolean over = hover(x, y, w, h);
        float k = anim(id, over ? 1f : 0f, 14f);
        int acc = accent();
        g.shadow(x, y + 1, w, h, 7f, 5f, fade(0x70000000));
        if (main) {
            int top = Colors.mix(Colors.mix(acc, 0xFFFFFFFF, 0.22f), 0xFFFFFFFF, k * 0.12f);
            int bot = Colors.mix(acc, 0xFFFFFFFF, k * 0.08f);
            g.fill(x, y, w, h, 7f, fade(top), fade(bot));
            g.ring(x, y, w, h, 7f, 1f, fade(0x55FFFFFF), fade(0x14FFFFFF));
        } else {
            g.fill(x, y, w, h, 7f, fade(Colors.mix(0x26FFFFFF, 0x3DFFFFFF, k)),
                    fade(Colors.mix(0x12FFFFFF, 0x22FFFFFF, k)));
            g.ring(x, y, w, h, 7f, 1f, fade(0x2EFFFFFF), fade(0x0AFFFFFF));
        }
        // The main button's label turns dark when the accent is bright, above luma 0.62.
        int tc = main && Colors.luma(acc) > 0.62f ? 0xFF15161B : TEXT;
        g.text(label, x + (w - g.width(label)) / 2f, y + 5f, fade(tc));
        hits.add(new Hit(id, x, y, w, h, run, null, null));
    }

    private void picker(Canvas g, String id, Lay l, float x, float y, float w, float h) {
        // Uses the same array that sec selects in apply, so both always match the layer returned
        // by cur().
        float[] hsv = sec == 0 ? hsvA : hsvB;
        float sw = Math.round(w * 0.52f);
        int hueCol = 0xFF000000 | Colors.fromHsv(hsv[0], 1f, 1f);

        // Saturation-Value pad.
        g.shadow(x, y + 1, sw, h, 7f, 5f, fade(0x70000000));
        g.sv(x, y, sw, h, 7f, fade(hueCol));
        g.ring(x, y, sw, h, 7f, 1f, fade(0x33FFFFFF), fade(0x14FFFFFF));
        // The marker's x follows saturation, and its y follows value inverted, so full value is at
        // the top.
        float mxp = x + hsv[1] * sw, myp = y + (1f - hsv[2]) * h;
        g.shadow(mxp - 4.5f, myp - 4.5f, 9, 9, 4.5f, 2f, fade(0x90000000));
        g.fill(mxp - 4.5f, myp - 4.5f, 9, 9, 4.5f, fade(0xFFF2EDFC));
        g.fill(mxp - 3f, myp - 3f, 6, 6, 3f, fade(0xFF000000 | l.col));
        // Dragging the pad sets saturation and value and keeps the hue. It leaves hex typing, but
        // click has already committed the text before this runs.
        hits.add(new Hit(id + "sv", x, y, sw, h, null, (px, py) -> {
            hsv[1] = Colors.clamp((float) ((px - x) / sw), 0, 1);
            hsv[2] = 1f - Colors.clamp((float) ((py - y) / h), 0, 1);
            l.col = Colors.fromHsv(hsv[0], hsv[1], hsv[2]);
            typing = false;
        }, null));

        // Hue strip.
        float rx = x + sw + 10, rw = w - sw - 10;
        g.shadow(rx, y + 1, rw, 12f, 6f, 3f, fade(0x60000000));
        g.hue(rx, y, rw, 12f, 6f, fade(0xFFF2EDFC));
        g.ring(rx, y, rw, 12f, 6f, 1f, fade(0x33FFFFFF), fade(0x14FFFFFF));
        float tick = rx + hsv[0] * rw;
        g.shadow(tick - 3.5f, y - 2f, 7f, 16f, 3.5f, 2f, fade(0x90000000));
        g.fill(tick - 3.5f, y - 2f, 7f, 16f, 3.5f, fade(0xFFF2EDFC), fade(Ui.tn(0xFFD4C9EC)));
        g.fill(tick - 2f, y + 0.5f, 4f, 11f, 2f, fade(hueCol));
        hits.add(new Hit(id + "hue", rx - 3, y - 3, rw + 6, 18f, null, (px, py) -> {
            // The hue is capped at 0.9999, so dragging to the far right never reaches 1.0.
            hsv[0] = Colors.clamp((float) ((px - rx) / rw), 0, 0.9999f);
            l.col = Colors.fromHsv(hsv[0], hsv[1], hsv[2]);
            typing = false;
        }, a -> {
            // Scrolling steps the hue by 1% and wraps. The +1 keeps it positive: 0.005 − 0.01 + 1
            // = 0.995.
            hsv[0] = (hsv[0] + (float) Math.signum(a) * 0.01f + 1f) % 1f;
            l.col = Colors.fromHsv(hsv[0], hsv[1], hsv[2]);
            typing = false;
        }));

        // Hex field with the swatch beside it.
        float fy = y + 20f, sq = 18f, fw = rw - sq - 52;
        // The field shows focus only while typing and no drag is in progress.
        boolean focus = typing && active == null;
        float k = anim(id + "hex", focus ? 1f : hover(rx, fy, fw, sq) ? 0.4f : 0f, 14f);
        g.fill(rx, fy, fw, sq, 7f, fade(Ui.tn(WELL)), fade(0x30000000));
        g.ring(rx, fy, fw, sq, 7f, 1f, fade(Colors.mix(Ui.tn(EDGE), accent(), k)),
                fade(Colors.mix(0x0AFFFFFF, accent(), k * 0.5f)));
        // While focused, the field shows the typed buffer with a leading '#'; otherwise it shows
        // the layer's current colour.
        String shown = focus ? "#" + hex : Colors.hex(l.col);
        // The text shows red while the buffer is neither 3 nor 6 hex digits.
        g.text(shown, rx + 7f, fy + 5f, fade(focus && !valid(hex) ? 0xFFFF8080 : TEXT));
        // The caret is visible for 0.55 s of each second.
        if (focus && (clock % 1f) < 0.55f) {
            float cx = rx + 7f + g.width(shown) + 1;
            g.fill(cx, fy + 4f, 1, 10f, 0f, fade(TEXT));
        }
        // Starts typing with the buffer seeded from the current colour minus its '#'. It is
        // ignored when already typing, so a second click keeps the edit, and click skips
        // committing for this id.
        hits.add(new Hit(id + "hexf", rx, fy, fw, sq, () -> {
            if (typing) return;
            typing = true;
            hex = Colors.hex(l.col).substring(1);
        }, null, null));

        // The Azure button: sets the colour to the HUD accent.
        float ax = rx + fw + 4;
        // Only the RGB part of the HUD accent is used. The ring turns white when the layer colour
        // already equals it.
        int azc = Hud.ac() & 0xFFFFFF;
        g.fill(ax, fy, 42f, sq, 7f, fade(0xFF000000 | Colors.mix(0xFF000000 | azc, 0xFFFFFFFF, 0.12f)),
                fade(0xFF000000 | azc));
        g.ring(ax, fy, 42f, sq, 7f, 1f, fade((l.col & 0xFFFFFF) == azc ? 0xFFFFFFFF : 0x55FFFFFF));
        g.text("Azure", ax + (42 - g.width("Azure")) / 2f, fy + 5f, fade(0xFFFFFFFF));
        // Sets the layer colour and syncs the picker's hsv.
        hits.add(new Hit(id + "az", ax, fy, 42f, sq, () -> {
            l.col = azc;
            System.arraycopy(Colors.hsv(azc), 0, hsv, 0, 3);
        }, null, null));

        float sx = rx + rw - sq;
        g.shadow(sx, fy + 1, sq, sq, 7f, 4f, fade(Colors.alpha(0xFF000000 | l.col, 0.45f)));
        g.fill(sx, fy, sq, sq, 7f, fade(0xFF000000 | Colors.mix(0xFF000000 | l.col, 0xFFFFFFFF, 0.18f)),
                fade(0xFF000000 | l.col));
        g.ring(sx, fy, sq, sq, 7f, 1f, fade(0x55FFFFFF), fade(0x14FFFFFF));
    }

    // ---- hex editing ---------------------------------------------------

    private void commitHex() {
        // Ends typing. An invalid buffer is dropped and the colour is left as it was.
        if (!typing) return;
        typing = false;
        if (valid(hex)) apply(hex);
    }

    private void apply(String s) {
        Lay l = cur();
        // Colors.parse receives the current colour as its fallback value.
        int col = Colors.parse(s, l.col);
        l.col = col;
        System.arraycopy(Colors.hsv(col), 0, sec == 0 ? hsvA : hsvB, 0, 3);
    }

    private static boolean valid(String s) {
        // Accepts exactly 3 or 6 hex digits; an empty or other-length string fails.
        return (s.length() == 6 || s.length() == 3) && s.chars().allMatch(c -> Character.digit(c, 16) >= 0);
    }

    // ---- input ---------------------------------------------------------

    public boolean click(double x, double y, int button) {
        // The pointer is stored so the next draw's hover matches where the press landed. Only
        // button 0 acts.
        mx = x;
        my = y;
        if (button != 0) return false;
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit h = hits.get(i);
            if (!h.in(x, y)) continue;
            // Any hit other than the hex field commits pending text first.
            if (!h.id.endsWith("hexf")) commitHex();
            if (h.drag != null) {
                active = h.id;
                drag = h.drag;
                // A drag hit fires at once with the press position, so clicking a track jumps the
                // value there.
                drag.to(x, y);
            }
            if (h.click != null) h.click.run();
            return true;
        }
        // A click on empty space still commits typed text, but reports the click as unhandled.
        commitHex();
        return false;
    }

    public boolean release(double x, double y, int button) {
        // Reports whether a drag was in progress, so a plain release is not claimed.
        boolean was = drag != null;
        drag = null;
        active = null;
        return was;
    }

    public boolean dragged(double x, double y) {
        mx = x;
        my = y;
        if (drag == null) return false;
        drag.to(x, y);
        return true;
    }

    public boolean scroll(double x, double y, double amount) {
        if (amount == 0) return false;
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit h = hits.get(i);
            // Only hits with a scroll handler take part; the topmost one under the pointer wins.
            if (h.scroll != null && h.in(x, y)) {
                h.scroll.accept(amount);
                return true;
            }
        }
        return false;
    }

    public boolean key(int action) {
        // While typing, Back, Enter, Escape, Paste and Copy are consumed. Escape leaves typing
        // without applying the buffer.
        if (typing) {
            switch (action) {
                case BACK -> {
                    if (!hex.isEmpty()) hex = hex.substring(0, hex.length() - 1);
                    return true;
                }
                case ENTER -> {
                    commitHex();
                    return true;
                }
                case ESCAPE -> {
                    typing = false;
                    return true;
                }
                case PASTE -> {
                    String s = clipboard.get();
                    if (s != null) {
                        // Surrounding whitespace and every '#' are stripped. A valid 3- or 6-digit
                        // result is upper-cased and applied at once, and typing stays on.
                        String t = s.trim().replace("#", "");
                        if (valid(t)) {
                            hex = t.toUpperCase(Locale.ROOT);
                            apply(hex);
                        }
                    }
                    return true;
                }
                case COPY -> {
                    return true;
                }
                default -> {
                    return false;
                }
            }
        }
        // Tab moves to the next tab and wraps, but only when not typing. It does not reset tabK,
        // so there is no slide.
        if (action == TAB) {
            tab = (tab + 1) % TABS.length;
            return true;
        }
        return false;
    }

    public boolean type(int codepoint) {
        if (!typing) return false;
        // Characters that are not hex digits are consumed but ignored. A buffer reaching 6 digits
        // is applied live while typing continues, while a 3-digit buffer is applied only on
        // commit.
        if (Character.digit(codepoint, 16) < 0) return true;
        if (hex.length() < 6) {
            hex += Character.toUpperCase((char) codepoint);
            if (hex.length() == 6) apply(hex);
        }
        return true;
    }

    /**
     * Lets the caller tell when keys and characters belong to the hex field.
     */
    public boolean typing() {
        return typing;
    }

    // ---- helpers -------------------------------------------------------

    // Fixed accent colour for the editor's controls.
    private int accent() {
        return Ui.tn(0xFFB06BFF);
    }

    /** Triggers a hurt effect once a second; returns a 1 → 0 fade over 0.9 s after it. */
    private float hitK(Canvas g) {
        // Calls g.hurt when more than a second has passed since the last call. The result fades
        // linearly, so 0.45 s after a trigger it is 0.5.
        if (clock - hitT > 1f) {
            hitT = clock;
            g.hurt();
        }
        float since = clock - hitT;
        return since < 0.9f ? 1f - since / 0.9f : 0f;
    }

    private boolean hover(float x, float y, float w, float h) {
        // Returns false during any drag, so no other widget reacts until release.
        return drag == null && mx >= x && my >= y && mx < x + w && my < y + h;
    }

    private float anim(String key, float target, float speed) {
        Float cur = fades.get(key);
        // A key seen for the first time starts at its target, so newly shown widgets do not
        // animate in.
        float v = cur == null ? target : ease(cur, target, speed);
        fades.put(key, v);
        return v;
    }

    private float ease(float cur, float to, float speed) {
        // Exponential easing that does not depend on frame rate: at speed 10 and 1/60 s it covers
        // about 15% of the remaining gap. It snaps within 0.0005, and dt = 0 leaves the value
        // unchanged.
        float v = cur + (to - cur) * (1f - (float) Math.exp(-speed * dt));
        return Math.abs(to - v) < 0.0005f ? to : v;
    }

    /** Content alpha: the editor open/close fade, then the page slide. */
    private int fade(int argb) {
        return Colors.alpha(argb, open * contentFade);
    }

    private static float snap(float v, float step, float lo, float hi) {
        // Rounds to a multiple of step counted from 0, then clamps; 7 with step 5 gives 5, and 3
        // on range 10–500 gives 10.
        float s = Math.round(v / step) * step;
        return Colors.clamp(s, lo, hi);
    }
}
