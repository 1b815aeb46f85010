/*
 * Draws and drives a settings screen for a glow effect that edits the shared Cfg.c config. Each
 * draw call advances a clock and clears the list of hit rectangles. It then rebuilds that list
 * while painting the header, the preview, the body of the current tab and the footer. The input
 * methods (click, dragged, release, scroll, key and type) search that list from the last target
 * added to the first, so the target drawn on top wins. Widgets write into the config through
 * lambdas, and the constructor snapshots the config so cancel can restore it. Eased values are
 * kept per key across frames, and every colour drawn passes through fade, so input only finds
 * targets once draw has run.
 */
package dev.quanotor.ui;

import dev.azure.Hud;
import dev.azure.Ui;
import dev.glow.Cfg;
import dev.glow.Colors;
import dev.glow.Lay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

/** The settings screen: a live preview, one settings tab at a time and a colour
 *  picker. Hit targets are rebuilt each frame and tested on every click. */
public final class Menu {

    /** Actions passed to key(). */
    public static final int BACK = 1, ENTER = 2, ESCAPE = 3, TAB = 4, PASTE = 5, COPY = 6;

    /**
     * Packed ARGB colours with alpha in the high byte; WELL is partly transparent so inset wells
     * let the sheet show through.
     */
    private static final int TEXT = 0xFFE6E0F5, MUTED = 0xFF9A90B8, WELL = 0x520E0620;
    /** Edge of input wells. */
    private static final int EDGE = 0x30D2BCFF;
    /** Backdrops the preview can set the scene against. */
    private static final int[] BACKDROPS = { 0xFF140A28, 0xFF3A1F2E, 0xFF2E3F6B, 0xFFCFC6DA };
    /**
     * Tooltip names for the backdrop chips, read by the same index as BACKDROPS, so both arrays
     * must keep the same length.
     */
    private static final String[] BACKDROP_NAMES = { "Night", "Nether", "Sky", "Sand" };
    /**
     * Tab labels: draw treats index 0 as Glow, 1 as Effects and any other index as Show, and the
     * TAB key wraps with TABS.length.
     */
    private static final String[] TABS = { "Glow", "Effects", "Show" };
    private static final String[] SECS = { "Aura", "Inside" };
    /**
     * Labels whose index is stored in Lay.anim; glowStrength, animScale and acol branch on indexes
     * 1 to 4, so reordering them changes which effect each label selects.
     */
    private static final String[] ANIMS = { "Static", "Pulse", "Flicker", "Rainbow", "Shimmer" };

    /** Receives pointer positions while a control is dragged. */
    public interface Drag { void to(double x, double y); }
    /**
     * One pointer target, rebuilt every frame; click, drag and scroll are each optional, and a
     * null slot means that gesture passes this target by.
     */
    private record Hit(String id, float x, float y, float w, float h,
                       Runnable click, Drag drag, DoubleConsumer scroll) {
        /**
         * Half-open bounds: a point on the left or top edge is inside and one on the right or
         * bottom edge is not, so segments that share an edge never both claim a point.
         */
        boolean in(double px, double py) {
            return px >= x && py >= y && px < x + w && py < y + h;
        }
    }

    /**
     * Run by Done and Cancel after they have saved or restored the config.
     */
    private final Runnable close;
    /**
     * Read only on the PASTE action while the hex field is focused; a null result is ignored.
     */
    private final Supplier<String> clipboard;
    /**
     * Targets in drawing order, cleared at the start of draw, so input always tests what the last
     * frame drew.
     */
    private final List<Hit> hits = new ArrayList<>();
    /** Animation eases persist per key, independent of the hit list. */
    private final Map<String, Float> animStates = new HashMap<>();
    /** Hue, saturation and value of the edited colour, one triple per section. */
    private final float[] hsvAccent, hsvScratch;

    /**
     * Config as it stood at construction; cancel installs a copy of it rather than the snapshot
     * object itself.
     */
    private final Cfg start; // for cancel
    /**
     * Set on press and cleared on release; while set, the slider with this id keeps its highlight
     * and the hex field loses its focus look.
     */
    private String active;      // slider id being dragged
    /**
     * While non-null, hover returns false everywhere, so nothing else highlights during a drag.
     */
    private Drag drag;
    /** sub picks the preview: one, three or nine orbs. */
    private int tab, sec, sub = 0;
    /** Clock time of the last preview hit flash. */
    private float hitT = -9;
    private long seed = 7;
    /**
     * Index into BACKDROPS chosen by the chips; the preview eases its "bg" value toward it.
     */
    private int backdrop;
    private boolean typing;     // hex field focused
    /**
     * Digits typed so far, without the leading #, uppercased, at most six.
     */
    private String hex = "";

    /**
     * Eased from 0 to 1 by draw; fade multiplies every alpha by it, and the sheet sits up to 16 px
     * lower while it is below 1.
     */
    private float open;         // 0→1 entrance
    /** Slide-in progress after a tab switch. */
    private float tabK = 1;
    /**
     * Set to tabK only while the tab body draws, so the header, preview and footer don't fade on a
     * tab switch.
     */
    private float contentFade = 1; // multiplied into fade() for content anims
    /**
     * Zero until the first frame, which keeps the first computed hash from resetting the flash.
     */
    private int signature;         // hash of the config and view state
    private float signatureAt;
    /**
     * nanoTime of the previous draw; zero before the first frame, so the first dt is 0 and nothing
     * eases on it.
     */
    private long last;
    private float dt, clock;
    private double mouseX, mouseY;
    private String tip;

