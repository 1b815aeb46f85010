/*
 * Draws a settings screen every frame and maps mouse, scroll, key and typed input back onto the
 * values it draws. draw clears the hits list and rebuilds it from scratch: the header, preview,
 * tab body and footer each register a rectangle and actions right after painting. click, scroll
 * and dragged then search that list from newest to oldest, so later controls win where they
 * overlap, and every input acts on the layout of the last frame drawn. Animation values live in
 * animStates, keyed by control id, and are eased with the frameTime measured at the top of draw. A
 * hex text field is driven by typing, hex, key and type, and commitHex folds it back into the
 * colour whenever another control takes the click.
 */
package dev.renrevia.ui;

import dev.renrevia.Cfg;
import dev.renrevia.Colors;
import dev.renrevia.Lay;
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
 * The configuration screen, drawn onto a {@link Canvas}.
 *
 * <p>Every widget registers one immutable {@link Hit} per frame carrying its rectangle and a
 * click / drag / scroll action, so input is a walk over that list, newest first. Values are
 * animated with framerate-independent exponential easing.
 */
public final class Menu {
    /**
     * Called once on the press and again on every drag event, always for the control that was
     * pressed.
     */
    public interface Drag { void to(double mx, double my); }

    private static final int TEXT = -1646347;
    private static final int MUTED = -6647624;
    private static final int WELL = 1376650784;
    private static final int EDGE = 819117311;
    /**
     * BACKDROPS and BACKDROP_NAMES are parallel arrays and preview loops over BACKDROPS.length, so
     * both must keep the same length and order.
     */
    private static final int[] BACKDROPS = { -15463896, -12968146, -13746325, -3160358 };
    private static final String[] BACKDROP_NAMES = { "Night", "Nether", "Sky", "Sand" };
    /**
     * A label's position is the value stored: segmented passes the clicked index straight through,
     * and the ANIMS order matches the codes glowStrength, glowScale and acol test (1 Pulse, 2
     * Flicker, 3 Rainbow, 4 Shimmer).
     */
    private static final String[] TABS = { "Glow", "Effects", "Show" };
    private static final String[] SECS = { "Aura", "Inside" };
    private static final String[] ANIMS = { "Static", "Pulse", "Flicker", "Rainbow", "Shimmer" };

    /**
     * Action codes accepted by key; the caller maps its own key events onto these.
     */
    public static final int BACK = 1, ENTER = 2, ESCAPE = 3, TAB = 4, PASTE = 5, COPY = 6;

    /** A registered control: hit rectangle plus the actions it makes available. */
    private record Hit(String id, float x, float y, float w, float h, Runnable click, Drag drag,
                       DoubleConsumer scroll) {
        /**
         * Half-open test: the left and top edges are inside, the right and bottom edges are not.
         * For example, x 10 and w 5 covers 10 <= px < 15, so two hits that share an edge never
         * both claim a point.
         */
        boolean in(double px, double py) { return px >= x && py >= y && px < x + w && py < y + h; }
    }

    /**
     * Captured before any edit; cancel restores from it.
     */
    private final Cfg start;
    private final Runnable close;
    /**
     * Read only for PASTE while typing; a null result is ignored.
     */
    private final Supplier<String> clipboard;
    /**
     * Rebuilt on every draw, so input handlers only ever see the controls from the last frame
     * drawn.
     */
    private final List<Hit> hits = new ArrayList<>();
    /**
     * Keys are a control id plus a suffix such as "h", "v", "w", "row" or an index, so ids must
     * stay unique across the screen or two controls share one animation.
     */
    private final Map<String, Float> animStates = new HashMap<>();
    /**
     * The picker reads and writes these arrays rather than recomputing HSV from the stored colour
     * each frame. hsvA is used when sec is 0 and hsvB otherwise, the same rule apply follows.
     */
    private final float[] hsvA, hsvB;

    private String active;                 // id of the control currently being dragged
    /**
     * Set from the press on a drag-capable hit until release; while it is set, hover returns false
     * for every control.
     */
    private Drag drag;
    private int tab, sec, sub = 0, backdrop;
    /**
     * hitT starts at -9, so the first hitK call sees more than a second since the last hit and
     * starts a flash at once; writing -9 back restarts the flash on the next frame. signatureAt is
     * the clock time of the last such restart.
     */
    private float hitT = -9, signatureAt;
    private long last;        // System.nanoTime of the previous frame, 0 before the first
    /**
     * clock sums the capped frame times, so it advances by at most 0.1 s per frame.
     */
    private float clock, frameTime;

    /**
     * Hash of the settings and the current view; 0 means none has been taken yet.
     */
    private int signature;
    /**
     * open eases towards 1 as the screen appears, tabK eases from 0 after a tab switch, and
     * contentFade is multiplied into every fade call.
     */
    private float open, tabK = 1, contentFade = 1;
    private double mouseX, mouseY;

    /**
     * Reset at the start of each frame; the last hovered control that sets it wins.
     */
    private String tip;
    /**
     * hex holds the digits typed so far, without a '#', and type limits it to six.
     */
    private boolean typing;
    private String hex = "";

    public Menu(Runnable close, Supplier<String> clipboard) {
        this.close = close;
        this.clipboard = clipboard;
        start = Cfg.c.copy();
        // hsvA is seeded from the current colour; hsvB starts as all zeros.
        hsvA = Colors.hsv(Cfg.c.col);
        hsvB = new float[3];
    }

    /**
     * Assigns the result of start.copy() to Cfg.c; hsvA and hsvB are left unchanged.
     */
    public void cancel() { Cfg.c = start.copy(); }
    /**
     * commitHex runs first, so a valid half-typed value is applied before the settings are
     * written.
     */
    public void save() { commitHex(); Cfg.sv(); }

    // --- Frame ---------------------------------------------------------------

