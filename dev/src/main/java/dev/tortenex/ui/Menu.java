/*
 * Draws an immediate-mode settings panel each frame and routes mouse and key input back through
 * hit rectangles rebuilt during that frame. draw() clears the hit list, eases the open and tab
 * animations, then lays out the header, the animated preview, the active tab's controls and the
 * footer. Each widget adds Hit records whose click, drag or scroll callbacks write straight into
 * the live Cfg.c object, so input only makes sense after a draw. A drag handler captured on press
 * keeps receiving moves until release(). Edits apply live: cancel() restores the copy taken at
 * construction, and save() commits pending hex text before calling Cfg.sv().
 */
package dev.tortenex.ui;

import dev.zalvinex.Cfg;
import dev.zalvinex.Colors;
import dev.zalvinex.Lay;
import dev.azure.Hud;
import dev.azure.Ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

/**
 * The tweak menu: a live preview on the left, tabbed controls on the right.
 */
public final class Menu {

    /**
     * Action codes for key(). BACK, ENTER, ESCAPE, PASTE and COPY are handled only while the hex
     * field is being edited, and TAB only while it is not.
     */
    public static final int BACK = 1, ENTER = 2, ESCAPE = 3, TAB = 4, PASTE = 5, COPY = 6;

    /**
     * Colors here are packed 0xAARRGGBB ints, and every one drawn passes through fade().
     */
    private static final int TEXT = 0xFFE6E0F5;
    private static final int MUTED = 0xFF9A90B8;
    private static final int WELL = 0x520E0620;
    private static final int EDGE = 0x30D2BCFF;

    /**
     * Backdrop swatches for the preview, index-aligned with BACKDROP_NAMES. The backdrop field
     * indexes both.
     */
    private static final int[] BACKDROPS = { 0xFF140A28, 0xFF3A1F2E, 0xFF2E3F6B, 0xFFCFC6DA };
    private static final String[] BACKDROP_NAMES = { "Night", "Nether", "Sky", "Sand" };
    /**
     * Order matters: draw() maps index 0 to glow(), 1 to effects() and any other index to show().
     */
    private static final String[] TABS = { "Glow", "Effects", "Show" };
    private static final String[] SECS = { "Aura", "Inside" };
    /**
     * The chosen index is stored as the layer's anim value. intensity, pulseScale and acol test
     * for 1, 2, 3 and 4, so reordering changes which effect each label selects; Static (0) falls
     * to the default branches.
     */
    private static final String[] ANIMS =
            { "Static", "Pulse", "Flicker", "Rainbow", "Shimmer" };

    /** Snapshot taken at open, restored on cancel. */
    private final Cfg start;
    /**
     * Run by the Done and Cancel buttons after saving or restoring; the menu never closes itself.
     */
    private final Runnable close;
    /**
     * Read only when PASTE arrives while the hex field is focused; a null result is ignored.
     */
    private final Supplier<String> clipboard;

    /** One hit rectangle. Registered each frame, last registered wins overlaps. */
    private record Hit(String id, float x, float y, float w, float h,
                       Runnable click, Drag drag, DoubleConsumer scroll) {
        /**
         * Half-open test: the left and top edges count as inside and the right and bottom edges do
         * not, so two touching rectangles never both claim a point.
         */
        boolean in(double px, double py) {
            return px >= x && py >= y && px < x + w && py < y + h;
        }
    }

    /** A drag feeds a continuous value back, given the live mouse position. */
    public interface Drag { void to(double px, double py); }

    /**
     * Rebuilt on every draw. Input handlers walk it back to front, so the widget registered last
     * wins where rectangles overlap.
     */
    private final List<Hit> hits = new ArrayList<>();
    /**
     * Per-widget eased values keyed by id plus a suffix. A key seen for the first time snaps to
     * its target instead of easing in from zero.
     */
    private final Map<String, Float> animStates = new HashMap<>();
    /** Active drag handler; hover is suppressed while one is set. */
    private Drag drag;
    /**
     * Id of the hit that started the current drag. slider() compares against it to keep the knob
     * highlighted while held, because hover() is false during any drag.
     */
    private String active;
    /** Animation clock in seconds. */
    private float clock;
    /**
     * Seconds since the previous draw, zero on the first frame and capped at 0.1, so a stall
     * cannot make eased values jump.
     */
    private float frameTime;
    /**
     * System.nanoTime of the previous draw; zero means no frame has been drawn yet.
     */
    private long last;
    /**
     * Last pointer position seen by draw, click or dragged; hover() reads it.
     */
    private double mouseX, mouseY;
    /**
     * Cleared at the start of each frame and set by whichever hovered widget draws last.
     */
    private String tip;
    /** Eases 0 to 1 on open rather than appearing in one frame. */
    private float open;
    /** 0 to 1 on tab switch; <1 fades and slides the newcomer in. Settles at 1. */
    private float tabK = 1f;
    /** Master alpha for the middle block only, lets it ease in under a tab switch. */
    private float contentAlpha = 1f;
    /** Hash of the rendered state; a change resets the hit flash timer. */
    private int stateHash;
    /**
     * Clock time of the last accepted flash reset, used to limit resets to one per 0.3 s.
     */
    private float stateHashAt;
    /**
     * sec selects which HSV array the picker and apply() use: 0 picks hsvMain, anything else
     * hsvAlt.
     */
    private int tab, sec, sub;
    /** HSV of the live color, kept so the hue survives greys and black. */
    private final float[] hsvMain, hsvAlt;
    /** Hex field state: click to edit, Enter or a click elsewhere commits. */
    private boolean typing;
    /**
     * Digits typed so far, without a leading '#'. type() stops at six, while a paste can store
     * three.
     */
    private String hex = "";
    /** Time of the last on-player hit flash; negative means never hit. */
    private float hitT = -9f;
    /** Bumped to re-roll the particle seed. */
    private long seed = 7;
    /**
     * Index into BACKDROPS and BACKDROP_NAMES, set by the preview dots.
     */
    private int backdrop;

    /**
     * Copies the current config for cancel() and seeds hsvMain from its color, so the picker has a
     * hue from the first frame; hsvAlt starts all zero.
     */
    public Menu(Runnable close, Supplier<String> clipboard) {
        this.close = close;
        this.clipboard = clipboard;
        this.start = Cfg.c.copy();
        this.hsvMain = Colors.hsv(Cfg.c.col);
        this.hsvAlt = new float[3];
    }