    /**
     * Seeds the first HSV triple from the colour in the config, so the picker markers match that
     * colour on the first frame.
     */
    public Menu(Runnable close, Supplier<String> clipboard) {
        this.close = close;
        this.clipboard = clipboard;
        start = Cfg.c.copy();
        hsvAccent = Colors.hsv(Cfg.c.col);
        hsvScratch = new float[3];
    }

    /** Restores the config as it was when the menu opened. */
    public void cancel() { Cfg.c = start.copy(); }

    /**
     * A valid half-typed hex is applied before the config is written out.
     */
    public void save() { commitHex(); Cfg.sv(); }

    public void draw(Canvas g, int width, int height, double mouseX, double mouseY) {
        long now = System.nanoTime();
        // Frame delta in seconds, capped at 0.1 s so a stall doesn't jump every eased value; a 0.5
        // s pause counts as 0.1 s, and with speed 9 the ease then covers 1 - e^-0.9, about 59% of
        // the gap.
        dt = last == 0 ? 0 : Math.min((now - last) / 1e9f, 0.1f);
        last = now;
        clock += dt;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        // Any widget not drawn this frame is not clickable until it is drawn again.
        hits.clear();
        tip = null;

        open = ease(open, 1, 9f);
        tabK = ease(tabK, 1, 11f);
        contentFade = 1;
        Cfg c = Cfg.c;
        Lay l = cur();
        // The sheet is at most 430 x 252 and otherwise keeps 12 px side margins and 6 px above and
        // below; a 300 px wide window gives cw = 276.
        float cw = Math.min(width - 24, 430), ch = Math.min(height - 12, 252);
        float x = (width - cw) / 2, y = (height - ch) / 2 + (1 - open) * 16;
        int acc = accent();

        // A changed config or view restarts the preview flash, at most every 0.3 s.
        int sg = Objects.hash(Cfg.json(), tab, sec, sub);
        // Only a change after the first frame resets hitT to -9; within 0.3 s of the last reset
        // the new hash is still stored, but the reset is skipped.
        if (sg != signature) {
            if (signature != 0 && clock - signatureAt > 0.3f) { hitT = -9; signatureAt = clock; }
            signature = sg;
        }

        // backdrop + sheet
        g.fill(0, 0, width, height, 0, fade(Ui.tn(0x4A0A0418)), fade(Ui.tn(0xA8050210)));
        g.shadow(x + cw * 0.12f, y + ch * 0.10f, cw * 0.76f, ch * 0.76f,
                60, 80, fade(Colors.alpha(acc, 0.20f)));
        g.shadow(x, y + 10, cw, ch, 16, 28, fade(Ui.tn(0xAA05010F)));
        g.fill(x, y, cw, ch, 14, fade(Ui.tn(0xB4301860)), fade(Ui.tn(0xD0140A2C)));
        g.fill(x + 1, y + 1, cw - 2, ch * 0.45f, 13, fade(Ui.tn(0x22E0C8FF)), fade(Ui.tn(0x04B08CFF)));
        g.ring(x, y, cw, ch, 14, 1, fade(Ui.tn(0x70E6D2FF)), fade(Ui.tn(0x18A078FF)));

        header(g, c, x, y, cw);
        g.fill(x + 16, y + 32, cw - 32, 1, 0, fade(0x16FFFFFF));

        // body panes
        float top = y + 42, bottom = y + ch - 36;
        // The preview takes 34% of the sheet width, clamped to 108..146; for cw = 430 that is
        // 146.2, clamped to 146.
        float lw = Math.max(108, Math.min(146, cw * 0.34f)), lx = x + 14;
        preview(g, c, l, lx, top, lw, bottom - top);

        float rx = lx + lw + 12, rw = x + cw - 14 - rx;
        // A tab click commits pending hex text first and restarts the slide only when the tab
        // actually changes.
        segmented(g, "tabs", rx, top, rw, 18, TABS, tab, i -> {
            commitHex();
            if (tab != i) tabK = 0;
            tab = i;
        });
        float cy = top + 26, space = bottom - cy;
        // The body slides in from 18 px to the right as tabK goes from 0 to 1.
        float so = (1 - tabK) * 18;
        contentFade = tabK;
        switch (tab) {
            case 0 -> glow(g, l, rx + so, cy, rw, space);
            case 1 -> effects(g, l, rx + so, cy, rw, space);
            default -> show(g, c, l, rx + so, cy, rw, space);
        }
        contentFade = 1;

        footer(g, x, y + ch - 28, cw);
        if (tip != null) {
            float tw = g.width(tip) + 12;
            // The tooltip sits 10 px right of and 18 px above the pointer, kept 4 px inside the
            // right edge and 2 px below the top.
            float tx = (float) Math.min(mouseX + 10, width - tw - 4), ty = (float) Math.max(mouseY - 18, 2);
            g.shadow(tx, ty, tw, 15, 5, 6, fade(0x90000000));
            g.fill(tx, ty, tw, 15, 5, fade(Ui.tn(0xEE3A2268)), fade(Ui.tn(0xEE1C0F3A)));
            g.ring(tx, ty, tw, 15, 5, 1, fade(Ui.tn(0x44E6D2FF)), fade(Ui.tn(0x12A078FF)));
            g.text(tip, tx + 6, ty + 4, fade(TEXT));
        }
    }