    public void draw(Canvas g, int width, int height, double mouseX, double mouseY) {
        long now = System.nanoTime();
        // Seconds since the previous frame, capped at 0.1 so a stall cannot push every animation
        // most of the way to its target in one step. A 250 ms gap yields 0.1, and the first frame
        // yields 0, so nothing moves on it.
        frameTime = last == 0 ? 0 : Math.min((now - last) / 1e9f, 0.1f);
        last = now;
        clock += frameTime;

        this.mouseX = mouseX;
        this.mouseY = mouseY;
        // Every widget re-adds its hit and may set tip, so both are cleared before anything is
        // drawn.
        hits.clear();
        tip = null;
        // At speed 9 and a 1/60 s frame, each frame closes about 14% of the remaining gap (1 -
        // e^-0.15 ≈ 0.139).
        open = ease(open, 1f, 9f);
        tabK = ease(tabK, 1f, 11f);
        // The chrome draws at full content opacity; only the tab body below is faded by tabK.
        contentFade = 1;
        Cfg c = Cfg.c;
        Lay l = cur();

        // The panel is at most 430×252, keeps a 12 px margin at the sides and 6 px at top and
        // bottom, and is centred. While open is below 1 it sits up to 16 px lower. Width 300 gives
        // cw 276 and x 12.
        float cw = Math.min(width - 24, 430), ch = Math.min(height - 12, 252);
        float x = (width - cw) / 2f, y = (height - ch) / 2f + (1f - open) * 16f;
        int acc = accent();

        // A changed setting restarts the preview subject's hit flash.
        int sg = Objects.hash(Cfg.json(), tab, sec, sub);
        // The hash includes Cfg.json(), so any edit changes it. The flash only restarts after the
        // first frame and more than 0.3 s after the last restart, so a slider drag does not
        // restart it on every frame.
        if (sg != signature) {
            if (signature != 0 && clock - signatureAt > 0.3f) { hitT = -9; signatureAt = clock; }
            signature = sg;
        }

        // Drawn back to front: dimmed full-screen layer, accent glow, drop shadow, panel body,
        // upper sheen and border. Every colour passes through fade, so the whole panel fades in
        // with open.
        g.fill(0, 0, width, height, 0, fade(Ui.tn(1242170392)), fade(Ui.tn(-1476066800)));
        g.shadow(x + cw * 0.12f, y + ch * 0.10f, cw * 0.76f, ch * 0.76f, 60, 80, fade(Colors.alpha(acc, 0.20f)));
        g.shadow(x, y + 10, cw, ch, 16, 28, fade(Ui.tn(-1442512625)));
        g.fill(x, y, cw, ch, 14, fade(Ui.tn(-1271916448)), fade(Ui.tn(-803993044)));
        g.fill(x + 1, y + 1, cw - 2, ch * 0.45f, 13, fade(Ui.tn(585156863)), fade(Ui.tn(78679295)));
        g.ring(x, y, cw, ch, 14, 1, fade(Ui.tn(1894175487)), fade(Ui.tn(413169919)));

        header(g, c, x, y, cw);
        g.fill(x + 16, y + 32, cw - 32, 1, 0, fade(0x16FFFFFF));

        float top = y + 42, bottom = y + ch - 36;
        // The left column takes 34% of the panel width, clamped to 108..146; cw 430 gives 146.2,
        // which clamps to 146.
        float lw = Math.max(108, Math.min(146, cw * 0.34f)), lx = x + 14;
        preview(g, c, l, lx, top, lw, bottom - top);

        // The right column fills what remains after a 12 px gap and a 14 px right margin.
        float rx = lx + lw + 12, rw = x + cw - 14 - rx;

        // Leaving a tab commits the hex field first. tabK resets only when the tab actually
        // changes, so clicking the current tab does not replay the slide.
        segmented(g, "tabs", rx, top, rw, 18, TABS, tab, i -> { commitHex(); if (tab != i) tabK = 0; tab = i; });
        float cy = top + 26, space = bottom - cy;

        // Switching tab slides the content in from the right while fading it up.
        float so = (1f - tabK) * 18;
        // Set only while the tab body draws and restored right after it, so the footer and tooltip
        // are not faded by the switch.
        contentFade = tabK;
        switch (tab) {
            case 0 -> glow(g, l, rx + so, cy, rw, space);
            case 1 -> effects(g, l, rx + so, cy, rw, space);
            default -> show(g, c, l, rx + so, cy, rw, space);
        }
        contentFade = 1;
        footer(g, x, y + ch - 28, cw);

        // Drawn last so it sits above every control; it registers no hit.
        if (tip != null) {
            // Placed 10 px right of and 18 px above the cursor, pulled left to stay 4 px inside
            // the right edge, and kept at least 2 px from the top.
            float tw = g.width(tip) + 12, tx = (float) Math.min(mouseX + 10, width - tw - 4), ty = (float) Math.max(mouseY - 18, 2);
            g.shadow(tx, ty, tw, 15, 5, 6, fade(0x90000000));
            g.fill(tx, ty, tw, 15, 5, fade(Ui.tn(-298179992)), fade(Ui.tn(-300150982)));
            g.ring(tx, ty, tw, 15, 5, 1, fade(Ui.tn(1155977983)), fade(Ui.tn(312506623)));
            g.text(tip, tx + 6, ty + 4, fade(TEXT));
        }
    }

    private void header(Canvas g, Cfg c, float x, float y, float w) {
        g.text("Hit Glow", x + 16, y + 12, fade(TEXT));
        String state = c.on ? "On" : "Off";
        // The switch sits 38 px in from the right edge, and the state label is right-aligned 6 px
        // to its left.
        float tx = x + w - 38, lx = tx - 6 - g.width(state);
        Runnable flip = () -> c.on = !c.on;
        g.text(state, lx, y + 12, fade(c.on ? TEXT : Ui.tn(MUTED)));
        // toggle registers its hit first. The row hit added next overlaps it and is found first by
        // click, but both run the same flip.
        toggle(g, "master", tx, y + 10, c.on, flip);
        // The switch is too small a target on its own, so the label next to it flips it as well.
        hits.add(new Hit("masterrow", lx - 4, y + 6, tx + 26 - (lx - 4), 18, flip, null, null));
    }