    /**
     * Installs a fresh copy of the snapshot rather than the snapshot itself, so a second cancel
     * still restores the untouched original.
     */
    public void cancel() { Cfg.c = start.copy(); }

    /**
     * Commits any pending hex edit first, so text typed but not yet confirmed is in the config
     * when Cfg.sv() runs.
     */
    public void save() {
        commitHex();
        Cfg.sv();
    }

    // ---------- frame ----------

    public void draw(Canvas g, int width, int height, double mouseX, double mouseY) {
        long now = System.nanoTime();
        // On the first frame last is 0, so frameTime is 0 and ease() leaves values where they are.
        // Later gaps are capped, so a 250 ms pause counts as 0.1 s.
        frameTime = last == 0L ? 0f : Math.min((now - last) / 1_000_000_000f, 0.1f);
        last = now;
        clock += frameTime;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        // Hits and tooltip belong to a single frame, so input only ever sees the widgets drawn
        // most recently.
        hits.clear();
        tip = null;
        // At 60 fps with speed 9, open covers about 14% of its remaining gap per frame (1 -
        // e^(-9/60) ≈ 0.139).
        open = ease(open, 1f, 9f);
        tabK = ease(tabK, 1f, 11f);
        // Reset so the header, preview and footer draw at full strength; only the tab body is
        // multiplied by tabK further down.
        contentAlpha = 1f;

        Cfg c = Cfg.c;
        Lay l = cur();

        // Three blocks: title on top, the controls, and a row of actions.
        float cw = Math.min(width - 24, 430);
        float ch = Math.min(height - 12, 252);
        // The panel is centered, and while opening it is pushed down by (1 - open) * 16, so it
        // slides up 16 px as open reaches 1.
        float x = (width - cw) / 2f;
        float y = (height - ch) / 2f + (1f - open) * 16f;
        int acc = accent();
        // A change in the settings or the view resets the hit flash timer, at most every 0.3 s.
        int sg = Objects.hash(Cfg.json(), tab, sec, sub);
        // The hash mixes the settings JSON with the view indices, so any edit or tab change alters
        // it. The very first hash (stateHash still 0) never resets the flash, and a change within
        // 0.3 s of the last reset only updates the stored hash.
        if (sg != stateHash) {
            if (stateHash != 0 && clock - stateHashAt > 0.3f) {
                // -9 lies far outside hitK's one-second window, so the next hitK call retriggers
                // the flash at once.
                hitT = -9f;
                stateHashAt = clock;
            }
            stateHash = sg;
        }

        // Dim the world and lift the panel off it. Scrims fade with the open animation.
        g.fill(0, 0, width, height, 0,
                fade(Ui.tn(0x4A0A0418)), fade(Ui.tn(0xA8050210)));
        // The accent bloom is inset 12% on each side and 76% of the panel size, so it glows mostly
        // around the panel's center.
        g.shadow(x + cw * 0.12f, y + ch * 0.1f, cw * 0.76f, ch * 0.76f, 60, 80,
                fade(Colors.alpha(acc, 0.20f)));
        g.shadow(x, y + 10, cw, ch, 16, 28, fade(Ui.tn(0xAA05010F)));
        g.fill(x, y, cw, ch, 14, fade(Ui.tn(0xB4301860)), fade(Ui.tn(0xD0140A2C)));
        // rim glow under the top edge
        g.fill(x + 1, y + 1, cw - 2, ch * 0.45f, 13,
                fade(Ui.tn(0x22E0C8FF)), fade(Ui.tn(0x04B08CFF)));
        g.ring(x, y, cw, ch, 14f, 1, fade(Ui.tn(0x70E6D2FF)), fade(Ui.tn(0x18A078FF)));

        // ---- top: title and master toggle
        header(g, c, x, y, cw);
        // One-pixel separator under the header, inset 16 px on both sides.
        g.fill(x + 16, y + 32, cw - 32, 1, 0, fade(0x16FFFFFF));

        // ---- middle: preview left, controls right
        float top = y + 42;
        // Leaves 36 px at the bottom for the footer row, which is drawn at ch - 28.
        float bottom = y + ch - 36;
        // Preview width is 34% of the panel, clamped to 108..146 px. At cw 430 that gives 146; at
        // cw 300 the 102 px result is raised to 108.
        float lw = Math.max(108, Math.min(146, cw * 0.34f));
        float lx = x + 14;
        preview(g, c, l, lx, top, lw, bottom - top);

        float rx = lx + lw + 12;
        float rw = x + cw - 14 - rx;
        float cy = top + 26;
        // Offsets the incoming tab's content 18 px to the right when tabK is 0, easing to no
        // offset as tabK reaches 1.
        float so = (1 - tabK) * 18f;
        // Switching commits any hex edit and restarts tabK only on a real change, so clicking the
        // current tab does not replay the slide.
        segmented(g, "tabs", rx, top, rw, 18, TABS, tab, i -> {
            commitHex();
            if (tab != i) tabK = 0;
            tab = i;
        });
        // fade() combines contentAlpha with open, so every color in the tab body also follows
        // tabK.
        contentAlpha = tabK;
        switch (tab) {
            case 0 -> glow(g, l, rx + so, cy, rw, bottom - cy);
            case 1 -> effects(g, l, rx + so, cy, rw, bottom - cy);
            default -> show(g, c, l, rx + so, cy, rw, bottom - cy);
        }
        contentAlpha = 1f;

        // ---- bottom
        footer(g, x, y + ch - 28, cw);

        // The tooltip is drawn last so it sits above everything. It is kept 4 px inside the right
        // edge and at least 2 px below the top.
        if (tip != null) {
            float tw = g.width(tip) + 12;
            float tx = (float) Math.min(mouseX + 10, width - tw - 4);
            float ty = (float) Math.max(mouseY - 18, 2);
            g.shadow(tx, ty, tw, 15, 5, 6, fade(0x90000000));
            g.fill(tx, ty, tw, 15, 5, fade(Ui.tn(0xEE3A2268)), fade(Ui.tn(0xEE1C0F3A)));
            g.ring(tx, ty, tw, 15, 5, 1, fade(Ui.tn(0x44E6D2FF)), fade(Ui.tn(0x12A078FF)));
            g.text(tip, tx + 6, ty + 4, fade(TEXT));
        }
    }