    // ─── chrome ───

    private void header(Canvas g, Cfg c, float x, float y, float w) {
        g.text("XP Glow", x + 16, y + 12, fade(TEXT));
        String state = c.on ? "On" : "Off";
        // The switch sits 38 px from the right edge, and the state word ends 6 px left of it,
        // placed by its measured width.
        float tx = x + w - 38, lx = tx - 6 - g.width(state);
        // The word and the switch both flip the master toggle.
        Runnable flip = () -> c.on = !c.on;
        g.text(state, lx, y + 12, fade(c.on ? TEXT : Ui.tn(MUTED)));
        toggle(g, "master", tx, y + 10, c.on, flip);
        // This target runs from 4 px left of the word to the switch's right end, 26 px past tx. It
        // is added after the switch, so click tests it first; both run the same flip.
        hits.add(new Hit("masterrow", lx - 4, y + 6, tx + 26 - (lx - 4), 18, flip, null, null));
    }

    /** Live preview of the glow on a selectable backdrop. */
    private void preview(Canvas g, Cfg c, Lay l, float x, float y, float w, float h) {
        g.fill(x, y, w, h, 10, fade(Ui.tn(0x38100620)), fade(Ui.tn(0x66080214)));

        // The backdrop crossfades between scenes.
        float bgT = anim("bg", backdrop, 10);
        int from = Ui.tn(BACKDROPS[(int) Math.floor(bgT) % BACKDROPS.length]);
        int to = Ui.tn(BACKDROPS[(int) Math.ceil(bgT) % BACKDROPS.length]);
        int bg = Colors.mix(from, to, bgT - (float) Math.floor(bgT));
        g.fill(x + 3, y + 3, w - 6, h - 6, 8, fade(Colors.alpha(bg, 0.90f)),
                fade(Colors.mix(bg, 0xFF000000, 0.35f)));
        g.ring(x, y, w, h, 10, 1, fade(Ui.tn(0x48E6D2FF)), fade(Ui.tn(0x0EA078FF)));

        // Dark label text on bright backdrops and light text on dark ones, split at luma 0.55.
        int label = Colors.luma(bg) > 0.55f ? 0xAA000000 : 0x99FFFFFF;
        g.text("Preview", x + 10, y + 9, fade(label));
        subject(g, c, l, x + w / 2f, y + h / 2f - 3, Math.min(w, h - 20), x, y, w, h);

        // backdrop chips
        float d = 8, gap = 7, total = BACKDROPS.length * d + (BACKDROPS.length - 1) * gap;
        float dx = x + (w - total) / 2, dy = y + h - 17;
        for (int i = 0; i < BACKDROPS.length; i++) {
            float px = dx + i * (d + gap);
            // The hover and hit area extends 3 px around each chip so the small dots are easier to
            // hit.
            boolean over = hover(px - 3, dy - 3, d + 6, d + 6);
            float k = anim("dot" + i, over ? 1 : 0, 16);
            float s = d + k * 2;
            g.fill(px - k, dy - k, s, s, s / 2, fade(Ui.tn(BACKDROPS[i])));
            g.ring(px - k - 1.5f, dy - k - 1.5f, s + 3, s + 3, (s + 3) / 2, 1,
                    fade(i == backdrop ? 0xDDFFFFFF : 0x40FFFFFF));
            if (over) tip = BACKDROP_NAMES[i];
            // Copy of the loop index, because the lambda can only capture an effectively final
            // variable.
            int idx = i;
            hits.add(new Hit("dot" + i, px - 3, dy - 3, d + 6, d + 6, () -> backdrop = idx, null, null));
        }
    }

    // ─── animation model ───

    private Lay cur() { return sec == 0 ? Cfg.c : Cfg.c; }

    /**
     * Zero when the master switch or the layer is off; otherwise str percent as a factor, so str
     * 250 gives 2.5. Pulse (1) scales it between 0.4 and 1.0 and Flicker (2) between 0.5 and 1.0,
     * with time running at spd percent; other effects leave it unchanged.
     */
    private float glowStrength(Lay l) {
        float k = Cfg.c.on && l.on ? l.str / 100f : 0;
        float t = clock * l.spd / 100f;
        switch (l.anim) {
            case 1 -> k *= 0.7f + 0.3f * (float) Math.sin(t * 5);
            case 2 -> k *= 0.75f + 0.25f * (float) Math.sin(t * 17) * (float) Math.sin(t * 7.3f);
        }
        return k;
    }

    /** Shimmer's size breath, applied once to the whole halo. */
    private float animScale(Lay l) {
        // Shimmer scales the halo between 0.76 and 1.0; every other effect returns 1.
        float t = clock * l.spd / 100f;
        return l.anim == 4 ? 0.88f + 0.12f * (float) Math.sin(t * 3) : 1f;
    }

    /**
     * For Rainbow (3) the argument passed to Colors.shift grows by 0.25 per second at spd 100;
     * every other effect keeps the layer colour.
     */
    private int acol(Lay l) {
        return l.anim == 3 ? Colors.shift(l.col, clock * l.spd / 100f * 0.25f) : l.col;
    }

    /** Cycling orb colour as 0x00RRGGBB for the given time. */
    private static int orbCol(float t) {
        float h = t / 4f;
        int r = (int) ((Math.sin(h) + 1) * 0.5 * 255);
        int b = (int) ((Math.sin(h + 4.1887903f) + 1) * 0.10000000149011612f * 255);
        return (r << 16) | 0x00FF00 | b;
    }