    private void preview(Canvas g, Cfg c, Lay l, float x, float y, float w, float h) {
        g.fill(x, y, w, h, 10, fade(Ui.tn(940574240)), fade(Ui.tn(1711800852)));
        // Crossfade between the neighbouring backdrops instead of popping: the indicator is a float.
        float bgT = anim("bg", backdrop, 10);
        // floor and ceil pick the backdrops on either side of the eased index, and the fractional
        // part blends them. bgT 1.4 mixes index 1 into index 2 at 0.4; a whole bgT picks the same
        // backdrop twice.
        int from = Ui.tn(BACKDROPS[(int) Math.floor(bgT) % BACKDROPS.length]);
        int to = Ui.tn(BACKDROPS[(int) Math.ceil(bgT) % BACKDROPS.length]);
        int bg = Colors.mix(from, to, bgT - (float) Math.floor(bgT));
        g.fill(x + 3, y + 3, w - 6, h - 6, 8, fade(Colors.alpha(bg, 0.9f)), fade(Colors.mix(bg, 0xFF000000, 0.35f)));
        g.ring(x, y, w, h, 10, 1, fade(Ui.tn(1223086847)), fade(Ui.tn(245397759)));
        // The label switches to dark text when Colors.luma of the backdrop exceeds 0.55.
        int label = Colors.luma(bg) > 0.55f ? 0xAA000000 : 0x99FFFFFF;
        g.text("Preview", x + 10, y + 9, fade(label));

        subject(g, c, l, x + w / 2f, y + h / 2f - 3, Math.min(w, h - 20), x, y, w, h);

        float d = 8, gap = 7;
        // Four 8 px dots with 7 px gaps span 4*8 + 3*7 = 53 px, centred horizontally and placed 17
        // px above the bottom.
        float total = BACKDROPS.length * d + (BACKDROPS.length - 1) * gap;
        float dx = x + (w - total) / 2, dy = y + h - 17;
        for (int i = 0; i < BACKDROPS.length; i++) {
            float px = dx + i * (d + gap);
            boolean over = hover(px - 3, dy - 3, d + 6, d + 6);
            // On hover the dot grows by up to 2 px and is shifted back by kk so it stays centred;
            // its hit box is 3 px larger than the dot on every side.
            float kk = anim("dot" + i, over ? 1f : 0f, 16);
            float s = d + kk * 2;
            g.fill(px - kk, dy - kk, s, s, s / 2, fade(Ui.tn(BACKDROPS[i])));
            g.ring(px - kk - 1.5f, dy - kk - 1.5f, s + 3, s + 3, (s + 3) / 2, 1, fade(i == backdrop ? 0xDDFFFFFF : 0x40FFFFFF));
            if (over) tip = BACKDROP_NAMES[i];
            // A separate copy is needed because the lambda can only capture an effectively final
            // local, not the loop variable.
            int idx = i;
            hits.add(new Hit("dot" + i, px - 3, dy - 3, d + 6, d + 6, () -> backdrop = idx, null, null));
        }
    }

    /** The section currently being edited; the editor's controls all read this. */
    private Lay cur() { return sec == 0 ? Cfg.c : Cfg.c; }

    /** How hard the layer currently glows, after its Pulse or Flicker animation. */
    private float glowStrength(Lay l) {
        // k is 0 when either the master switch or the layer is off, and str/100 otherwise, so 500%
        // gives 5. t scales the clock by spd/100, so a speed of 200 runs the animation twice as
        // fast.
        float k = Cfg.c.on && l.on ? l.str / 100f : 0f, t = clock * l.spd / 100f;
        // Pulse scales k between 0.40 and 1.00. Flicker multiplies two sines that stay within
        // -1..1, so it scales k between 0.50 and 1.00.
        if (l.anim == 1) k *= 0.70f + 0.30f * (float) Math.sin(t * 5f);
        else if (l.anim == 2) k *= 0.75f + 0.25f * (float) Math.sin(t * 17f) * (float) Math.sin(t * 7.3f);
        return k;
    }

    /** Size factor of the Shimmer animation; 1 for every other animation. */
    private float glowScale(Lay l) {
        float t = clock * l.spd / 100f;
        // Shimmer scales the size between 0.76 and 1.00.
        return l.anim == 4 ? 0.88f + 0.12f * (float) Math.sin(t * 3f) : 1f;
    }

    /** The colour the layer shows at this instant, after the Rainbow animation's hue shift. */
    private int acol(Lay l) {
        // The argument passed to Colors.shift grows with time at a quarter of t.
        if (l.anim == 3) return Colors.shift(l.col, clock * l.spd / 100f * 0.25f);
        return l.col;
    }

    /** A round glow around a point, built from five stacked soft shadows. */
    private void halo(Canvas g, Lay l, float cx, float cy, float base, float k, int col) {
        float fall = Colors.clamp(2f - l.fal / 100f, 0.4f, 2f);
        for (int i = 0; i < 5; i++) {
            float f = 1f - i / 5f, r = base * (0.35f + 0.65f * f) * fall;
            float a = Colors.clamp(k * 0.9f * (1f - f * 0.35f), 0, 1);
            g.shadow(cx - r * 0.3f, cy - r * 0.3f, r * 0.6f, r * 0.6f, r * 0.3f, r * 0.9f + 4f,
                    fade(Colors.alpha(0xFF000000 | col, a)));
        }
    }