    /**
     * The row hit is added after the switch's own hit and overlaps it, so clicks anywhere on the
     * label or switch resolve to the row; both run the same flip.
     */
    private void header(Canvas g, Cfg c, float x, float y, float w) {
        g.text("Totem Particle Glow", x + 16, y + 12, fade(TEXT));
        String state = c.on ? "On" : "Off";
        float tx = x + w - 38;
        float lx = tx - 6 - g.width(state);
        // A single runnable shared by the switch and the row hit, so either one toggles the same
        // flag.
        Runnable flip = () -> c.on = !c.on;
        g.text(state, lx, y + 12, fade(c.on ? TEXT : Ui.tn(0xFF9A90B8)));
        toggle(g, "master", tx, y + 10, c.on, flip);
        // The whole row toggles, not just the switch.
        hits.add(new Hit("masterrow", lx - 4, y + 6, tx + 26 - (lx - 4), 18, flip, null, null));
    }

    /**
     * Draws the backdrop well, the animated figure through subject(), and the backdrop picker dots
     * along the bottom.
     */
    private void preview(Canvas g, Cfg c, Lay l, float x, float y, float w, float h) {
        g.fill(x, y, w, h, 10, fade(Ui.tn(0x38100620)), fade(Ui.tn(0x66080214)));
        // Backdrop color eases between choices instead of stepping.
        float bgT = anim("bg", backdrop, 10);
        // bgT eases toward the selected index. floor and ceil pick the two neighbouring swatches
        // and the fractional part blends them, so bgT 1.25 mixes Nether and Sky by 0.25. The
        // modulo keeps both indices in range.
        int from = Ui.tn(BACKDROPS[(int) Math.floor(bgT) % BACKDROPS.length]);
        int to = Ui.tn(BACKDROPS[(int) Math.ceil(bgT) % BACKDROPS.length]);
        int bg = Colors.mix(from, to, bgT - (float) Math.floor(bgT));
        g.fill(x + 3, y + 3, w - 6, h - 6, 8f,
                fade(Colors.alpha(bg, 0.9f)), fade(Colors.mix(bg, 0xFF000000, 0.35f)));
        g.ring(x, y, w, h, 10f, 1, fade(Ui.tn(0x48E6D2FF)), fade(Ui.tn(0x0EA078FF)));
        // Label flips to whatever reads on the current backdrop.
        int label = Colors.luma(bg) > 0.55f ? 0xAA000000 : 0x99FFFFFF;
        g.text("Preview", x + 10, y + 9, fade(label));

        // Figure size is the smaller of the well's width and its height minus 20.
        subject(g, c, l, x + w / 2, y + h / 2 - 3, Math.min(w, h - 20), x, y, w, h);

        // Backdrop picker dots, centered along the bottom.
        float d = 8, gap = 7;
        // Four 8 px dots and three 7 px gaps total 53 px, centered in the well.
        float total = BACKDROPS.length * d + (BACKDROPS.length - 1) * gap;
        float dx = x + (w - total) / 2;
        float dy = y + h - 17;
        for (int i = 0; i < BACKDROPS.length; i++) {
            float px = dx + i * (d + gap);
            // Hover and hit areas reach 3 px beyond the dot. On hover the dot grows by 2 px and
            // shifts by k, so it stays centered.
            boolean over = hover(px - 3, dy - 3, d + 6, d + 6);
            float k = anim("dot" + i, over ? 1f : 0f, 16);
            float s = d + k * 2;
            g.fill(px - k, dy - k, s, s, s / 2, fade(Ui.tn(BACKDROPS[i])));
            g.ring(px - k - 1.5f, dy - k - 1.5f, s + 3, s + 3, (s + 3) / 2, 1,
                    fade(i == backdrop ? 0xDDFFFFFF : 0x40FFFFFF));
            if (over) tip = BACKDROP_NAMES[i];
            // A per-iteration copy, because the lambda can only capture an effectively final
            // local.
            int idx = i;
            hits.add(new Hit("dot" + i, px - 3, dy - 3, d + 6, d + 6, () -> backdrop = idx, null, null));
        }
    }


    // ---------- shared layer controls ----------

    private Lay cur() { return sec == 0 ? Cfg.c : Cfg.c; }

    /** Animated brightness for the current frame. */
    private float intensity(Lay l) {
        // Base brightness is str/100 only when both the master and layer switches are on, so str
        // 250 gives 2.5. Pulse (1) scales it between 0.4 and 1.0, Flicker (2) between 0.5 and 1.0,
        // and every other effect leaves it unchanged.
        float k = Cfg.c.on && l.on ? l.str / 100f : 0f;
        // Time is scaled by spd/100, so spd 200 runs every effect twice as fast.
        float t = clock * l.spd / 100f;
        switch (l.anim) {
            case 1 -> k *= 0.7f + 0.3f * (float) Math.sin(t * 5);
            case 2 -> k *= 0.75f + 0.25f * (float) Math.sin(t * 17) * (float) Math.sin(t * 7.3f);
            default -> {
            }
        }
        return k;
    }

    /** Halo size scale for the Shimmer animation. */
    private float pulseScale(Lay l) {
        float t = clock * l.spd / 100f;
        // Shimmer (4) swings the halo size between 0.76 and 1.0; every other effect returns 1.
        return l.anim == 4 ? 0.88f + 0.12f * (float) Math.sin(t * 3) : 1f;
    }

    private int acol(Lay l) {
        // Rainbow (3) shifts the color by an amount that grows 0.25 per second at spd 100; other
        // effects use the layer color unchanged.
        return l.anim == 3 ? Colors.shift(l.col, clock * l.spd / 100f * 0.25f) : l.col;
    }