    /** Five stacked shadows forming the glow around one orb; softness widens it. */
    private void halo(Canvas g, Lay l, float cx, float cy, float base,
                      float k, int col) {
        // Softness maps inversely to spread: fal 100 gives 1, fal 25 gives 1.75, and fal 300 would
        // give -1, which is clamped to 0.4.
        float soft = Colors.clamp(2 - l.fal / 100f, 0.4f, 2f);
        // Layer 0 is the widest (radius base*soft) and the faintest (alpha 0.585k), and layer 4 is
        // the tightest (0.48 of that radius) and the strongest (0.837k), so the glow brightens
        // toward the orb.
        for (int i = 0; i < 5; i++) {
            float f = 1 - i / 5f;
            float r = base * (0.35f + 0.65f * f) * soft;
            float a = Colors.clamp(k * 0.9f * (1 - f * 0.35f), 0, 1);
            g.shadow(cx - r * 0.3f, cy - r * 0.3f, r * 0.6f, r * 0.6f,
                    r * 0.3f, r * 0.9f + 4, fade(Colors.alpha(0xFF000000 | col, a)));
        }
    }

    /**
     * Adds a click-only target and shows a generic tooltip while it is hovered.
     */
    private void click(String id, float x, float y, float w, float h, Runnable run) {
        boolean over = hover(x, y, w, h);
        if (over) tip = "Click to change";
        hits.add(new Hit(id, x, y, w, h, run, null, null));
    }

    // ─── preview subject ───

    private void subject(Canvas g, Cfg c, Lay l, float cx, float cy, float s,
                         float px, float py, float pw, float ph) {
        float k = glowStrength(l);
        // Per-orb values handed to g.ent for each preview mode; the row lengths 1, 3 and 9 match
        // the position rows in ps, which sub indexes.
        int[][] vs = { { 1 }, { 3, 1, 6 }, { 1, 3, 6, 11, 2, 1, 3, 6, 1 } };
        float[][][] ps = {
                { { 0, 0 } },
                { { -0.22f, 0.10f }, { 0.20f, -0.12f }, { 0, 0.30f } },
                { { -0.30f, 0.20f }, { 0, 0.28f }, { 0.30f, 0.20f }, { -0.16f, 0f }, { 0.16f, 0f },
                        { -0.30f, -0.20f }, { 0, -0.12f }, { 0.30f, -0.20f }, { 0, -0.32f } } };
        float[][] pp = ps[sub];
        // Orbs shrink as their count grows: 50%, 38% or 27% of the subject size.
        float d = sub == 0 ? s * 0.50f : sub == 1 ? s * 0.38f : s * 0.27f;
        float[] xs = new float[pp.length], ys = new float[pp.length];
        int[] cs = new int[pp.length];
        for (int i = 0; i < pp.length; i++) {
            xs[i] = cx + pp[i][0] * s;
            // Each orb bobs by 2 px, phase-shifted by its index so the orbs don't move in step.
            ys[i] = cy + pp[i][1] * s + (float) Math.sin(clock * 2 + i) * 2;
            // With orb colours on, each orb cycles on its own phase; otherwise all orbs take the
            // layer colour, or the Rainbow colour.
            cs[i] = c.oc ? orbCol(clock * 20 + i * 7) : acol(l);
            // With rad 100, no Shimmer and s = 100, a single orb has d = 50 and a halo base of 75.
            halo(g, l, xs[i], ys[i], d * 1.5f * (l.rad / 100f) * animScale(l), k, cs[i]);
        }
        for (int i = 0; i < pp.length; i++) {
            // Halos are all drawn first in the previous loop, so every orb lands on top of every
            // glow.
            boolean ok = g.ent("xp", vs[sub][i], xs[i] - d / 2, ys[i] - d / 2, d, d, 0, clock * 20 + i * 11);
            if (!ok) { // fallback orb when the entity can't be drawn
                int col = 0xFF000000 | cs[i];
                g.fill(xs[i] - d / 4, ys[i] - d / 4, d / 2, d / 2, d / 4,
                        fade(Colors.mix(col, 0xFFFFFFFF, 0.55f)), fade(col));
            }
        }
        // Clicking the preview cycles one, three or nine orbs.
        click("subj", px, py, pw, ph - 24, () -> sub = (sub + 1) % 3);
    }

    // ─── tab: Glow ───

    private void glow(Canvas g, Lay c, float x, float y, float w, float space) {
        // Rows step 24 px when there are at least 140 px of space, otherwise 22. The picker gets
        // what is left after three slider rows and 21 px, kept within 34..62; space 150 gives 150
        // - 21 - 72 = 57.
        float step = space >= 140 ? 24 : 22;
        float ph = Math.max(34, Math.min(62, space - 21 - step * 3));
        picker(g, "c", c, x, y, w, ph);
        float sy = y + ph + 8;
        // The lambdas write straight into the layer; the values reach it already snapped by
        // slider's drag and scroll handlers.
        slider(g, "size", "Size", x, sy, w, c.rad, 10, 500, 5, v -> c.rad = (int) v, c.rad + "%");
        slider(g, "str", "Strength", x, sy + step, w, c.str, 0, 500, 5, v -> c.str = (int) v, c.str + "%");
        slider(g, "fal", "Softness", x, sy + step * 2, w, c.fal, 25, 300, 5, v -> c.fal = (int) v, c.fal + "%");
    }