    /**
     * The preview subject's glow: each body part is drawn as a blurred shadow, in four passes
     * that grow with the layer's size and soften with its falloff.
     */
    private void body(Canvas g, Lay l, float cx, float y0, float bh, float k, int col) {
        // u is 1/32 of the body height. fall maps softness to a spread factor: 100% gives 1, 25%
        // gives 1.75, and 160% or more clamps to 0.4.
        float u = bh / 32f, fall = Colors.clamp(2f - l.fal / 100f, 0.4f, 2f);
        float sz = l.rad / 100f;
        // {x, y, w, h} of head, torso, arms and legs in 1/32 of the body height, about its centre.
        float[][] parts = { { -4, 0, 8, 8 }, { -4, 8, 8, 12 },
                { -8, 8, 4, 12 }, { 4, 8, 4, 12 }, { -4, 20, 4, 12 }, { 0, 20, 4, 12 } };
        for (int i = 0; i < 4; i++) {
            // Pass 0 (f 1) is the widest and faintest: it grows by (1.5 + 5*sz)*u with alpha
            // 0.385k, while pass 3 (f 0.25) has alpha about 0.51k. At size 100% and bh 64, u is 2
            // and pass 0 grows each part by 13 px.
            float f = 1f - i / 4f, grow = (1.5f + 5.0f * f * sz) * u;
            float a = Colors.clamp(k * 0.55f * (1f - f * 0.3f), 0, 1);
            for (float[] p : parts) {
                // Each part is pushed out by 0.2*grow on every side, so it widens by 0.4*grow
                // while staying centred on the part.
                g.shadow(cx + p[0] * u - grow * 0.2f, y0 + p[1] * u - grow * 0.2f,
                        p[2] * u + grow * 0.4f, p[3] * u + grow * 0.4f,
                        2f * u, grow * fall + 3f, fade(Colors.alpha(0xFF000000 | col, a)));
            }
        }
    }

    /** A plain clickable area that shows a hint while hovered. */
    private void click(String id, float x, float y, float w, float h, Runnable run) {
        boolean over = hover(x, y, w, h);
        if (over) tip = "Click to change";
        hits.add(new Hit(id, x, y, w, h, run, null, null));
    }

    private void subject(Canvas g, Cfg c, Lay l, float cx, float cy, float s,
                         float px, float py, float pw, float ph) {
        float k = hitK(g);
        // The body is the preview height less 28, with a width 0.6 times that, starting 14 px
        // below the preview top.
        float bh = ph - 28, bw = bh * 0.6f;
        float x0 = cx - bw / 2, y0 = py + 14;

        float gk = glowStrength(l) * k, sc = glowScale(l);
        // The offset bh*(1-sc)/2 keeps the Shimmer-scaled glow centred vertically on the body.
        body(g, l, cx, y0 + bh * (1 - sc) / 2, bh * sc, gk, acol(l));

        // The player model if the canvas can draw one, otherwise a flat stand-in figure.
        if (!g.player(x0, y0, bw, bh)) {
            float u = bh / 32f, fx0 = cx - 8 * u;
            float[][] parts = { { 4, 0, 8, 8 }, { 4, 8, 8, 12 }, { 0, 8, 4, 12 }, { 12, 8, 4, 12 },
                    { 4, 20, 4, 12 }, { 8, 20, 4, 12 } };
            for (float[] p : parts) {
                g.fill(fx0 + p[0] * u, y0 + p[1] * u, p[2] * u, p[3] * u, 2, fade(-6643540), fade(-9012345));
            }
        }
        // Clicking the preview replays the hit flash. The area stops 24 px short of the bottom,
        // which keeps it off the row of backdrop dots.
        click("subj", px, py, pw, ph - 24, () -> hitT = -9);
    }

    // --- Glow tab ------------------------------------------------------------

    private void glow(Canvas g, Lay c, float x, float y, float w, float space) {
        // step is 24 px when space is at least 140, and 22 px otherwise.
        float step = space >= 140 ? 24 : 22;
        // The picker gets what remains after three slider rows and 21 px, clamped to 34..62. Space
        // 150 with step 24 gives 150 - 21 - 72 = 57.
        float ph = Math.max(34, Math.min(62, space - 21 - step * 3));
        picker(g, "c", c, x, y, w, ph);
        float sy = y + ph + 8;
        // The double from the slider is truncated to int; snap has already put it on a multiple of
        // 5 within 10..500.
        slider(g, "size", "Size", x, sy, w, c.rad, 10, 500, 5, v -> c.rad = (int) v, c.rad + "%");
        slider(g, "str", "Strength", x, sy + step, w, c.str, 0, 500, 5, v -> c.str = (int) v, c.str + "%");
        slider(g, "fal", "Softness", x, sy + step * 2, w, c.fal, 25, 300, 5, v -> c.fal = (int) v, c.fal + "%");
    }

    // --- Effects tab ---------------------------------------------------------

    private void effects(Canvas g, Lay c, float x, float y, float w, float space) {
        // Room beyond 90 px is shared across the gaps, 3..10 px each; space 120 gives 7.5.
        float gap = Colors.clamp((space - 90) / 4f, 3, 10);
        g.text("Effect", x, y + 1, fade(Ui.tn(MUTED)));
        segmented(g, "anim", x, y + 12, w, 16, ANIMS, c.anim, i -> c.anim = i);
        float sy = y + 28 + gap;
        slider(g, "speed", "Speed", x, sy, w, c.spd, 10, 500, 5, v -> c.spd = (int) v, c.spd + "%");
        sy += 16 + gap + 4;
        float sw = Math.min(130, w * 0.52f);
        g.text("Blend", x, sy + 4, fade(Ui.tn(MUTED)));
        // The index is stored as c.blend directly: 0 is Additive, 1 is Screen.
        segmented(g, "blend", x + w - sw, sy, sw, 16, new String[] { "Additive", "Screen" }, c.blend, i -> c.blend = i);
    }

    // --- Show tab ------------------------------------------------------------