    /**
     * Five falloff rings, largest first so the core layers on top. {@code k}
     * scales the ring alpha, {@code base} is the max radius in pixels.
     */
    private void halo(Canvas g, Lay l, float cx, float cy, float base, float k, int col) {
        // fal 100 gives softness 1 and fal 25 gives 1.75. Anything above 160 is clamped to 0.4, so
        // higher fal shrinks the rings.
        float soft = Colors.clamp(2f - l.fal / 100f, 0.4f, 2f);
        for (int i = 0; i < 5; i++) {
            // f runs 1, 0.8, 0.6, 0.4, 0.2. The radius factor falls from 1 to 0.48 of base*soft
            // while alpha rises from 0.585k to 0.837k, so the widest ring is faintest and is drawn
            // first.
            float f = 1f - i / 5f;
            float r = base * (0.35f + 0.65f * f) * soft;
            float a = Colors.clamp(k * 0.9f * (1f - f * 0.35f), 0f, 1f);
            g.shadow(cx - r * 0.3f, cy - r * 0.3f, r * 0.6f, r * 0.6f, r * 0.3f, r * 0.9f + 4,
                    fade(Colors.alpha(0xFF000000 | col, a)));
        }
    }

    /**
     * Registers a click-only hit and shows the generic tooltip while hovered.
     */
    private void click(String id, float x, float y, float w, float h, Runnable run) {
        boolean over = hover(x, y, w, h);
        if (over) tip = "Click to change";
        hits.add(new Hit(id, x, y, w, h, run, null, null));
    }

    private static final int[] TCOLS =
            { 0x66FF33, 0xB5FF2E, 0xFFE93D, 0x3FD13A, 0xD8FF4A, 0xFFD23A };

    /** Preview figure with a looping totem burst and its glow. */
    private void subject(Canvas g, Cfg c, Lay l, float cx, float cy, float s,
                         float px, float py, float pw, float ph) {
        // k is shared by every particle this frame, and the burst loops every 3 s of clock.
        float k = intensity(l);
        float cyc = clock % 3f;
        float bh = ph - 40;
        float bw = bh * 0.6f;

        g.player(cx - bw / 2f, py + 16, bw, bh);

        // The totem burst from the chest of the figure, seeded so it repeats each cycle.
        Random rd = new Random(seed);
        // A new Random is seeded with the same value each frame, so the same 34 particles are
        // regenerated and only cyc moves them. Bumping seed changes the whole pattern.
        int n = 34;
        float[] xs = new float[n], ys = new float[n], ds = new float[n];
        int[] cs = new int[n], fr = new int[n];
        float[] al = new float[n];
        // Particles start at 45% of the figure's height below its top.
        float by = py + 16 + bh * 0.45f;
        for (int i = 0; i < n; i++) {
            float ang = rd.nextFloat() * 6.2832f;
            float sp = 0.25f + rd.nextFloat() * 0.75f;
            float life = 1.6f + rd.nextFloat() * 0.5f;
            float lag = rd.nextFloat() * 0.25f;
            // Progress runs 0..1. With lag 0.1 and life 2, at cyc 1.1 a is 0.5. The longest case,
            // lag 0.25 plus life 2.1, ends before the 3 s cycle wraps.
            float a = Colors.clamp((cyc - lag) / life, 0f, 1f);
            if (cyc < lag) a = 0;
            // Explode outward, then let gravity pull back and down.
            float dist = (1 - (1 - a) * (1 - a)) * sp * s * 0.55f;
            xs[i] = cx + (float) Math.cos(ang) * dist;
            ys[i] = by + (float) Math.sin(ang) * dist * 0.9f - a * s * 0.12f + a * a * s * 0.22f;
            // Sprite size is 8 to 12 px.
            ds[i] = 8 + rd.nextInt(5);
            // One particle in four uses the yellow range. Every random draw happens whether or not
            // pc is set, so toggling it recolors particles without moving them.
            boolean yel = rd.nextInt(4) == 0;
            float r1 = rd.nextFloat(), r2 = rd.nextFloat(), r3 = rd.nextFloat();
            // Each channel is a fraction times 255, shifted into place with no alpha byte; callers
            // OR in 0xFF000000 where needed.
            int pcol = yel
                    ? (int) ((0.6f + r1 * 0.2f) * 255) << 16 | (int) ((0.6f + r2 * 0.3f) * 255) << 8 | (int) (r3 * 0.2f * 255)
                    : (int) ((0.1f + r1 * 0.2f) * 255) << 16 | (int) ((0.4f + r2 * 0.3f) * 255) << 8 | (int) (r3 * 0.2f * 255);
            cs[i] = c.pc ? pcol : acol(l);
            // Frame index follows progress: a 0.5 gives frame 4. It is capped at 7 because a of 1
            // would otherwise give 8.
            fr[i] = Math.min(7, (int) (a * 8));
            // Alpha is 1 - a³, and exactly 0 before a particle starts and once it finishes, which
            // lets the sprite pass skip it.
            al[i] = a <= 0 || a >= 1 ? 0 : 1 - a * a * a;
            // Halo radius is sprite size × 2.6 × rad/100 × the Shimmer scale.
            halo(g, l, xs[i], ys[i], ds[i] * 2.6f * (l.rad / 100f) * pulseScale(l), k * al[i],
                    c.pc ? Colors.mix(0xFF000000 | pcol, 0xFFFFFFFF, 0.25f) & 0xFFFFFF : acol(l));
        }
        // A second pass draws the sprites, so every particle sits above all halos.
        for (int i = 0; i < n; i++) {
            if (al[i] <= 0) continue;
            int col = c.pc ? 0xFF000000 | Colors.mix(0xFF000000 | cs[i], 0xFFFFFFFF, 0.1f)
                    : 0xFF000000 | cs[i];
            g.spr("generic_" + fr[i], xs[i] - ds[i] / 2, ys[i] - ds[i] / 2, ds[i],
                    fade(Colors.alpha(col, al[i])));
        }

        // Clicking the preview rerolls the burst.
        click("subj", px, py, pw, ph - 24, () -> seed++);
    }

    // ---------- tab: Glow ----------

    private void glow(Canvas g, Lay c, float x, float y, float w, float space) {
        // Row step is 24 when at least 140 px are available. The picker gets what remains after
        // three rows and 21 px, clamped to 34..62; space 170 leaves 77, so it gets 62.
        float step = space >= 140 ? 24 : 22;
        float ph = Math.max(34, Math.min(62, space - 21 - step * 3));
        picker(g, "c", c, x, y, w, ph);
        float sy = y + ph + 8;
        // The slider has already snapped the value to its step, so casting to int loses nothing
        // for these integer steps.
        slider(g, "size", "Size", x, sy, w, c.rad, 10, 500, 5, v -> c.rad = (int) v, c.rad + "%");
        slider(g, "str", "Strength", x, sy + step, w, c.str, 0, 500, 5, v -> c.str = (int) v, c.str + "%");
        slider(g, "fal", "Softness", x, sy + step * 2, w, c.fal, 25, 300, 5, v -> c.fal = (int) v, c.fal + "%");
    }