    // ─── tab: Effects — how it glows ───

    private void effects(Canvas g, Lay c, float x, float y, float w, float space) {
        float rowK = 16, head = 28;
        // Vertical gaps grow with the room available: (space - 90) / 4, clamped to 3..10, so space
        // 120 gives 7.5.
        float gap = Colors.clamp((space - 90) / 4, 3, 10);
        g.text("Effect", x, y + 1, fade(Ui.tn(MUTED)));
        segmented(g, "anim", x, y + 12, w, 16, ANIMS, c.anim, i -> c.anim = i);
        float sy = y + head + gap;
        slider(g, "speed", "Speed", x, sy, w, c.spd, 10, 500, 5, v -> c.spd = (int) v, c.spd + "%");
        sy += rowK + gap + 4;
        float sw = Math.min(130, w * 0.52f);
        g.text("Blend", x, sy + 4, fade(Ui.tn(MUTED)));
        segmented(g, "blend", x + w - sw, sy, sw, 16, new String[] { "Additive", "Screen" },
                c.blend, i -> c.blend = i);
    }

    // ─── tab: Show ───

    private void show(Canvas g, Cfg c, Lay l, float x, float y, float w, float space) {
        float step = 18;
        float top = y + 1;
        row(g, "oc", "Orb colors", null, x, top + step * 0, w, c.oc, () -> c.oc = !c.oc);
        float sy = top + step * 1 + 6;
        // Range moves in steps of 2 between 8 and 128, and Max glows in steps of 1 between 1 and
        // 256.
        slider(g, "rng", "Range", x, sy, w, l.rng, 8, 128, 2, v -> l.rng = (int) v, l.rng + " blocks");
        slider(g, "max", "Max glows", x, sy + 24, w, l.max, 1, 256, 1, v -> l.max = (int) v, String.valueOf(l.max));
    }

    // ─── footer ───

    private void footer(Canvas g, float x, float y, float w) {
        float bw = 60, right = x + w - 14;
        button(g, "done", "Done", right - bw, y, bw, true, () -> { save(); close.run(); });
        button(g, "cancel", "Cancel", right - bw * 2 - 8, y, bw, false, () -> { cancel(); close.run(); });
        // Defaults replaces the whole config with a new Cfg and resyncs both HSV triples, so the
        // picker markers follow the new colour at once.
        button(g, "reset", "Defaults", x + 14, y, bw + 6, false, () -> {
            Cfg.c = new Cfg();
            System.arraycopy(Colors.hsv(Cfg.c.col), 0, hsvAccent, 0, 3);
            System.arraycopy(new float[3], 0, hsvScratch, 0, 3);
        });
    }

    // ─── widgets ───

    private void row(Canvas g, String id, String label, String note, float x, float y, float w,
                     boolean on, Runnable flip) {
        // The whole row is the target, not just the switch.
        float h = note == null ? 16 : 26;
        // The row is 16 px tall, or 26 px when a note line is shown, with 4 px of padding on each
        // side.
        boolean over = hover(x - 4, y - 3, w + 8, h);
        float k = anim(id + "row", over ? 1 : 0, 14);
        if (k > 0.01f) g.fill(x - 4, y - 3, w + 8, h, 7,
                fade(Colors.alpha(0x16FFFFFF, k)), fade(Colors.alpha(0x0AFFFFFF, k)));
        if (note == null) {
            g.text(label, x + 2, y + 1, fade(on ? TEXT : Ui.tn(MUTED)));
            toggle(g, id, x + w - 24, y - 1, on, flip);
        } else {
            g.text(label, x + 2, y + 1, fade(TEXT));
            g.text(note, x + 2, y + 12, fade(Ui.tn(MUTED)));
            toggle(g, id, x + w - 24, y + 5, on, flip);
        }
        // The row target is added after its switch, so click tests it first; both run the same
        // flip.
        hits.add(new Hit(id + "row", x - 4, y - 3, w + 8, h, flip, null, null));
    }

    private void toggle(Canvas g, String id, float x, float y, boolean on, Runnable flip) {
        // t slides the knob and blends the colours from off (0) to on (1) over several frames
        // instead of jumping.
        float w = 22, h = 12, t = anim(id, on ? 1 : 0, 14);
        boolean over = hover(x - 2, y - 2, w + 4, h + 4);
        float hl = anim(id + "h", over ? 1 : 0, 14);
        int acc = accent();
        // Off is an inset well; on takes the accent.
        int topCol = Colors.mix(0x30FFFFFF, Colors.mix(acc, 0xFFFFFFFF, 0.18f), t);
        int botCol = Colors.mix(Ui.tn(WELL), acc, t);
        g.fill(x, y, w, h, h / 2, fade(Colors.mix(topCol, 0xFFFFFFFF, hl * 0.08f)), fade(botCol));
        g.ring(x, y, w, h, h / 2, 1, fade(0x33FFFFFF), fade(0x0DFFFFFF));
        // The knob is 8 px, or 9 px when hovered, and travels from x+2 to x+w-2-k, so when fully
        // on and not hovered its left edge is at x+12.
        float k = 8 + hl; // the knob grows on hover
        float kx = x + 2 + (w - 4 - k) * t, ky = y + (h - k) / 2;
        g.shadow(kx, ky + 0.5f, k, k, k / 2, 2, fade(0x70000000));
        g.fill(kx, ky, k, k, k / 2, fade(0xFFF2EDFC), fade(Ui.tn(0xFFD4C9EC)));
        hits.add(new Hit(id, x - 2, y - 2, w + 4, h + 4, flip, null, null));
    }