    private void show(Canvas g, Cfg c, Lay l, float x, float y, float w, float space) {
        // Three toggle rows sit 18 px apart, then three sliders 24 px apart starting 6 px lower.
        float step = 18, top = y + 1, sy;
        row(g, "pl", "Players", null, x, top + step * 0, w, c.pl, () -> c.pl = !c.pl);
        row(g, "mb", "Mobs", null, x, top + step * 1, w, c.mb, () -> c.mb = !c.mb);
        row(g, "sf", "Yourself", null, x, top + step * 2, w, c.sf, () -> c.sf = !c.sf);
        sy = top + step * 3 + 6;
        slider(g, "rng", "Range", x, sy, w, l.rng, 8, 128, 2, v -> l.rng = (int) v, l.rng + " blocks");
        slider(g, "max", "Max glows", x, sy + 24, w, l.max, 1, 256, 1, v -> l.max = (int) v, String.valueOf(l.max));
        // The display divides c.dur by 10: 0 shows "Off" and 25 shows "2.5 s".
        slider(g, "dur", "Extra glow time", x, sy + 48, w, c.dur, 0, 50, 1, v -> c.dur = (int) v, c.dur == 0 ? "Off" : c.dur / 10f + " s");
    }

    private void footer(Canvas g, float x, float y, float w) {
        float bw = 60, right = x + w - 14;
        // Done and Cancel settle the settings first and only then call close.
        button(g, "done", "Done", right - bw, y, bw, true, () -> { save(); close.run(); });
        button(g, "cancel", "Cancel", right - bw * 2 - 8, y, bw, false, () -> { cancel(); close.run(); });
        // Defaults replaces Cfg.c with a new Cfg and reloads both HSV caches, which the picker
        // draws from. start is left untouched, so Cancel still restores the opening values.
        button(g, "reset", "Defaults", x + 14, y, bw + 6, false, () -> {
            Cfg.c = new Cfg();
            System.arraycopy(Colors.hsv(Cfg.c.col), 0, hsvA, 0, 3);
            System.arraycopy(new float[3], 0, hsvB, 0, 3);
        });
    }

    // --- Controls ------------------------------------------------------------

    /**
     * A labelled row. The label toggles the same flag as the switch and the whole strip
     * highlights under the cursor.
     */
    private void row(Canvas g, String id, String label, String note, float x, float y, float w, boolean on, Runnable flip) {
        // A strip with a note is 26 px tall, one without is 16 px.
        float h = note == null ? 16 : 26;
        boolean over = hover(x - 4, y - 3, w + 8, h);
        float k = anim(id + "row", over ? 1 : 0, 14);
        // The highlight's alpha follows k, and the fill is skipped below 0.01.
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
        // The strip's hit is added after the switch's, so click finds it first; both run the same
        // flip.
        hits.add(new Hit(id + "row", x - 4, y - 3, w + 8, h, flip, null, null));
    }

    private void toggle(Canvas g, String id, float x, float y, boolean on, Runnable flip) {
        // t eases the knob between its two ends.
        float w = 22, h = 12, t = anim(id, on ? 1 : 0, 14);
        boolean over = hover(x - 2, y - 2, w + 4, h + 4);
        float hl = anim(id + "h", over ? 1 : 0, 14);
        int acc = accent();
        // Both track colours blend from their off colours towards the accent as t goes from 0 to
        // 1.
        int topCol = Colors.mix(0x30FFFFFF, Colors.mix(acc, 0xFFFFFFFF, 0.18f), t);
        int bottomCol = Colors.mix(Ui.tn(WELL), acc, t);
        g.fill(x, y, w, h, h / 2, fade(Colors.mix(topCol, 0xFFFFFFFF, hl * 0.08f)), fade(bottomCol));
        g.ring(x, y, w, h, h / 2, 1, fade(0x33FFFFFF), fade(0x0DFFFFFF));
        // The knob swells as the handle comes under the cursor, so a 22×12 well still reads as
        // something with weight to grab.
        float k = 8 + hl;
        // The knob travels from x+2 to x+w-2-k: with k 8 and w 22 that is 12 px.
        float kx = x + 2 + (w - 4 - k) * t, ky = y + (h - k) / 2;
        g.shadow(kx, ky + 0.5f, k, k, k / 2, 2, fade(0x70000000));
        g.fill(kx, ky, k, k, k / 2, fade(-856580), fade(Ui.tn(-2831892)));
        // The hit box extends 2 px beyond the well on every side.
        hits.add(new Hit(id, x - 2, y - 2, w + 4, h + 4, flip, null, null));
    }

    private void slider(Canvas g, String id, String label, float x, float y, float w,
                        float v, float lo, float hi, float step, DoubleConsumer set, String shown) {
        g.text(label, x, y, fade(Ui.tn(MUTED)));
        g.text(shown, x + w - g.width(shown), y, fade(TEXT));
        // t is the value's position on the track, clamped to 0..1; rad 255 on 10..500 gives 0.5.
        float ty = y + 11, th = 4, t = Colors.clamp((v - lo) / (hi - lo), 0, 1);
        // Being dragged keeps the handle swollen even off the track, or it shrinks mid-drag the
        // instant the cursor wanders past the side.
        boolean held = id.equals(active);
        float k = anim(id, held || hover(x - 4, ty - 6, w + 8, th + 12) ? 1 : 0, 16);
        float at = anim(id + "v", t, 22); // the fill and knob glide to a new value instead of snapping
        int acc = accent();
        g.fill(x, ty, w, th, th / 2, fade(Ui.tn(WELL)));
        // The fill is never narrower than th, so its rounded end still shows at the minimum.
        g.fill(x, ty, Math.max(th, w * at), th, th / 2, fade(Colors.mix(acc, 0xFFFFFFFF, 0.25f)), fade(acc));
        float s = 8 + k * 2;
        float kx = x + w * at - s / 2, ky = ty + th / 2 - s / 2;
        // A light laid over the track underneath it, so the knob reads as held rather than floating.
        if (k > 0.01f) g.fill(kx - 3 * k, ky - 3 * k, s + 6 * k, s + 6 * k, (s + 6 * k) / 2, fade(Colors.alpha((acc & 0xFFFFFF) | 0x40000000, k)));
        g.shadow(kx, ky + 0.5f, s, s, s / 2, 2.5f, fade(0x80000000));
        g.fill(kx, ky, s, s, s / 2, fade(-856580), fade(Ui.tn(-2831892)));
        // The cursor x is mapped across the track onto lo..hi and then snapped. For Size (10..500,
        // step 5), a cursor at 30% gives 157, which snaps to 155.
        Drag d = (px, py) -> set.accept(snap(lo + (hi - lo) * Colors.clamp((float) ((px - x) / w), 0, 1), step, lo, hi));
        // A wider band than the visible track, so the slider is grabbed by its row rather than by
        // its hairline.
        hits.add(new Hit(id, x - 4, ty - 7, w + 8, th + 14, null, d,
                a -> set.accept(snap(v + (float) Math.signum(a) * step * 5, step, lo, hi))));
    }