    // ---------- tab: Effects ----------

    private void effects(Canvas g, Lay c, float x, float y, float w, float space) {
        // Spare height beyond 90 px is split over four gaps clamped to 3..10, so space 110 gives
        // 5.
        float gap = Colors.clamp((space - 90) / 4f, 3, 10);
        g.text("Effect", x, y + 1, fade(Ui.tn(MUTED)));
        segmented(g, "anim", x, y + 12, w, 16, ANIMS, c.anim, i -> c.anim = i);
        float sy = y + 28 + gap;
        slider(g, "speed", "Speed", x, sy, w, c.spd, 10, 500, 5, v -> c.spd = (int) v, c.spd + "%");
        // Moves past the speed slider: 16 px, plus the gap, plus 4.
        sy += 16 + gap + 4;
        // The blend selector is right-aligned and at most 130 px or 52% of the width.
        float sw = Math.min(130, w * 0.52f);
        g.text("Blend", x, sy + 4, fade(Ui.tn(MUTED)));
        segmented(g, "blend", x + w - sw, sy, sw, 16, new String[]{ "Additive", "Screen" },
                c.blend, i -> c.blend = i);
    }

    // ---------- tab: Show ----------

    private void show(Canvas g, Cfg c, Lay l, float x, float y, float w, float space) {
        // Rows span the whole panel, the switch belongs at the far right.
        float step = 18;
        // Switch rows are 18 px apart; the sliders begin 6 px below the second row and are spaced
        // 24 px.
        float top = y + 1;
        row(g, "pc", "Particle colors", null, x, top + step * 0, w, c.pc,
                () -> c.pc = !c.pc);
        row(g, "hp", "Replace particles", null, x, top + step * 1, w, c.hp,
                () -> c.hp = !c.hp);
        float sy = top + step * 2 + 6;
        slider(g, "rng", "Range", x, sy, w, l.rng, 8, 128, 2, v -> l.rng = (int) v, l.rng + " blocks");
        slider(g, "max", "Max glows", x, sy + 24, w, l.max, 1, 256, 1, v -> l.max = (int) v, String.valueOf(l.max));
        // dur counts tenths of a second, so 15 displays "1.5 s" and 0 displays "Off".
        slider(g, "dur", "Extra glow time", x, sy + 48, w, c.dur, 0, 50, 1, v -> c.dur = (int) v,
                c.dur == 0 ? "Off" : c.dur / 10f + " s");
    }

    // ---------- footer ----------

    private void footer(Canvas g, float x, float y, float w) {
        // Done sits at the far right, Cancel 8 px to its left, and Defaults on the left edge.
        float bw = 60;
        float right = x + w - 14;
        // save() runs before close, so a pending hex edit is committed while the menu still holds
        // it.
        button(g, "done", "Done", right - bw, y, bw, true, () -> {
            save();
            close.run();
        });
        button(g, "cancel", "Cancel", right - bw * 2 - 8, y, bw, false, () -> {
            cancel();
            close.run();
        });
        // Installs a fresh default config, then resyncs the HSV arrays so the picker markers match
        // it; hsvAlt is zeroed.
        button(g, "reset", "Defaults", x + 14, y, bw + 6, false, () -> {
            Cfg.c = new Cfg();
            System.arraycopy(Colors.hsv(Cfg.c.col), 0, hsvMain, 0, 3);
            System.arraycopy(new float[3], 0, hsvAlt, 0, 3);
        });
    }

    // ---------- widgets ----------

    private void row(Canvas g, String id, String label, String note, float x, float y, float w,
                     boolean on, Runnable flip) {
        // Rows with a note are 26 px tall; plain rows are 16 px.
        float h = note == null ? 16 : 26;
        boolean over = hover(x - 4, y - 3, w + 8, h);
        float k = anim(id + "row", over ? 1f : 0f, 14);
        // The hover background is skipped once it has faded below 1%.
        if (k > 0.01f) {
            g.fill(x - 4, y - 3, w + 8, h, 7, fade(Colors.alpha(0x16FFFFFF, k)),
                    fade(Colors.alpha(0x0AFFFFFF, k)));
        }
        if (note == null) {
            g.text(label, x + 2, y + 1, fade(on ? TEXT : Ui.tn(0xFF9A90B8)));
            // The switch is right-aligned, 24 px from the row's end.
            toggle(g, id, x + w - 24, y - 1, on, flip);
        } else {
            g.text(label, x + 2, y + 1, fade(TEXT));
            g.text(note, x + 2, y + 12, fade(Ui.tn(MUTED)));
            toggle(g, id, x + w - 24, y + 5, on, flip);
        }
        // The whole row toggles, not just the switch.
        hits.add(new Hit(id + "row", x - 4, y - 3, w + 8, h, flip, null, null));
    }

    /**
     * t eases toward the on state and drives both knob position and track color. hl grows the knob
     * by up to 1 px on hover.
     */
    private void toggle(Canvas g, String id, float x, float y, boolean on, Runnable flip) {
        float w = 22, h = 12;
        float t = anim(id, on ? 1f : 0f, 14);
        boolean over = hover(x - 2, y - 2, w + 4, h + 4);
        float hl = anim(id + "h", over ? 1f : 0f, 14);
        int acc = accent();
        // knob travels while the track warms toward the accent
        int topCol = Colors.mix(0x30FFFFFF, Colors.mix(acc, 0xFFFFFFFF, 0.18f), t);
        int bottomCol = Colors.mix(Ui.tn(0x520E0620), acc, t);
        g.fill(x, y, w, h, h / 2, fade(Colors.mix(topCol, 0xFFFFFFFF, hl * 0.08f)), fade(bottomCol));
        g.ring(x, y, w, h, h / 2, 1, fade(0x33FFFFFF), fade(0x0DFFFFFF));
        float k = 8 + hl;
        // The knob travels from x + 2 to x + w - 2 - k; with k at 8 that is an offset of 2 to 12
        // px.
        float kx = x + 2 + (w - 4 - k) * t;
        float ky = y + (h - k) / 2;
        g.shadow(kx, ky + 0.5f, k, k, k / 2, 2, fade(0x70000000));
        g.fill(kx, ky, k, k, k / 2, fade(0xFFF2EDFC), fade(Ui.tn(0xFFD4C9EC)));
        // The hit reaches 2 px beyond the track on every side.
        hits.add(new Hit(id, x - 2, y - 2, w + 4, h + 4, flip, null, null));
    }