    private void slider(Canvas g, String id, String label, float x, float y, float w,
                        float v, float lo, float hi, float step, java.util.function.DoubleConsumer set, String shown) {
        g.text(label, x, y, fade(Ui.tn(MUTED)));
        g.text(shown, x + w - g.width(shown), y, fade(TEXT));
        // The value is normalised into 0..1 along the track; Size 255 in 10..500 gives 0.5.
        float ty = y + 11, th = 4, t = Colors.clamp((v - lo) / (hi - lo), 0, 1);
        boolean held = id.equals(active);
        float k = anim(id, held || hover(x - 4, ty - 6, w + 8, th + 12) ? 1 : 0, 16);
        float at = anim(id + "v", t, 22);
        int acc = accent();
        // The track is an inset well; the accent fill is lit along its top.
        g.fill(x, ty, w, th, th / 2, fade(Ui.tn(WELL)));
        g.fill(x, ty, Math.max(th, w * at), th, th / 2, fade(Colors.mix(acc, 0xFFFFFFFF, 0.25f)), fade(acc));
        float s = 8 + k * 2, kx = x + w * at - s / 2, ky = ty + th / 2 - s / 2;
        if (k > 0.01f) g.fill(kx - 3 * k, ky - 3 * k, s + 6 * k, s + 6 * k,
                (s + 6 * k) / 2, fade(Colors.alpha((acc & 0xFFFFFF) | 0x40000000, k)));
        g.shadow(kx, ky + 0.5f, s, s, s / 2, 2.5f, fade(0x80000000));
        g.fill(kx, ky, s, s, s / 2, fade(0xFFF2EDFC), fade(Ui.tn(0xFFD4C9EC)));
        // Maps the pointer's x across the track to a value and snaps it; with w = 200, a pointer
        // 50 px into Strength 0..500 gives 125, which step 5 leaves at 125.
        Drag d = (px, py) -> set.accept(snap(lo + (hi - lo) * Colors.clamp((float) ((px - x) / w), 0, 1), step, lo, hi));
        // One scroll event moves five steps in the sign of amt, whatever its size, starting from
        // the value as drawn this frame.
        hits.add(new Hit(id, x - 4, ty - 7, w + 8, th + 14, null, d, amt -> set.accept(snap(v + (float) Math.signum(amt) * step * 5, step, lo, hi))));
    }

    /** Options sharing one track, with one thumb that slides between them. */
    private void segmented(Canvas g, String id, float x, float y, float w, float h,
                           String[] items, int sel, java.util.function.IntConsumer pick) {
        g.fill(x, y, w, h, h / 2, fade(Ui.tn(WELL)));
        g.ring(x, y, w, h, h / 2, 1, fade(Ui.tn(EDGE)), fade(0x0AFFFFFF));
        // Each segment is its label width plus an equal share of the spare width.
        int n = items.length;
        float[] edge = new float[n + 1];
        float sum = 0;
        for (String s : items) sum += g.width(s);
        float pad = (w - sum) / n;
        edge[0] = x;
        for (int i = 0; i < n; i++) edge[i + 1] = edge[i] + g.width(items[i]) + pad;
        // The last edge is pinned to the track's end so float rounding can't leave a gap or an
        // overrun.
        edge[n] = x + w;
        // The thumb's position and width ease separately, so it both slides and stretches between
        // segments of different widths.
        float px = anim(id, edge[sel], 16), pw = anim(id + "w", edge[sel + 1] - edge[sel], 16);
        int acc = accent();
        g.shadow(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, 3, fade(0x60000000));
        g.fill(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, fade(0x36FFFFFF), fade(0x1CFFFFFF));
        g.ring(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, 1, fade(Colors.alpha(acc, 0.75f)), fade(Colors.alpha(acc, 0.25f)));
        for (int i = 0; i < n; i++) {
            float ix = edge[i], iw = edge[i + 1] - ix;
            boolean over = hover(ix, y, iw, h);
            float k = anim(id + i, over ? 1 : 0, 14);
            int col = i == sel ? TEXT : Colors.mix(Ui.tn(MUTED), TEXT, k * 0.6f);
            g.text(items[i], ix + (iw - g.width(items[i])) / 2, y + (h - 8) / 2, fade(col));
            int idx = i;
            // Scrolling moves the selection one item against the sign of amt and wraps with
            // floorMod; with 5 items, sel 0 and a positive amt gives 4.
            hits.add(new Hit(id + i, ix, y, iw, h, () -> pick.accept(idx), null,
                    amt -> pick.accept(Math.floorMod(sel - (int) Math.signum(amt), n))));
        }
    }

    private void button(Canvas g, String id, String label, float x, float y, float w,
                        boolean main, Runnable run) {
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
        // Dark text on a light accent, switched at luma 0.62, so the Done label stays readable.
        int tc = main && Colors.luma(acc) > 0.62f ? 0xFF15161B : TEXT; // dark text on a light accent
        g.text(label, x + (w - g.width(label)) / 2, y + 5, fade(tc));
        hits.add(new Hit(id, x, y, w, h, run, null, null));
    }