    private void segmented(Canvas g, String id, float x, float y, float w, float h,
                           String[] items, int sel, IntConsumer pick) {
        g.fill(x, y, w, h, h / 2, fade(Ui.tn(WELL)));
        g.ring(x, y, w, h, h / 2, 1, fade(Ui.tn(EDGE)), fade(0x0AFFFFFF));

        // Lay the pill out around the labels' real widths, distributing any spare room between
        // them. The pill eases towards the selection instead of jumping.
        int n = items.length;
        float[] edge = new float[n + 1];
        float sum = 0;
        for (String s : items) sum += (float) g.width(s);
        // The spare width is split evenly and added after each label. With w 120 and labels 20, 30
        // and 40 wide, pad is 10 and the edges fall at x, x+30, x+70 and x+120. edge[n] is then
        // set to x+w exactly. If the labels are wider than w, pad goes negative and the cells
        // shrink.
        float pad = (w - sum) / n;
        edge[0] = x;
        for (int i = 0; i < n; i++) edge[i + 1] = edge[i] + g.width(items[i]) + pad;
        edge[n] = x + w;

        // The pill's position and width ease separately, under id and id+"w".
        float px = anim(id, edge[sel], 16), pw = anim(id + "w", edge[sel + 1] - edge[sel], 16);
        int acc = accent();
        g.shadow(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, 3, fade(0x60000000));
        g.fill(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, fade(0x36FFFFFF), fade(0x1CFFFFFF));
        g.ring(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, 1, fade(Colors.alpha(acc, 0.75f)), fade(Colors.alpha(acc, 0.25f)));

        for (int i = 0; i < n; i++) {
            float ix = edge[i], iw = edge[i + 1] - ix;
            boolean over = hover(ix, y, iw, h);
            float k = anim(id + i, over ? 1 : 0, 14);
            // The selected label uses full text colour; the others brighten up to 60% towards it
            // on hover.
            int col = i == sel ? TEXT : Colors.mix(Ui.tn(MUTED), TEXT, k * 0.6f);
            g.text(items[i], ix + (iw - g.width(items[i])) / 2, y + (h - 8) / 2, fade(col));
            int idx = i;
            // A positive amount selects the previous item and a negative one the next; floorMod
            // wraps, so sel 0 of 5 items scrolls to 4.
            hits.add(new Hit(id + i, ix, y, iw, h, () -> pick.accept(idx), null,
                    a -> pick.accept(Math.floorMod(sel - (int) Math.signum(a), n))));
        }
    }

    private void button(Canvas g, String id, String label, float x, float y, float w, boolean main, Runnable run) {
        float h = 18;
        boolean over = hover(x, y, w, h);
        float k = anim(id, over ? 1 : 0, 14);
        int acc = accent();
        g.shadow(x, y + 1, w, h, 7, 5, fade(0x70000000));
        if (main) {
            g.fill(x, y, w, h, 7, fade(Colors.mix(Colors.mix(acc, 0xFFFFFFFF, 0.22f), 0xFFFFFFFF, k * 0.12f)), fade(Colors.mix(acc, 0xFFFFFFFF, k * 0.08f)));
            g.ring(x, y, w, h, 7, 1, fade(0x55FFFFFF), fade(0x14FFFFFF));
        } else {
            g.fill(x, y, w, h, 7, fade(Colors.mix(0x26FFFFFF, 0x3DFFFFFF, k)), fade(Colors.mix(0x12FFFFFF, 0x22FFFFFF, k)));
            g.ring(x, y, w, h, 7, 1, fade(0x2EFFFFFF), fade(0x0AFFFFFF));
        }
        // The main button uses a dark label when Colors.luma of the accent exceeds 0.62.
        int tc = main && Colors.luma(acc) > 0.62f ? -15395301 : TEXT;
        g.text(label, x + (w - g.width(label)) / 2, y + 5, fade(tc));
        hits.add(new Hit(id, x, y, w, h, run, null, null));
    }

    // --- Colour picker -------------------------------------------------------