    private void slider(Canvas g, String id, String label, float x, float y, float w, float v,
                        float lo, float hi, float step, DoubleConsumer set, String shown) {
        g.text(label, x, y, fade(Ui.tn(MUTED)));
        g.text(shown, x + w - g.width(shown), y, fade(TEXT));
        float ty = y + 11, th = 4;
        // Normalized position, for example v 250 on a 10..500 scale gives 240/490 ≈ 0.49. The
        // drawn position eases toward it through at.
        float t = Colors.clamp((v - lo) / (hi - lo), 0f, 1f);
        boolean held = id.equals(active);
        // Stays lit while held, because active matches the id even though hover() reports false
        // during the drag.
        float k = anim(id, !held && !hover(x - 4, ty - 6, w + 8, th + 12) ? 0f : 1f, 16);
        float at = anim(id + "v", t, 22);
        int acc = accent();
        g.fill(x, ty, w, th, th / 2, fade(Ui.tn(0x520E0620)));
        // The fill is at least th wide, so the rounded end still shows at the minimum.
        g.fill(x, ty, Math.max(th, w * at), th, th / 2, fade(Colors.mix(acc, 0xFFFFFFFF, 0.25f)), fade(acc));
        float s = 8 + k * 2;
        float kx = x + w * at - s / 2;
        float ky = ty + th / 2 - s / 2;
        if (k > 0.01f) {
            g.fill(kx - 3 * k, ky - 3 * k, s + 6 * k, s + 6 * k, (s + 6 * k) / 2,
                    fade(Colors.alpha(acc & 0xFFFFFF | 0x40000000, k)));
        }
        g.shadow(kx, ky + 0.5f, s, s, s / 2, 2.5f, fade(0x80000000));
        g.fill(kx, ky, s, s, s / 2, fade(0xFFF2EDFC), fade(Ui.tn(0xFFD4C9EC)));
        // Maps pointer x linearly onto lo..hi, clamped, then snaps. On a 200 px Size slider, a
        // pointer 100 px in gives 10 + 490 × 0.5 = 255, which snaps to 255.
        Drag d = (px, py) -> set.accept(snap(lo + (hi - lo) * Colors.clamp((float) ((px - x) / w), 0, 1),
                step, lo, hi));
        // Scroll moves five steps per event in the direction of the amount's sign, starting from
        // the value this frame drew, so Size 100 scrolled by any positive amount becomes 125.
        hits.add(new Hit(id, x - 4, ty - 7, w + 8, th + 14, null, d,
                a -> set.accept(snap(v + (float) Math.signum(a) * step * 5, step, lo, hi))));
    }

    /**
     * Each segment is its label width plus an equal share of the leftover width. With w 120 and
     * labels 30 and 50, pad is 20 and the edges fall at x, x+50 and x+120. The last edge is forced
     * to x + w to absorb rounding.
     */
    private void segmented(Canvas g, String id, float x, float y, float w, float h,
                           String[] items, int sel, IntConsumer pick) {
        g.fill(x, y, w, h, h / 2, fade(Ui.tn(0x520E0620)));
        g.ring(x, y, w, h, h / 2, 1, fade(Ui.tn(0x30D2BCFF)), fade(0x0AFFFFFF));
        // Lay the labels out edge to edge instead of dividing the width by count.
        int n = items.length;
        float[] edge = new float[n + 1];
        float sum = 0;
        for (String s : items) sum += g.width(s);
        float pad = (w - sum) / n;
        edge[0] = x;
        for (int i = 0; i < n; i++) edge[i + 1] = edge[i] + g.width(items[i]) + pad;
        edge[n] = x + w;
        // The selection pill eases its position and width separately, so it both slides and
        // resizes between labels of different widths.
        float px = anim(id, edge[sel], 16);
        float pw = anim(id + "w", edge[sel + 1] - edge[sel], 16);
        int acc = accent();
        g.shadow(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, 3, fade(0x60000000));
        g.fill(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, fade(0x36FFFFFF),
                fade(0x1CFFFFFF));
        g.ring(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, 1, fade(Colors.alpha(acc, 0.75f)),
                fade(Colors.alpha(acc, 0.25f)));
        for (int i = 0; i < n; i++) {
            float ix = edge[i];
            float iw = edge[i + 1] - ix;
            boolean over = hover(ix, y, iw, h);
            float k = anim(id + i, over ? 1f : 0f, 14);
            // The selected label is always full TEXT; the others brighten up to 60% toward it on
            // hover.
            int col = i == sel ? TEXT : Colors.mix(Ui.tn(0xFF9A90B8), TEXT, k * 0.6f);
            g.text(items[i], ix + (iw - g.width(items[i])) / 2, y + (h - 8) / 2, fade(col));
            int idx = i;
            // Scroll moves opposite to the amount's sign and wraps with floorMod, so sel 0 with a
            // positive amount picks item n - 1.
            hits.add(new Hit(id + i, ix, y, iw, h, () -> pick.accept(idx), null,
                    a -> pick.accept(Math.floorMod(sel - (int) Math.signum(a), n))));
        }
    }

    /**
     * The main button uses an accent gradient and switches to dark text when the accent's luma is
     * above 0.62.
     */
    private void button(Canvas g, String id, String label, float x, float y, float w, boolean main, Runnable run) {
        float h = 18;
        boolean over = hover(x, y, w, h);
        float k = anim(id, over ? 1f : 0f, 14);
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
        int tc = main && Colors.luma(acc) > 0.62f ? 0xFF15161B : TEXT;
        g.text(label, x + (w - g.width(label)) / 2, y + 5, fade(tc));
        hits.add(new Hit(id, x, y, w, h, run, null, null));
    }