    /** SV square + hue slider: every colour is reachable without ever typing. */
    private void picker(Canvas g, String id, Lay l, float x, float y, float w, float h) {
        // The triple is chosen by section, and the drag lambdas below write into whichever triple
        // was chosen this frame.
        float[] hsv = sec == 0 ? hsvAccent : hsvScratch;
        float sw = Math.round(w * 0.52f);
        int hueCol = 0xFF000000 | Colors.fromHsv(hsv[0], 1, 1);
        g.shadow(x, y + 1, sw, h, 7, 5, fade(0x70000000));
        g.sv(x, y, sw, h, 7, fade(hueCol));
        g.ring(x, y, sw, h, 7, 1, fade(0x33FFFFFF), fade(0x14FFFFFF));
        // Saturation runs left to right and value runs top to bottom, so full value sits at the
        // top edge.
        float mxp = x + hsv[1] * sw, myp = y + (1 - hsv[2]) * h;
        g.shadow(mxp - 4.5f, myp - 4.5f, 9, 9, 4.5f, 2, fade(0x90000000));
        g.fill(mxp - 4.5f, myp - 4.5f, 9, 9, 4.5f, fade(0xFFF2EDFC));
        g.fill(mxp - 3, myp - 3, 6, 6, 3, fade(0xFF000000 | l.col));
        // Sets saturation and value from the pointer, rebuilds the colour with the current hue and
        // drops hex typing so the field shows the new colour.
        hits.add(new Hit(id + "sv", x, y, sw, h, null, (px, py) -> {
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
        hits.add(new Hit(id + "hue", rx - 3, y - 3, rw + 6, 18, null, (px, py) -> {
            // Hue is kept below 1, inside the same [0, 1) range that the scroll handler wraps
            // into.
            hsv[0] = Colors.clamp((float) ((px - rx) / rw), 0, 0.9999f);
            l.col = Colors.fromHsv(hsv[0], hsv[1], hsv[2]);
            typing = false;
        }, a -> { hsv[0] = ((hsv[0] + (float) Math.signum(a) * 0.01f) + 1) % 1; l.col = Colors.fromHsv(hsv[0], hsv[1], hsv[2]); typing = false; }));

        // hex field, Azure preset and swatch
        float fy = y + 20, sq = 18, fw = rw - sq - 52;
        // The field looks focused only while no drag is active.
        boolean focus = typing && active == null;
        float k = anim(id + "hex", focus ? 1 : hover(rx, fy, fw, sq) ? 0.4f : 0, 14);
        g.fill(rx, fy, fw, sq, 7, fade(Ui.tn(WELL)), fade(0x30000000));
        g.ring(rx, fy, fw, sq, 7, 1, fade(Colors.mix(Ui.tn(EDGE), accent(), k)), fade(Colors.mix(0x0AFFFFFF, accent(), k * 0.5f)));
        String shown = focus ? "#" + hex : Colors.hex(l.col);
        g.text(shown, rx + 7, fy + 5, fade(focus && !valid(hex) ? 0xFFFF8080 : TEXT));
        // The caret is visible for the first 0.55 s of each second.
        if (focus && clock % 1 < 0.55f) g.fill(rx + 7 + g.width(shown) + 1, fy + 4, 1, 10, 0, fade(TEXT));
        // A click on the already focused field does nothing; the first click loads the current
        // colour's hex without its first character. click skips commitHex for ids ending in
        // "hexf", so this click doesn't commit first.
        hits.add(new Hit(id + "hexf", rx, fy, fw, sq, () -> { if (typing) return; typing = true; hex = Colors.hex(l.col).substring(1); }, null, null));
        // Azure sets the colour to the HUD accent.
        float ax = rx + fw + 4;
        // Only the low 24 bits are kept, so the comparison below ignores alpha.
        int azc = Hud.ac() & 0xFFFFFF;
        g.fill(ax, fy, 42, sq, 7, fade(0xFF000000 | Colors.mix(0xFF000000 | azc, 0xFFFFFFFF, 0.12f)),
                fade(0xFF000000 | azc));
        // The Azure ring turns fully white when the colour already equals the HUD accent.
        g.ring(ax, fy, 42, sq, 7, 1, fade((l.col & 0xFFFFFF) == azc ? 0xFFFFFFFF : 0x55FFFFFF));
        g.text("Azure", ax + (42 - g.width("Azure")) / 2f, fy + 5, fade(0xFFFFFFFF));
        // Besides the colour, the HSV triple in use is resynced, so the markers jump to the new
        // colour.
        hits.add(new Hit(id + "az", ax, fy, 42, sq, () -> {
            l.col = azc;
            System.arraycopy(Colors.hsv(azc), 0, hsv, 0, 3);
        }, null, null));
        float sx = rx + rw - sq;
        g.shadow(sx, fy + 1, sq, sq, 7, 4, fade(Colors.alpha(0xFF000000 | l.col, 0.45f)));
        g.fill(sx, fy, sq, sq, 7, fade(0xFF000000 | Colors.mix(0xFF000000 | l.col, 0xFFFFFFFF, 0.18f)), fade(0xFF000000 | l.col));
        g.ring(sx, fy, sq, sq, 7, 1, fade(0x55FFFFFF), fade(0x14FFFFFF));
    }

    // ─── hex input ───

    private void commitHex() {
        // Invalid text is discarded: typing ends either way, and the colour stays as it was last
        // applied.
        if (!typing) return;
        typing = false;
        if (valid(hex)) apply(hex);
    }

    private void apply(String s) {
        Lay l = cur();
        // Parses the digits, falling back to the current colour.
        int col = Colors.parse(s, l.col);
        l.col = col;
        // Keeps the picker's triple in step with the parsed colour; without this the markers would
        // show the previous colour.
        System.arraycopy(Colors.hsv(col), 0, sec == 0 ? hsvAccent : hsvScratch, 0, 3);
    }

    private static boolean valid(String s) {
        // Accepts exactly 3 or 6 hex digits without a #; an empty string fails the length check.
        return (s.length() == 6 || s.length() == 3) && s.chars().allMatch(ch -> Character.digit(ch, 16) >= 0);
    }

    // ─── input ───

    public boolean click(double x, double y, int button) {
        // The pointer position is stored even for buttons that are then ignored; only button 0 is
        // handled.
        mouseX = x;
        mouseY = y;
        if (button != 0) return false;
        // Tests the last-drawn target first, so a target drawn on top takes the click.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit h = hits.get(i);
            if (!h.in(x, y)) continue;
            // A click anywhere except the hex field commits pending hex text before acting.
            if (!h.id.endsWith("hexf")) commitHex();
            // A drag starts with an immediate update, so a plain press already sets a slider or
            // the picker.
            if (h.drag != null) { active = h.id; drag = h.drag; drag.to(x, y); }
            if (h.click != null) h.click.run();
            return true;
        }
        // A click on empty space also ends typing and commits valid text.
        commitHex();
        return false;
    }

    /**
     * Releases of any button end a drag; the result tells whether one was active.
     */
    public boolean release(double x, double y, int button) {
        boolean was = drag != null;
        drag = null;
        active = null;
        return was;
    }

    public boolean dragged(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (drag == null) return false;
        drag.to(x, y);
        return true;
    }

    public boolean scroll(double x, double y, double amount) {
        if (amount == 0) return false;
        // Only the topmost target under the pointer that has a scroll handler receives the scroll.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit h = hits.get(i);
            if (h.scroll != null && h.in(x, y)) { h.scroll.accept(amount); return true; }
        }
        return false;
    }

    public boolean key(int action) {
        // While typing, the listed actions are consumed; any other action, including TAB, returns
        // false and leaves the tab unchanged.
        if (typing) {
            switch (action) {
                case BACK -> { if (!hex.isEmpty()) hex = hex.substring(0, hex.length() - 1); return true; }
                case ENTER -> { commitHex(); return true; }
                // Escape drops the typed text without applying it, though a sixth digit may
                // already have applied a colour.
                case ESCAPE -> { typing = false; return true; }
                case PASTE -> {
                    String s = clipboard.get();
                    if (s != null) {
                        String t = s.trim().replace("#", "");
                        // A valid paste replaces the whole field and applies at once; an invalid
                        // one leaves the field as it was.
                        if (valid(t)) { hex = t.toUpperCase(Locale.ROOT); apply(hex); }
                    }
                    return true;
                }
                case COPY -> { return true; }
            }
            return false;
        }
        // Switching by key leaves tabK alone, so it shows no slide, unlike a click on the tabs.
        if (action == TAB) { tab = (tab + 1) % TABS.length; return true; }
        return false;
    }

    public boolean type(int codepoint) {
        if (!typing) return false;
        // While typing, non-hex characters are swallowed rather than passed on.
        if (Character.digit(codepoint, 16) < 0) return true;
        if (hex.length() < 6) {
            hex += Character.toUpperCase((char) codepoint);
            // The colour updates live when the sixth digit arrives; further digits are ignored.
            if (hex.length() == 6) apply(hex);
        }
        return true;
    }

    public boolean typing() { return typing; }

    // ─── animation plumbing ───

    private int accent() { return Ui.tn(0xFFB06BFF); }

    /** Restarts the hit flash at most once a second and returns its fading strength. */
    private float hitK(Canvas g) {
        if (clock - hitT > 1) { hitT = clock; g.hurt(); }
        float since = clock - hitT;
        return since < 0.9f ? 1 - since / 0.9f : 0;
    }

    // ─── motion ───

    private boolean hover(float x, float y, float w, float h) {
        // Returns false during any drag, so only the dragged control looks active.
        return drag == null && mouseX >= x && mouseY >= y && mouseX < x + w && mouseY < y + h;
    }

    /**
     * A key seen for the first time snaps straight to its target instead of easing from zero.
     */
    private float anim(String key, float target, float speed) {
        Float cur = animStates.get(key);
        float v = cur == null ? target : ease(cur, target, speed);
        animStates.put(key, v);
        return v;
    }

    /** Exponential approach, frame-rate independent, no overshoot. */
    private float ease(float cur, float to, float speed) {
        // At speed 14 and 60 fps, each frame closes 1 - e^-0.233, about 21% of the remaining gap;
        // within 0.0005 of the target the value snaps to it exactly, so animations stop.
        float v = cur + (to - cur) * (1 - (float) Math.exp(-speed * dt));
        return Math.abs(to - v) < 0.0005f ? to : v;
    }

    /** Scales alpha by the entrance and content fades. */
    private int fade(int argb) { return Colors.alpha(argb, open * contentFade); }

    /**
     * Rounds to a multiple of step counted from 0, not from lo, then clamps to the range; step 5
     * turns 12.4 into 10.
     */
    private static float snap(float v, float step, float lo, float hi) {
        float s = Math.round(v / step) * step;
        return Colors.clamp(s, lo, hi);
    }
}