    /** Saturation/value square, hue strip, hex field, Azure preset and swatch for a layer's colour. */
    private void picker(Canvas g, String id, Lay l, float x, float y, float w, float h) {
        // Uses the same sec rule as apply, so edits here and hex input update the same cache.
        float[] hsv = sec == 0 ? hsvA : hsvB;
        // The square takes 52% of the width, rounded to a whole pixel.
        float sw = Math.round(w * 0.52f);
        int hueCol = 0xFF000000 | Colors.fromHsv(hsv[0], 1, 1);

        // Saturation × value square.
        g.shadow(x, y + 1, sw, h, 7, 5, fade(0x70000000));
        g.sv(x, y, sw, h, 7, fade(hueCol));
        g.ring(x, y, sw, h, 7, 1, fade(0x33FFFFFF), fade(0x14FFFFFF));
        // The marker's x follows saturation and its y follows inverted value, so the top edge is
        // value 1.
        float mxp = x + hsv[1] * sw, myp = y + (1 - hsv[2]) * h;
        g.shadow(mxp - 4.5f, myp - 4.5f, 9, 9, 4.5f, 2, fade(0x90000000));
        g.fill(mxp - 4.5f, myp - 4.5f, 9, 9, 4.5f, fade(-856580));
        g.fill(mxp - 3, myp - 3, 6, 6, 3, fade(0xFF000000 | l.col));
        // Dragging sets saturation and value from the cursor, clamped to the square, rebuilds
        // l.col from the three HSV values, and ends hex typing.
        hits.add(new Hit(id + "sv", x, y, sw, h, null, (px, py) -> {
            hsv[1] = Colors.clamp((float) ((px - x) / sw), 0, 1);
            hsv[2] = 1 - Colors.clamp((float) ((py - y) / h), 0, 1);
            l.col = Colors.fromHsv(hsv[0], hsv[1], hsv[2]); typing = false;
        }, null));

        float rx = x + sw + 10, rw = w - sw - 10;
        g.shadow(rx, y + 1, rw, 12, 6, 3, fade(0x60000000));
        g.hue(rx, y, rw, 12, 6, fade(-856580));
        g.ring(rx, y, rw, 12, 6, 1, fade(0x33FFFFFF), fade(0x14FFFFFF));
        float hx = rx + hsv[0] * rw;
        g.shadow(hx - 3.5f, y - 2, 7, 16, 3.5f, 2, fade(0x90000000));
        g.fill(hx - 3.5f, y - 2, 7, 16, 3.5f, fade(-856580), fade(Ui.tn(-2831892)));
        g.fill(hx - 2, y + 0.5f, 4, 11, 2, fade(hueCol));
        hits.add(new Hit(id + "hue", rx - 3, y - 3, rw + 6, 18, null, (px, py) -> {
            // Hue is clamped to just under 1. On scroll it moves 0.01 per notch and wraps through
            // +1 and %1: 0.995 goes up to 0.005, and 0.005 goes down to 0.995.
            hsv[0] = Colors.clamp((float) ((px - rx) / rw), 0, 0.9999f);
            l.col = Colors.fromHsv(hsv[0], hsv[1], hsv[2]); typing = false;
        }, a -> { hsv[0] = (hsv[0] + (float) Math.signum(a) * 0.01f + 1) % 1; l.col = Colors.fromHsv(hsv[0], hsv[1], hsv[2]); typing = false; }));

        // The field takes the right column minus the 18 px swatch and 52 px for the preset button
        // and the gaps around it.
        float fy = y + 20, sq = 18, fw = rw - sq - 52;
        // The field only shows focus while no drag is in progress.
        boolean focus = typing && active == null;
        // The ring shifts fully to the accent when focused and 40% of the way when hovered.
        float k = anim(id + "hex", focus ? 1 : hover(rx, fy, fw, sq) ? 0.4f : 0, 14);
        g.fill(rx, fy, fw, sq, 7, fade(Ui.tn(WELL)), fade(0x30000000));
        g.ring(rx, fy, fw, sq, 7, 1, fade(Colors.mix(Ui.tn(EDGE), accent(), k)), fade(Colors.mix(0x0AFFFFFF, accent(), k * 0.5f)));
        String shown = focus ? "#" + hex : Colors.hex(l.col);
        // Text turns red while the typed digits are neither 3 nor 6 valid hex digits.
        g.text(shown, rx + 7, fy + 5, fade(focus && !valid(hex) ? 0xFFFF8080 : TEXT));
        // The caret shows for the first 0.55 s of each second of clock.
        if (focus && clock % 1 < 0.55f) {
            float cx = rx + 7 + g.width(shown) + 1;
            g.fill(cx, fy + 4, 1, 10, 0, fade(TEXT));
        }
        // The first click starts typing with the current colour's hex, minus its first character.
        // Further clicks while typing do nothing, so the text is not reset.
        hits.add(new Hit(id + "hexf", rx, fy, fw, sq, () -> { if (typing) return; typing = true; hex = Colors.hex(l.col).substring(1); }, null, null));

        float ax = rx + fw + 4; // Azure preset: the HUD's accent colour
        // Only the low 24 bits are compared and stored. The preset's ring lights when the colour's
        // low 24 bits equal azc.
        int azc = Hud.ac() & 0xFFFFFF;
        g.fill(ax, fy, 42, sq, 7, fade(0xFF000000 | Colors.mix(0xFF000000 | azc, 0xFFFFFFFF, 0.12f)), fade(0xFF000000 | azc));
        g.ring(ax, fy, 42, sq, 7, 1, fade((l.col & 0xFFFFFF) == azc ? 0xFFFFFFFF : 0x55FFFFFF));
        g.text("Azure", ax + (42 - g.width("Azure")) / 2, fy + 5, fade(0xFFFFFFFF));
        // Sets the colour and reloads the HSV cache so the square and the hue strip follow it.
        hits.add(new Hit(id + "az", ax, fy, 42, sq, () -> { l.col = azc; System.arraycopy(Colors.hsv(azc), 0, hsv, 0, 3); }, null, null));

        float sx = rx + rw - sq;
        g.shadow(sx, fy + 1, sq, sq, 7, 4, fade(Colors.alpha(0xFF000000 | l.col, 0.45f)));
        g.fill(sx, fy, sq, sq, 7, fade(0xFF000000 | Colors.mix(0xFF000000 | l.col, 0xFFFFFFFF, 0.18f)), fade(0xFF000000 | l.col));
        g.ring(sx, fy, sq, sq, 7, 1, fade(0x55FFFFFF), fade(0x14FFFFFF));
    }

    private void commitHex() {
        // Leaves typing mode either way; invalid text is dropped and the colour stays as it was.
        if (!typing) return;
        typing = false;
        if (valid(hex)) apply(hex);
    }

    private void apply(String s) {
        Lay l = cur();
        int col = Colors.parse(s, l.col);
        l.col = col;
        // Reloads the HSV cache the picker reads for this section.
        System.arraycopy(Colors.hsv(col), 0, sec == 0 ? hsvA : hsvB, 0, 3);
    }