    // ---------- color picker ----------

    private void picker(Canvas g, String id, Lay l, float x, float y, float w, float h) {
        // The SV square takes 52% of the width on the left; the hue strip, hex field, preset and
        // swatch share the rest. Every edit writes l.col and keeps this HSV array in step with it.
        float[] hsv = sec == 0 ? hsvMain : hsvAlt;
        float sw = Math.round(w * 0.52f);
        int hueCol = 0xFF000000 | Colors.fromHsv(hsv[0], 1, 1);

        // Saturation/value square
        g.shadow(x, y + 1, sw, h, 7, 5, fade(0x70000000));
        g.sv(x, y, sw, h, 7, fade(hueCol));
        g.ring(x, y, sw, h, 7, 1, fade(0x33FFFFFF), fade(0x14FFFFFF));
        // Saturation runs along x, and value is inverted along y, so the top edge is brightest.
        float mxp = x + hsv[1] * sw, myp = y + (1 - hsv[2]) * h;
        g.shadow(mxp - 4.5f, myp - 4.5f, 9, 9, 4.5f, 2, fade(0x90000000));
        g.fill(mxp - 4.5f, myp - 4.5f, 9, 9, 4.5f, fade(0xFFF2EDFC));
        g.fill(mxp - 3, myp - 3, 6, 6, 3, fade(0xFF000000 | l.col));
        // Dragging sets saturation and value from the pointer clamped to the square and rebuilds
        // the color from the kept hue. It also ends hex editing without committing.
        hits.add(new Hit(id + "sv", x, y, sw, h, null, (px, py) -> {
            hsv[1] = Colors.clamp((float) ((px - x) / sw), 0, 1);
            hsv[2] = 1 - Colors.clamp((float) ((py - y) / h), 0, 1);
            l.col = Colors.fromHsv(hsv[0], hsv[1], hsv[2]);
            typing = false;
        }, null));

        // Hue strip
        float rx = x + sw + 10, rw = w - sw - 10;
        g.shadow(rx, y + 1, rw, 12, 6, 3, fade(0x60000000));
        g.hue(rx, y, rw, 12, 6, fade(0xFFF2EDFC));
        g.ring(rx, y, rw, 12, 6, 1, fade(0x33FFFFFF), fade(0x14FFFFFF));
        float hx = rx + hsv[0] * rw;
        g.shadow(hx - 3.5f, y - 2, 7, 16, 3.5f, 2, fade(0x90000000));
        g.fill(hx - 3.5f, y - 2, 7, 16, 3.5f, fade(0xFFF2EDFC),
                fade(Ui.tn(0xFFD4C9EC)));
        g.fill(hx - 2, y + 0.5f, 4, 11, 2, fade(hueCol));
        hits.add(new Hit(id + "hue", rx - 3, y - 3, rw + 6, 18, null, (px, py) -> {
            // Hue is clamped just under 1, so it never reaches 1 from a drag.
            hsv[0] = Colors.clamp((float) ((px - rx) / rw), 0, 0.9999f);
            l.col = Colors.fromHsv(hsv[0], hsv[1], hsv[2]);
            typing = false;
        }, a -> {
            // Each scroll nudges the hue by 0.01. Adding 1 before the modulo keeps it
            // non-negative, so 0.005 scrolled down becomes 0.995.
            hsv[0] = (hsv[0] + (float) Math.signum(a) * 0.01f + 1) % 1;
            l.col = Colors.fromHsv(hsv[0], hsv[1], hsv[2]);
            typing = false;
        }));

        // Hex field
        float fy = y + 20, sq = 18;
        float fw = rw - sq - 52;
        // The field shows focus only while no drag is active.
        boolean focus = typing && active == null;
        float k = anim(id + "hex", focus ? 1f : hover(rx, fy, fw, sq) ? 0.4f : 0f, 14);
        g.fill(rx, fy, fw, sq, 7, fade(Ui.tn(0x520E0620)), fade(0x30000000));
        g.ring(rx, fy, fw, sq, 7, 1, fade(Colors.mix(Ui.tn(0x30D2BCFF), accent(), k)),
                fade(Colors.mix(0x0AFFFFFF, accent(), k * 0.5f)));
        // While focused it shows the typed digits; otherwise it shows the current color as text.
        String shown = focus ? "#" + hex : Colors.hex(l.col);
        // A partial or malformed entry is drawn in red.
        g.text(shown, rx + 7, fy + 5, fade(focus && !valid(hex) ? 0xFFFF8080 : TEXT));
        // The caret is visible for the first 0.55 s of every second.
        if (focus && clock % 1f < 0.55f) {
            float cx = rx + 7 + g.width(shown) + 1;
            g.fill(cx, fy + 4, 1, 10, 0, fade(TEXT));
        }
        // The first click starts editing from the current color's text minus its first character.
        // A click while already typing does nothing, and click() skips commitHex for this id.
        hits.add(new Hit(id + "hexf", rx, fy, fw, sq, () -> {
            if (typing) return;
            typing = true;
            hex = Colors.hex(l.col).substring(1);
        }, null, null));

        // Preset button that takes over the HUD accent color.
        float ax = rx + fw + 4;
        // Only the low 24 bits are used. The ring brightens when the layer color equals them
        // exactly.
        int azc = Hud.ac() & 0xFFFFFF;
        g.fill(ax, fy, 42, sq, 7, fade(0xFF000000 | Colors.mix(0xFF000000 | azc, 0xFFFFFFFF, 0.12f)),
                fade(0xFF000000 | azc));
        g.ring(ax, fy, 42, sq, 7, 1, fade((l.col & 0xFFFFFF) == azc ? 0xFFFFFFFF : 0x55FFFFFF));
        g.text("Azure", ax + (42 - g.width("Azure")) / 2, fy + 5, fade(0xFFFFFFFF));
        // Copies the preset into the layer and into the HSV array the picker is using.
        hits.add(new Hit(id + "az", ax, fy, 42, sq, () -> {
            l.col = azc;
            System.arraycopy(Colors.hsv(azc), 0, hsv, 0, 3);
        }, null, null));

        // A swatch of the current color at the right edge, with a matching tinted shadow.
        float sx = rx + rw - sq;
        g.shadow(sx, fy + 1, sq, sq, 7, 4, fade(Colors.alpha(0xFF000000 | l.col, 0.45f)));
        g.fill(sx, fy, sq, sq, 7, fade(0xFF000000 | Colors.mix(0xFF000000 | l.col, 0xFFFFFFFF, 0.18f)),
                fade(0xFF000000 | l.col));
        g.ring(sx, fy, sq, sq, 7, 1, fade(0x55FFFFFF), fade(0x14FFFFFF));
    }