    private static boolean valid(String s) {
        // Accepts exactly 3 or 6 hex digits with no '#'; an empty string fails the length check.
        return (s.length() == 6 || s.length() == 3) && s.chars().allMatch(ch -> Character.digit(ch, 16) >= 0);
    }

    // --- Input ---------------------------------------------------------------

    public boolean click(double x, double y, int button) {
        mouseX = x;
        mouseY = y;
        // Only button 0 is handled; other buttons return false without touching focus or hits.
        if (button != 0) return false;
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit h = hits.get(i);
            if (!h.in(x, y)) continue;
            // Any hit except the hex field commits pending hex text before the control acts.
            if (!h.id.endsWith("hexf")) commitHex();
            // The drag runs once on the press, so a click without movement still sets the value.
            // The search stops at the first containing hit, even one with no actions.
            if (h.drag != null) { active = h.id; drag = h.drag; drag.to(x, y); }
            if (h.click != null) h.click.run();
            return true;
        }
        // A click on empty space commits pending hex text as well.
        commitHex();
        return false;
    }

    public boolean release(double x, double y, int button) {
        // Position and button are ignored; the result says whether a drag was in progress.
        boolean was = drag != null;
        drag = null;
        active = null;
        return was;
    }

    public boolean dragged(double x, double y) {
        mouseX = x;
        // The mouse position is stored even with no drag in progress, so hover follows it.
        mouseY = y;
        if (drag == null) return false;
        drag.to(x, y);
        return true;
    }

    public boolean scroll(double x, double y, double amount) {
        if (amount == 0) return false;
        // Hits without a scroll action are skipped, so one on top does not block a scrollable
        // control beneath it.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit h = hits.get(i);
            if (h.scroll != null && h.in(x, y)) { h.scroll.accept(amount); return true; }
        }
        return false;
    }

    public boolean key(int action) {
        // While typing, the field consumes BACK, PASTE, ENTER, ESCAPE and COPY. Every other
        // action, TAB included, returns false without switching tabs.
        if (typing) {
            switch (action) {
                case BACK -> { if (!hex.isEmpty()) hex = hex.substring(0, hex.length() - 1); return true; }
                case PASTE -> {
                    String s = clipboard.get();
                    if (s != null) {
                        // Surrounding whitespace and every '#' are removed; valid text is
                        // upper-cased and applied at once, and typing stays on. Invalid text
                        // leaves hex unchanged.
                        s = s.trim().replace("#", "");
                        if (valid(s)) { hex = s.toUpperCase(Locale.ROOT); apply(hex); }
                    }
                    return true;
                }
                case ENTER -> { commitHex(); return true; }
                // Escape drops only digits that were never applied; six digits were already
                // applied by type.
                case ESCAPE -> { typing = false; return true; }
                case COPY -> { return true; } // swallowed while typing
                default -> { return false; }
            }
        }
        // Cycles 0, 1, 2, 0. Unlike the tab bar, it neither commits the hex field nor restarts the
        // slide.
        if (action == TAB) { tab = (tab + 1) % TABS.length; return true; }
        return false;
    }

    public boolean type(int codepoint) {
        if (!typing) return false;
        // Non-hex characters are consumed so they never reach the caller.
        if (Character.digit(codepoint, 16) < 0) return true; // swallow non-hex characters, never pass them on
        // Digits beyond six are ignored. The sixth applies at once; three digits wait for
        // commitHex.
        if (hex.length() < 6) {
            hex = hex + Character.toUpperCase((char) codepoint);
            if (hex.length() == 6) apply(hex);
        }
        return true;
    }

    public boolean typing() { return typing; }

    // --- Plumbing ------------------------------------------------------------

    private int accent() { return Ui.tn(-5215233); }

    /**
     * Strength of the preview subject's hit flash: a new hit starts once more than a second has
     * passed since the last, and fades out over 0.9 s.
     */
    private float hitK(Canvas g) {
        // A new flash starts whenever more than a second has passed, so it repeats about once per
        // second, with g.hurt called at each start. 0.45 s after a start it returns 0.5.
        if (clock - hitT > 1) { hitT = clock; g.hurt(); }
        float since = clock - hitT;
        return since < 0.9f ? 1 - since / 0.9f : 0;
    }

    private boolean hover(float x, float y, float w, float h) {
        // False for every control while a drag is in progress, so nothing else lights up during a
        // drag.
        return drag == null && mouseX >= x && mouseY >= y && mouseX < x + w && mouseY < y + h;
    }

    /**
     * A named animation slot for hover and selection fades, eased independently of the framerate.
     * A new slot starts at its target.
     */
    private float anim(String key, float target, float speed) {
        // A new key returns its target immediately, with no easing from a default value.
        Float cur = animStates.get(key);
        float v = cur == null ? target : ease(cur, target, speed);
        animStates.put(key, v);
        return v;
    }

    private float ease(float cur, float to, float speed) {
        // Moves the fraction 1 - e^(-speed*frameTime) of the gap; at speed 14 and a 1/60 s frame
        // that is about 20.8%, and with frameTime 0 nothing moves. Within 0.0005 of the target it
        // lands exactly on it.
        float v = cur + (to - cur) * (1f - (float) Math.exp(-speed * frameTime));
        return Math.abs(to - v) < 0.0005f ? to : v;
    }

    /**
     * Passes open × contentFade to Colors.alpha, so colours fade with the panel and, during a tab
     * switch, with the tab body.
     */
    private int fade(int argb) { return Colors.alpha(argb, open * contentFade); }

    /** Quantise to a control's resolution so a drag lands on round, readable numbers. */
    private static float snap(float v, float step, float lo, float hi) {
        // Rounds to the nearest multiple of step counted from 0, then clamps. For Range (8..128,
        // step 2), 37.2 becomes 38.
        float s = Math.round(v / step) * step;
        return Colors.clamp(s, lo, hi);
    }
}