    /**
     * Leaves editing and applies only a 3 or 6 digit entry; anything else is dropped and the color
     * stays unchanged.
     */
    private void commitHex() {
        if (!typing) return;
        typing = false;
        if (valid(hex)) apply(hex);
    }

    /**
     * Colors.parse is given the current color as its fallback. The section's HSV array is then
     * resynced so the picker markers move to the new color.
     */
    private void apply(String s) {
        Lay l = cur();
        int col = Colors.parse(s, l.col);
        l.col = col;
        System.arraycopy(Colors.hsv(col), 0, sec == 0 ? hsvMain : hsvAlt, 0, 3);
    }

    private static boolean valid(String s) {
        // Accepts exactly 3 or 6 hex digits with no '#'; an empty string is rejected.
        return (s.length() == 6 || s.length() == 3) && s.chars().allMatch(ch -> Character.digit(ch, 16) >= 0);
    }

    // ---------- input ----------

    public boolean click(double x, double y, int button) {
        mouseX = x;
        mouseY = y;
        // Only button 0 acts; other buttons update the pointer position and return false.
        if (button != 0) return false;
        // Searches from the top. A click anywhere except the hex field commits a pending edit
        // first. Drag hits capture the pointer and apply at once, so clicking a track jumps the
        // value there. The first hit consumes the click.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit h = hits.get(i);
            if (!h.in(x, y)) continue;
            if (!h.id.endsWith("hexf")) commitHex();
            if (h.drag != null) {
                active = h.id;
                drag = h.drag;
                drag.to(x, y);
            }
            if (h.click != null) h.click.run();
            return true;
        }
        // A click on empty space still commits the hex edit, then reports itself unhandled.
        commitHex();
        return false;
    }

    /**
     * Ends any drag and reports whether one was active.
     */
    public boolean release(double x, double y, int button) {
        boolean was = drag != null;
        drag = null;
        active = null;
        return was;
    }

    /**
     * Moves go to the captured handler even after the pointer leaves its rectangle; the handlers
     * clamp the value themselves.
     */
    public boolean dragged(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (drag == null) return false;
        drag.to(x, y);
        return true;
    }

    public boolean scroll(double x, double y, double amount) {
        if (amount == 0) return false;
        // Hits without a scroll handler are passed over, so a click-only widget on top does not
        // block the one beneath it. Only the topmost match receives the scroll.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit h = hits.get(i);
            if (h.scroll != null && h.in(x, y)) {
                h.scroll.accept(amount);
                return true;
            }
        }
        return false;
    }

    // ---------- keys ----------

    public boolean key(int action) {
        // While typing, every listed action is consumed and any other action returns false. ESCAPE
        // abandons the edit without applying it.
        if (typing) {
            switch (action) {
                case BACK -> {
                    if (!hex.isEmpty()) hex = hex.substring(0, hex.length() - 1);
                }
                case ENTER -> commitHex();
                case ESCAPE -> typing = false;
                case PASTE -> {
                    String s = clipboard.get();
                    if (s != null) {
                        // Trims surrounding whitespace and removes every '#'. A valid paste
                        // applies at once, but editing continues.
                        String t = s.trim().replace("#", "");
                        if (valid(t)) {
                            hex = t.toUpperCase(Locale.ROOT);
                            apply(hex);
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
        // Cycles tabs without resetting tabK, so there is no slide animation.
        if (action == TAB) {
            tab = (tab + 1) % TABS.length;
            return true;
        }
        return false;
    }

    public boolean type(int codepoint) {
        if (!typing) return false;
        // While typing, non-hex characters are swallowed rather than passed on.
        if (Character.digit(codepoint, 16) < 0) return true;
        if (hex.length() < 6) {
            hex = hex + Character.toUpperCase((char) codepoint);
            // The sixth digit applies the color immediately, and the field stays in edit mode.
            if (hex.length() == 6) apply(hex);
        }
        return true;
    }

    public boolean typing() { return typing; }

    // ---------- animation ----------

    private int accent() { return Ui.tn(0xFFB06BFF); }

    /** Hit flash strength, retriggered with a hurt effect about once a second. */
    private float hitK(Canvas g) {
        // More than one second since the last flash restarts it and calls g.hurt(). The strength
        // then falls linearly to 0 over 0.9 s, so 0.45 s later it is 0.5.
        if (clock - hitT > 1f) {
            hitT = clock;
            g.hurt();
        }
        float since = clock - hitT;
        return since < 0.9f ? 1f - since / 0.9f : 0f;
    }

    private boolean hover(float x, float y, float w, float h) {
        // Always false during a drag, so other widgets do not highlight while one is held.
        return drag == null && mouseX >= x && mouseY >= y && mouseX < x + w && mouseY < y + h;
    }

    private float anim(String key, float target, float speed) {
        Float cur = animStates.get(key);
        // The first request for a key returns its target directly; later requests ease from the
        // stored value.
        float v = cur == null ? target : ease(cur, target, speed);
        animStates.put(key, v);
        return v;
    }

    private float ease(float cur, float to, float speed) {
        // Frame-rate independent exponential approach: speed 14 at 60 fps covers about 21% of the
        // gap per frame. Within 5e-4 of the target it snaps exactly, so values do settle.
        float v = cur + (to - cur) * (1f - (float) Math.exp(-speed * frameTime));
        return Math.abs(to - v) < 5e-4f ? to : v;
    }

    /**
     * Applies the open animation, times the tab alpha, to any color drawn.
     */
    private int fade(int argb) { return Colors.alpha(argb, open * contentAlpha); }

    private static float snap(float v, float step, float lo, float hi) {
        // Rounds to the nearest multiple of step counted from zero, not from lo, then clamps. For
        // example, 7.4 with step 5 rounds to 5 and is then raised to lo 10.
        float s = Math.round(v / step) * step;
        return Colors.clamp(s, lo, hi);
    }
}
