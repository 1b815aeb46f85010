/*
 * Renders a configurable in-game overlay made of movable elements, and keeps the state that
 * overlay needs from one frame to the next. Each El stores its position as 0..100 percentages
 * under the config keys "x."+id and "y."+id, with fallbacks from the Classic coordinates or the
 * GRID preset. place() turns those percentages into pixels, saves the scaled screen bounds that
 * has() tests, and sets cur so that drawPanel and applyAlpha pick up that element's own settings.
 * draw() is the per-frame entry: it clears every element's width, handles ambience and the key
 * hint, stops when the HUD is off, refreshes the click counters, then calls each enabled renderer
 * in a fixed order. Shared static state includes cur, the click deques, the effect duration maxima
 * and the equalizer bar levels.
 */
package dev.azure;

import dev.galsaria.HcSt;
import dev.lorlenor.Accent;

import java.time.LocalTime;

import net.minecraft.class_10042;
import net.minecraft.class_10799;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1304;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4174;
import net.minecraft.class_9334;
import net.minecraft.class_9779;

public class Hud {
    /** One movable HUD element. The default position comes from the chosen preset. */
    public static class El {
        /**
         * id prefixes every config key of the element (x.id, y.id and id.setting) and is the
         * lookup key into GRID; nm is the display name.
         */
        public final String id, nm;
        /**
         * Read and write the stored 0..100 position; create() binds them to the "x."+id and
         * "y."+id keys.
         */
        final java.util.function.IntSupplier xGetter, yGetter;
        final java.util.function.IntConsumer xSetter, ySetter;
        /**
         * defaultX/defaultY are the grid-preset coordinates and classicX/classicY the Classic
         * ones, both on the 0..100 scale; reset() picks between them by the "hdc" setting.
         */
        final int defaultX, defaultY, classicX, classicY;
        /**
         * Screen-space bounds in scaled pixels, rewritten by place() whenever the element is
         * drawn; draw() zeroes w first, so an element not drawn this frame has w 0 and has()
         * reports false for it.
         */
        public float x, y, w, h;
        El(String id, String nm,
                java.util.function.IntSupplier xg, java.util.function.IntConsumer xs,
                java.util.function.IntSupplier yg, java.util.function.IntConsumer ys,
                int dx, int dy, int cx, int cy) {
            this.id = id; this.nm = nm; this.xGetter = xg; this.yGetter = yg;
            this.xSetter = xs; this.ySetter = ys;
            this.defaultX = dx; this.defaultY = dy; this.classicX = cx; this.classicY = cy;
        }
        /** Default positions arranged as a neat three-column overview. */
        static final java.util.Map<String, int[]> GRID = java.util.Map.ofEntries(
                java.util.Map.entry("fps", new int[]{24, 11}), java.util.Map.entry("ping", new int[]{50, 11}), java.util.Map.entry("cps", new int[]{76, 11}),
                java.util.Map.entry("xyz", new int[]{24, 19}), java.util.Map.entry("spotify", new int[]{50, 19}), java.util.Map.entry("clock", new int[]{76, 19}),
                java.util.Map.entry("keys", new int[]{6, 32}), java.util.Map.entry("armor", new int[]{6, 66}),
                java.util.Map.entry("pots", new int[]{94, 30}), java.util.Map.entry("invhud", new int[]{94, 62}),
                java.util.Map.entry("pops", new int[]{50, 28}), java.util.Map.entry("totem", new int[]{50, 60}), java.util.Map.entry("shield", new int[]{50, 67}),
                java.util.Map.entry("reach", new int[]{42, 75}), java.util.Map.entry("combo", new int[]{58, 75}),
                java.util.Map.entry("mark", new int[]{50, 0}),
                java.util.Map.entry("fig", new int[]{80, 45}), java.util.Map.entry("lyrics", new int[]{50, 82}));

        /**
         * Builds an element whose default comes from GRID or, for ids missing there, from a
         * three-column fallback based on how many elements ELS already holds.
         */
        static El create(String id, String nm, int cx, int cy) {
            // ELS.size() is the index the element is about to get, because add() runs only after
            // create() returns, so declaration order decides the fallback slot.
            int i = ELS.size();
            int[] gp = GRID.get(id);
            // Worked case: "dir" is not in GRID and is the sixth element created, so i is 5; 5 % 3
            // is 2, which gives dx 76, and 8 + 5 / 3 * 14 = 22 gives dy 22, with the cap of 90
            // only mattering for long lists.
            int dx = gp != null ? gp[0] : (i % 3 == 0 ? 24 : i % 3 == 1 ? 50 : 76);
            int dy = gp != null ? gp[1] : Math.min(90, 8 + i / 3 * 14);
            // The fallback passed to Cfg.gi is chosen on every read from the current "hdc" value,
            // dx/dy when it is 1 and cx/cy otherwise, so it follows a preset change without the
            // element being rebuilt.
            return new El(id, nm,
                    () -> Cfg.gi("x." + id, Cfg.gi("hdc", 0) == 1 ? dx : cx), v -> Cfg.si("x." + id, v),
                    () -> Cfg.gi("y." + id, Cfg.gi("hdc", 0) == 1 ? dy : cy), v -> Cfg.si("y." + id, v),
                    dx, dy, cx, cy);
        }
        /** Snap to the Classic preset. */
        public void classic() { xSetter.accept(classicX); ySetter.accept(classicY); }
        /** Absolute 0..100 position. */
        public void pos(int px, int py) { xSetter.accept(px); ySetter.accept(py); }
        /** Back to this element's default, of the current preset. */
        public void reset() {
            // Uses the same "hdc" == 1 test as the getters: 1 selects the grid defaults and any
            // other value selects the Classic ones, and both are written explicitly.
            boolean n = Cfg.gi("hdc", 0) == 1;
            xSetter.accept(n ? defaultX : classicX);
            ySetter.accept(n ? defaultY : classicY);
        }
        /**
         * Edges are inclusive on all sides; with w 0 the test fails at once, which keeps elements
         * not drawn this frame out of hit tests even though their old x, y and h remain.
         */
        public boolean has(double mx, double my) { return w > 0 && mx >= x && mx <= x + w && my >= y && my <= y + h; }
    }

    /**
     * Filled by add() during static initialization, in declaration order; create() reads its size
     * to pick fallback slots.
     */
    public static final java.util.List<El> ELS = new java.util.ArrayList<>();
    /**
     * These initializers run after ELS above is created because static fields initialize in
     * textual order; moving ELS below them would make add() fail on a null list. The last two
     * numbers of each create() call are the Classic coordinates.
     */
    public static final El
            FPS = add(El.create("fps", "FPS", 1, 1)),
            PING = add(El.create("ping", "Ping", 1, 7)),
            CPS = add(El.create("cps", "CPS", 1, 13)),
            XYZ = add(El.create("xyz", "Coordinates", 1, 19)),
            CLOCK = add(El.create("clock", "Clock", 1, 25)),
            DIR = add(El.create("dir", "Direction", 50, 6)),
            POTS = add(El.create("pots", "Potions", 1, 34)),
            KEYS = add(El.create("keys", "Keystrokes", 1, 98)),
            SPOT = add(El.create("spotify", "Spotify", 99, 1)),
            INV = add(El.create("invhud", "Inventory", 99, 22)),
            ARMOR = add(El.create("armor", "Armor", 99, 62)),
            TOTEM = add(El.create("totem", "Totems", 99, 96)),
            POPS = add(El.create("pops", "Totem pops", 62, 14)),
            REACH = add(El.create("reach", "Reach", 44, 76)),
            COMBO = add(El.create("combo", "Combo", 56, 76)),
            MARK = add(El.create("mark", "Watermark", 50, 0)),
            FIG = add(El.create("fig", "3D Player", 90, 40)),
            SHIELD = add(El.create("shield", "Shield", 50, 68)),
            LYR = add(El.create("lyrics", "Lyrics", 50, 82));
    /**
     * Returns its argument so each constant can register itself inline.
     */
    static El add(El e) { ELS.add(e); return e; }
    /** True while the editor is showing. */
    public static boolean ed = false;
    /** Element being drawn now. Set by place(), used by drawPanel and applyAlpha for the per-element settings. */
    static El cur;

    // Reach and combo.
    public static float reach = -1f;
    /**
     * A reach below zero means no value and shows as "-"; combo is shown as is. This class only
     * reads both fields and never writes them.
     */
    public static int combo = 0;
    // Recent clicks for CPS, trimmed to one second.
    static final java.util.ArrayDeque<Long> leftClicks = new java.util.ArrayDeque<>();
    /**
     * Like leftClicks, holds press timestamps in milliseconds, oldest first; the sizes of the two
     * deques are the numbers in the CPS stat and on the keystroke mouse keys.
     */
    static final java.util.ArrayDeque<Long> rightClicks = new java.util.ArrayDeque<>();
    // Button states from the last frame.
    static boolean leftPressed, rightPressed;

    /**
     * Hours in 24-hour form and minutes, formatted from the local time each frame by the clock
     * stat.
     */
    static final java.time.format.DateTimeFormatter TIME_FORMAT = java.time.format.DateTimeFormatter.ofPattern("HH:mm");

    // Largest duration seen per effect, used as the bar maximum.
    static final java.util.Map<String, Integer> maxDurations = new java.util.HashMap<>();

    // Throttled theme reload timer, used by ac().
    static long lastThemeTime;

    /** Update the click counts. Called once per frame by draw(). */
    static void clicks(class_310 m) {
        // One timestamp serves both the new entries and the cutoff, so both deques are trimmed
        // against the same instant; entries older than 1000 ms are dropped from the front after
        // the adds, for example clicks at n-1200, n-600 and n leave a count of 2.
        long n = System.currentTimeMillis();
        boolean l = m.field_1729.method_1608();
        boolean r = m.field_1729.method_1609();
        // Only a rising edge counts: a button held across many frames adds one entry, because
        // leftPressed still holds the previous frame's state; a press and release that both happen
        // between two frames is not seen.
        if (l && !leftPressed) leftClicks.add(n);
        if (r && !rightPressed) rightClicks.add(n);
        // Saved after the edge checks; updating these before them would hide every new press.
        leftPressed = l;
        rightPressed = r;
        while (!leftClicks.isEmpty() && n - leftClicks.peekFirst() > 1000) leftClicks.poll();
        while (!rightClicks.isEmpty() && n - rightClicks.peekFirst() > 1000) rightClicks.poll();
    }

    /** Accent color of the active theme, reloaded at most every 400 ms, with the optional animation applied. */
    public static int ac() {
        // Accent.ld() runs only when more than 400 ms have passed since the previous call from
        // here, so calling ac() many times per frame adds no extra calls to it.
        long t = System.currentTimeMillis();
        if (t - lastThemeTime > 400) { lastThemeTime = t; Accent.ld(); }
        int b = Accent.ac;
        // m selects the output: 1 gives a hue that cycles once every 6000 ms at saturation 0.6
        // (1500 ms into the cycle the hue is 0.25), 2 swings the mix factor between 0 and 1 with a
        // sine of about a 3.14 s period, and any other value returns b unchanged.
        int m = Cfg.c.am;
        // 1 rainbow, 2 pulse towards white, otherwise the plain theme color.
        if (m == 1) return 0xFF000000 | java.awt.Color.HSBtoRGB((System.currentTimeMillis() % 6000) / 6000f, 0.6f, 1f);
        // The 0xFF000000 forces full alpha, and b's own alpha is dropped by the & 0xFFFFFF before
        // mixing.
        if (m == 2) return 0xFF000000 | Visuals.mix(b & 0xFFFFFF, 0xFFFFFF, 0.5f + 0.5f * (float) Math.sin(System.currentTimeMillis() / 500.0));
        return b;
    }

    /** Base text color: the accent in mode 0, otherwise the configured fixed color. */
    static int textColor() { return Cfg.gi("tcm", 0) == 0 ? (ac() & 0xFFFFFF) : Cfg.c.tc; }
    /** Seconds value behind the animations. */
    static float currentTime() { return (System.currentTimeMillis() % 1000000L) / 1000f; }

    /** Color for letter i of a length n text under the current text effect, base is the field color. */
    static int effectColor(int i, int n, int base) {
        // te picks the effect; every branch forces alpha to 0xFF, so applyAlpha later is the only
        // source of transparency in the result.
        int te = Cfg.c.te;
        int ac = ac() & 0xFFFFFF;
        // t repeats every 1000000 ms, so every animation driven by it jumps once when the modulo
        // wraps.
        float t = currentTime();
        return switch (te) {
            // Whole-string hue cycle: t * 0.2 makes one full turn every 5 s.
            case 1 -> 0xFF000000 | java.awt.Color.HSBtoRGB((t * 0.2f) % 1f, 0.6f, 1f);
            // Per-letter hue: each letter is offset by 0.07 of a turn, so a five-letter text spans
            // 0.28 of the wheel, and the wheel turns once every 4 s.
            case 2 -> 0xFF000000 | java.awt.Color.HSBtoRGB((t * 0.25f + i * 0.07f) % 1f, 0.6f, 1f);
            // Pulses between base and accent with sin(t * 3), a period of about 2.1 s.
            case 3 -> 0xFF000000 | Visuals.mix(base & 0xFFFFFF, ac, 0.5f + 0.5f * (float) Math.sin(t * 3f));
            // Gradient from accent at the first letter to base at the last: for n 5, letter 2 gets
            // factor 2 / 4 = 0.5; n of 1 or less uses 0, which avoids dividing by zero.
            case 4 -> 0xFF000000 | Visuals.mix(ac, base & 0xFFFFFF, n <= 1 ? 0f : (float) i / (n - 1));
            case 5 -> {
                // Sparkle, a deterministic hash of pos and time, stars twinkle.
                int hsh = ((i * 7919 + (int)(t * 7) * 104729) & 0x7FFFFFFF);
                // (int)(t * 7) changes about seven times a second, and the 0x7FFFFFFF mask keeps
                // the hash non-negative so % 9 lies in 0..8; letters whose hash is a multiple of 9
                // flash white for that step.
                yield (hsh % 9 == 0) ? 0xFFFFFFFF : (0xFF000000 | (base & 0xFFFFFF));
            }
            // Effect 0 and any unknown value give the plain base color.
            default -> 0xFF000000 | (base & 0xFFFFFF);
        };
    }

    /** Multiplies only the ALPHA of col by the element's text opacity (getInt(id,"top",100));
     *  the RGB stays intact. Without a current element col is returned unchanged. */
    static int applyAlpha(int col) {
        // Without a placed element there are no per-element settings, so the color passes through
        // untouched, as happens for the food panel, where extras() clears cur.
        if (cur == null) return col;
        int t = getInt(cur.id, "top", 100);
        // A value of 100 or more skips the math, so settings above 100 never raise the alpha.
        if (t >= 100) return col;
        // Scales the existing alpha rather than replacing it: alpha 255 at "top" 50 gives
        // round(127.5) = 128, and a color that is already half transparent gets halved again.
        int a = Math.round(((col >>> 24) & 255) * t / 100f);
        return (a << 24) | (col & 0xFFFFFF);
    }

    /** Text that respects the global text shadow. */
    static void drawText(class_332 g, String s, int x, int y, int col) {
        // Every plain text goes through applyAlpha, so the current element's "top" setting affects
        // labels as well as values.
        AzureFont.ds(g, s, x, y, applyAlpha(col), Cfg.c.ds);
    }

    /** Variant for value texts that applies the text effect, letter by letter where the effect needs it. */
    static void drawValue(class_332 g, String s, int x, int y, int base) {
        var f = class_310.method_1551().field_1772;
        // te 0 and the whole-string effects 1 and 3 need only one color per frame, so they draw
        // the string in a single call; effects 2, 4, 5 and unknown values take the per-letter
        // loop.
        int te = Cfg.c.te;
        if (te == 0) { AzureFont.ds(g, s, x, y, applyAlpha(0xFF000000 | (base & 0xFFFFFF)), Cfg.c.ds); return; }
        // effectColor(0, 1, base) is enough here because effects 1 and 3 ignore the letter index.
        if (te == 1 || te == 3) { AzureFont.ds(g, s, x, y, applyAlpha(effectColor(0, 1, base)), Cfg.c.ds); return; }
        int cx = x;
        // One AzureFont.ds call per character, so the cost grows with string length every frame.
        for (int i = 0; i < s.length(); i++) {
            String ch = String.valueOf(s.charAt(i));
            AzureFont.ds(g, ch, cx, y, applyAlpha(effectColor(i, s.length(), base)), Cfg.c.ds);
            // Letters advance by their own widths, so the per-letter path lines up with a
            // whole-string draw only as far as AzureFont.fw does.
            cx += AzureFont.fw(ch);
        }
    }

    /**
     * The single place that measures text, so every layout width in this class follows
     * AzureFont.fw.
     */
    static int textWidth(String s) { return AzureFont.fw(s); }

    /**
     * Returns s unchanged when it fits; otherwise drops one trailing character at a time until s
     * plus ".." is within mx, keeping at least one character, so a very narrow mx can still give
     * text wider than mx. Example: if "Song name.." is too wide but "Song na.." fits, the result
     * is "Song na..".
     */
    static String fit(String s, int mx) {
        if (textWidth(s) <= mx) return s;
        while (s.length() > 1 && textWidth(s + "..") > mx) s = s.substring(0, s.length() - 1);
        return s + "..";
    }

    /** Rounded panel with a soft glow and a top highlight, all from HUD settings. */
    static void drawPanel(class_332 g, int x, int y, int w, int h) {
        // o starts from the global Cfg.c.op percentage as a 0..1 factor and may be scaled further
        // below.
        Cfg c = Cfg.c;
        float o = c.op / 100f;
        int ac = ac() & 0xFFFFFF;
        // bs 3 draws nothing, and this check comes before the per-element ones, so no element
        // setting can force a panel back on.
        if (c.bs == 3) return;
        // With a current element, its "pnl" setting of 0 hides the panel and "pop" scales the
        // opacity: c.op 80 with pop 50 gives o = 0.8 * 0.5 = 0.4.
        if (cur != null) {
            if (getInt(cur.id, "pnl", 1) == 0) return;
            o *= getInt(cur.id, "pop", 100) / 100f;
        }
        // bs 2 is a flat variant: Ui.rr at 0.35 of o, then Ui.ro at a fixed 0.9, and none of the
        // later steps.
        if (c.bs == 2) {
            Ui.rr(g, x, y, w, h, 4, Ui.al(Ui.tn(0x0C0510), o * 0.35f));
            Ui.ro(g, x, y, w, h, 4, Ui.al(ac, 0.9f));
            return;
        }
        // The radius is half the height, capped at 8: a 16-high pill gets 8 and a 10-high one gets
        // 5.
        int rd = Math.min(h / 2, 8);
        Ui.glow(g, x, y, w, h, rd, ac, 0.16f * o);
        // After this fill, panels at least 12 high get the accent sheen, inset by rd on each side
        // and running from y + 1 through half the height, with its alpha fading from 0.12 * o to
        // 0.
        Ui.rr(g, x, y, w, h, rd, Ui.al(Ui.tn(0x0A0714), o));
        // Accent top sheen.
        if (h >= 12) g.method_25296(x + rd, y + 1, x + w - rd, y + 1 + h / 2,
                Ui.al(ac, 0.12f * o), Ui.al(ac, 0));
        // This alpha stays at 0.34 regardless of o, so the Ui.ro call still runs at panel opacity
        // 0.
        Ui.ro(g, x, y, w, h, rd, Ui.al(ac, 0.34f));
        // bs 1 adds a 2-pixel accent bar along the bottom, between the corners.
        if (c.bs == 1)
            Ui.rr(g, x + rd, y + h - 2, w - rd * 2, 2, 1, Ui.al(ac, 0.95f));
    }

    /**
     * Maps a 0..1 fraction onto three anchors: below 0.5 it goes red to yellow with factor p * 2,
     * above 0.5 it goes yellow to green with factor (p - 0.5) * 2. For example 0.75 gives factor
     * 0.5 between yellow and green, 0.25 gives 0.5 between red and yellow, and exactly 0.5 takes
     * the lower branch at factor 1.
     */
    static int progressColor(float p) {
        return p > 0.5f ? Visuals.mix(0xFFD24A, 0x5CE08A, (p - 0.5f) * 2f) : Visuals.mix(0xFF5050, 0xFFD24A, p * 2f);
    }

    // Per-element settings, stored in the config as id.setting.

    static int getInt(String id, String k, int d) { return Cfg.gi(id + "." + k, d); }

    /**
     * Stored as an int: 1 means true, and any other stored value means false.
     */
    static boolean getBool(String id, String k, boolean d) { return Cfg.gi(id + "." + k, d ? 1 : 0) == 1; }

    /**
     * Global and per-element percentages multiply: 120 globally and 50 for the element give 1.2 *
     * 0.5 = 0.6.
     */
    static float elementScale(El e) {
        return Cfg.c.sc / 100f * getInt(e.id, "sc", 100) / 100f;
    }

    /** Positions the element from its 0..100 coordinates, records its screen bounds, makes it current
     *  and returns the unscaled top-left position (int). */
    static int[] place(El e, int bw, int bh, int w, int h, float s) {
        // cur is set here, and drawPanel and applyAlpha keep using the last placed element's
        // settings until the next place() or until cur is cleared.
        cur = e;
        // Positions are computed in unscaled units, where the screen is w / s wide, so 0 puts the
        // box flush left and 100 flush right. Example: w 400, s 2, bw 50 and x 50 give (200 - 50)
        // * 0.5 = 75.
        float x = (w / s - bw) * e.xGetter.getAsInt() / 100f;
        float y = (h / s - bh) * e.yGetter.getAsInt() / 100f;
        // Bounds are stored multiplied back by s, in screen pixels, to match the screen mouse
        // positions passed to has(); in the example this gives e.x 150 and e.w 100.
        e.x = x * s; e.y = y * s; e.w = bw * s; e.h = bh * s;
        // Truncated to int for drawing under the scaled matrix, while the stored bounds keep the
        // fraction.
        return new int[]{(int) x, (int) y};
    }

    /** Whether the feature is enabled. */
    static boolean live(String id) {
        return Mod.live(id);
    }

    /** A label plus value stat pill. */
    static void stat(class_332 g, El e, String label, String val, int vc, int w, int h) {
        // "st" 0 is the pill with a panel and any other value is plain text with a 1-pixel inset;
        // "lb" 0 puts the label first, 1 puts the value and then the label, and 2 shows no label.
        boolean pill = getInt(e.id, "st", 0) == 0;
        int lb = getInt(e.id, "lb", 0);
        // Width example for a pill whose label is 18 wide and whose value is 12 wide: gap 23, bw =
        // 23 + 12 + 30 = 65, bh 16. With lb 2 the gap is 0 and the label is never drawn.
        int gap = lb == 2 ? 0 : textWidth(label) + 5;
        int bw = gap + textWidth(val) + (pill ? 30 : 1), bh = pill ? 16 : 10;
        float s = elementScale(e);
        // place() must run before drawPanel and the texts, so that cur is this element and its
        // "pop" and "top" settings apply.
        int[] p = place(e, bw, bh, w, h, s);
        var ps = g.method_51448();
        ps.pushMatrix();
        // Everything below is drawn in the unscaled units from place(), and the matrix scale
        // brings it to the size place() recorded.
        ps.scale(s, s);
        if (pill) drawPanel(g, p[0], p[1], bw, bh);
        int tx = p[0] + (pill ? 8 : 1), ty = p[1] + (pill ? 4 : 1);
        if (pill) {
            // A 4x4 dot in the value color sits before the text, which then shifts 9 to the right.
            Ui.rr(g, tx, p[1] + 6, 4, 4, 2, 0xFF000000 | (vc & 0xFFFFFF));
            tx += 9;
        }
        // Labels are white, at alpha 0.55 in the pill and 0.9 when plain.
        int la = Ui.al(0xFFFFFF, pill ? 0.55f : 0.9f);
        if (lb == 0) {
            drawText(g, label, tx, ty, la);
            drawValue(g, val, tx + textWidth(label) + 5, ty, vc);
        } else {
            drawValue(g, val, tx, ty, vc);
            if (lb == 1) drawText(g, label, tx + textWidth(val) + 5, ty, la);
        }
        // Pairs with the push above; without the pop every later element would be scaled again.
        ps.popMatrix();
    }

    /**
     * Eight 45-degree sectors starting at South, in the order the yaw index in drawCoords expects.
     */
    static final String[] DIR_NAMES = {"South", "South West", "West", "North West", "North", "North East", "East", "South East"};
    /**
     * Four 90-degree sectors, in the same order as the cardinal points of DIR_NAMES.
     */
    static final String[] AXIS_NAMES = {"+Z", "-X", "-Z", "+X"};

    /**
     * With dc true, one decimal in Locale.ROOT, so the separator is always a dot; otherwise floor,
     * so -0.5 becomes -1 rather than the 0 a plain cast would give.
     */
    static String formatCoord(double v, boolean dc) {
        return dc ? String.format(java.util.Locale.ROOT, "%.1f", v) : String.valueOf((int) Math.floor(v));
    }

    /** Coordinates, either a compact XYZ readout or a detailed block of rows. */
    static void drawCoords(class_332 g, class_310 m, int w, int h) {
        var p = m.field_1724;
        boolean dc = getBool("xyz", "dc", false);
        // "lk" 1 collapses everything into one stat pill with the three numbers separated by
        // spaces, and the other row options are ignored then.
        if (getInt("xyz", "lk", 0) == 1) {
            stat(g, XYZ, "XYZ", formatCoord(p.method_23317(), dc) + " " + formatCoord(p.method_23318(), dc) + " " + formatCoord(p.method_23321(), dc),
                    textColor(), w, h);
            return;
        }
        float yw = class_3532.method_15393(p.method_36454());
        // Rows are label and value pairs, and their count sets the panel height, so each optional
        // row makes the panel taller.
        java.util.List<String[]> rw = new java.util.ArrayList<>();
        rw.add(new String[]{"X", formatCoord(p.method_23317(), dc)});
        rw.add(new String[]{"Y", formatCoord(p.method_23318(), dc)});
        rw.add(new String[]{"Z", formatCoord(p.method_23321(), dc)});
        // "nt" adds the converted position; it is skipped when field_1687 is null or the dimension
        // is class_1937.field_25181. In field_25180 the values are multiplied by 8 and labelled
        // "World", and elsewhere by 0.125 and labelled "Nether", so X 800 shows 100.
        if (getBool("xyz", "nt", false) && m.field_1687 != null && m.field_1687.method_27983() != class_1937.field_25181) {
            boolean nth = m.field_1687.method_27983() == class_1937.field_25180;
            double k = nth ? 8 : 0.125;
            rw.add(new String[]{nth ? "World" : "Nether",
                    formatCoord(p.method_23317() * k, false) + " " + formatCoord(p.method_23321() * k, false)});
        }
        // "fc" defaults on. Index example: yw -135 gives Math.round(-3) = -3 and floorMod 8 = 5,
        // "North East"; the axis index Math.round(-1.5f) is -1 and floorMod 4 = 3, "+X". floorMod
        // keeps a negative yaw in range.
        if (getBool("xyz", "fc", true)) {
            rw.add(new String[]{"F", DIR_NAMES[Math.floorMod(Math.round(yw / 45f), 8)] + "  " + AXIS_NAMES[Math.floorMod(Math.round(yw / 90f), 4)]});
        }
        // "bi" adds a row from the method_23753 lookup at the position: if a key is present, its
        // path has underscores turned into spaces and its first letter upper-cased; otherwise the
        // row shows "?".
        if (getBool("xyz", "bi", false) && m.field_1687 != null) {
            var bk = m.field_1687.method_23753(p.method_24515()).method_40230();
            String bn = bk.isPresent() ? bk.get().method_29177().method_12832().replace('_', ' ') : "?";
            rw.add(new String[]{"B", bn.isEmpty() ? bn : Character.toUpperCase(bn.charAt(0)) + bn.substring(1)});
        }
        // Tracks the widest label and the widest value, so every value starts at the same x after
        // the widest label.
        int lw = 0, vw = 0;
        for (String[] r2 : rw) { lw = Math.max(lw, textWidth(r2[0])); vw = Math.max(vw, textWidth(r2[1])); }
        // Each row is 11 high plus 8 of padding, so three rows give 41; bw adds 22 for the dot,
        // the label gap and the margins.
        int rh = 11, bw = lw + vw + 22, bh = rw.size() * rh + 8;
        float s = elementScale(XYZ);
        int[] pp = place(XYZ, bw, bh, w, h, s);
        var ps = g.method_51448();
        ps.pushMatrix();
        ps.scale(s, s);
        drawPanel(g, pp[0], pp[1], bw, bh);
        int ac = ac() & 0xFFFFFF, tc = textColor();
        for (int i = 0; i < rw.size(); i++) {
            int y = pp[1] + 5 + i * rh;
            String l0 = rw.get(i)[0];
            // X, Y and Z get fixed colors for both the dot and the label; the other rows use the
            // accent for the dot and a mix of white and accent for the label.
            int dc2 = l0.equals("X") ? 0xFF6B6B : l0.equals("Y") ? 0x7CE38B : l0.equals("Z") ? 0x6BB8FF : ac;
            Ui.rr(g, pp[0] + 6, y + 2, 3, 3, 1, 0xFF000000 | dc2);
            String lb = rw.get(i)[0];
            int lc = lb.equals("X") ? 0xFF6B6B : lb.equals("Y") ? 0x7CE38B : lb.equals("Z") ? 0x6BB8FF : Visuals.mix(0xFFFFFF, ac, 0.5f);
            drawText(g, lb, pp[0] + 12, y, Ui.al(lc, 0.95f));
            // Values start at pp[0] + 16 + lw, which is 4 pixels after the widest label, since
            // labels begin at +12.
            drawValue(g, rw.get(i)[1], pp[0] + 16 + lw, y, tc);
        }
        ps.popMatrix();
    }

    static final String[] COMPASS_POINTS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    /** Direction, a free-scrolling compass strip with a fixed center notch. */
    static void dir(class_332 g, class_310 m, int w, int h) {
        float yw = class_3532.method_15393(m.field_1724.method_36454());
        // Adds 180 and normalizes into 0..360, so the heading indexes COMPASS_POINTS with N at 0:
        // yaw 0 gives 180, "S", which agrees with DIR_NAMES starting at South.
        float hd = ((yw + 180) % 360 + 360) % 360;
        boolean dg = getBool("dir", "dg", true);
        int ac = ac() & 0xFFFFFF, tc = textColor();
        // The degrees are rounded, so 359.6 rounds to 360 and the % 360 shows 0.
        String ds = String.valueOf(Math.round(hd) % 360);
        // "lk" 1 uses a stat pill, as drawCoords does.
        if (getInt("dir", "lk", 0) == 1) {
            String t = COMPASS_POINTS[Math.floorMod(Math.round(hd / 45f), 8)] + (dg ? "  " + ds : "");
            stat(g, DIR, "FACING", t, tc, w, h);
            return;
        }
        // Strip width comes from "wd" (default 180); the height gains 10 when the degree bubble is
        // shown below the 20-high strip, which is why drawPanel gets 20 rather than bh.
        int bw = getInt("dir", "wd", 180), bh = dg ? 30 : 20;
        float s = elementScale(DIR);
        int[] p = place(DIR, bw, bh, w, h, s);
        var ps = g.method_51448();
        ps.pushMatrix();
        ps.scale(s, s);
        drawPanel(g, p[0], p[1], bw, 20);
        int cx = p[0] + bw / 2;
        // Pixels per degree, chosen so that ±90 degrees span bw - 16: at bw 180 it is 164 / 180 ≈
        // 0.91, and a mark 45 degrees off sits about 41 pixels from the center.
        float px = (bw - 16) / 180f;
        // The strip marks are drawn between this method_44379 call, whose rectangle is inset 2 on
        // each side, and the method_44380 call after the loop.
        g.method_44379(p[0] + 2, p[1], p[0] + bw - 2, p[1] + 20);
        // Marks come every 5 degrees; multiples of 15 take the first branch and the rest take the
        // short faint-tick branch.
        for (int d = 0; d < 360; d += 5) {
            if (d % 15 == 0 || d % 5 != 0) {
                // Signed offset wrapped into -180..180, so a mark at 350 seen from heading 10 sits
                // at -20, not at 340.
                float o = d - hd;
                if (o > 180) o -= 360;
                if (o < -180) o += 360;
                // Marks more than 92 degrees off are skipped; the 2 degrees beyond 90 let them
                // fade in at the clipped edge.
                if (Math.abs(o) > 92) continue;
                float a = 1f - Math.abs(o) / 92f;
                // A smoothstep of the linear fade, so marks stay bright near the center and drop
                // off faster toward the edges.
                a = a * a * (3f - 2f * a);
                int x = Math.round(cx + o * px);
                // Multiples of 45 draw the point name centered on x: N gets a reddish mix, the
                // other cardinals the text color at full alpha, and the diagonals a lighter mix at
                // 0.7.
                if (d % 45 == 0) {
                    String l = COMPASS_POINTS[d / 45];
                    boolean big = d % 90 == 0;
                    int col = d == 0 ? Visuals.mix(0xFF5A5A, 0xFFFFFF, 0.2f) : (big ? tc : Visuals.mix(tc, 0xFFFFFF, 0.3f));
                    drawText(g, l, x - textWidth(l) / 2, p[1] + 6, Ui.al(col, (big ? 1f : 0.7f) * a));
                } else {
                    // Other multiples of 15 (15, 30, 60 and so on) have mj true, so their tick
                    // starts one pixel higher, at y + 13.
                    boolean mj = d % 15 == 0 && d % 45 != 0 && (d / 15) % 3 != 0;
                    g.method_25294(x, p[1] + (mj ? 13 : 14), x + 1, p[1] + 17, Ui.al(0xFFFFFF, 0.4f * a));
                }
            } else {
                float o = d - hd;
                if (o > 180) o -= 360;
                if (o < -180) o += 360;
                if (Math.abs(o) > 92) continue;
                float a = 1f - Math.abs(o) / 92f;
                // Five-degree ticks are 2 pixels tall, with alpha 0.18 times a squared and no
                // smoothstep.
                g.method_25294(Math.round(cx + o * px), p[1] + 15, Math.round(cx + o * px) + 1, p[1] + 17, Ui.al(0xFFFFFF, 0.18f * a * a));
            }
        }
        g.method_44380();
        // Four rows narrowing from 7 pixels to 1 form the downward notch at the center, and a
        // faint line continues down to y + 19.
        for (int k = 0; k < 4; k++) g.method_25294(cx - 3 + k, p[1] + 1 + k, cx + 4 - k, p[1] + 2 + k, Ui.al(ac, 0.95f));
        g.method_25294(cx, p[1] + 4, cx + 1, p[1] + 19, Ui.al(ac, 0.35f));
        // The bubble is 10 wider than the text, and its alpha follows c.op times 0.55.
        if (dg) {
            int dw = textWidth(ds) + 10;
            Ui.rr(g, cx - dw / 2, p[1] + 20, dw, 10, 4, Ui.al(0x0A0714, 0.55f * Cfg.c.op / 100f));
            drawValue(g, ds, cx - textWidth(ds) / 2, p[1] + 21, tc);
        }
        ps.popMatrix();
    }

    /** 3D player preview with optional auto-spin. */
    @SuppressWarnings("deprecation")
    static void drawFigure(class_332 g, class_310 m, int w, int h, float pt) {
        float s = elementScale(FIG);
        // "sz" is the box height and the width is 62 percent of it, so 100 gives 62.
        int bh = getInt("fig", "sz", 100), bw = Math.round(bh * 0.62f);
        int[] p = place(FIG, bw, bh, w, h, s);
        // "pn" defaults on; the panel gets its own push and pop because the model call below works
        // in screen coordinates.
        if (getBool("fig", "pn", true)) {
            var ps = g.method_51448();
            ps.pushMatrix();
            ps.scale(s, s);
            drawPanel(g, p[0], p[1], bw, bh);
            ps.popMatrix();
        }
        if (getBool("fig", "dsh", false)) {
            var ps = g.method_51448();
            ps.pushMatrix();
            ps.scale(s, s);
            // "dss" 50 gives da 0.5, so each ellipse is drawn at alpha 0.1.
            float da = getInt("fig", "dss", 50) / 100f;
            int fcx = p[0] + bw / 2;
            // Five soft ellipses under the feet, layered darkest in the middle.
            int fcy = p[1] + Math.round(bh * 0.92f);
            // Ellipse i is (1.05 - 0.15i) of bw wide and (0.10 - 0.016i) of bh tall, at least 2;
            // with bw 62 and bh 100 the widths run 65, 56, 47, 37, 28 and the heights 10, 8, 7, 5,
            // 4, all centered at 92 percent of the height, so the overlaps darken the middle.
            for (int i = 0; i < 5; i++) {
                int ew = Math.round(bw * (1.05f - i * 0.15f));
                int eh = Math.max(2, Math.round(bh * (0.10f - i * 0.016f)));
                Ui.rr(g, fcx - ew / 2, fcy - eh / 2, ew, eh, eh / 2, Ui.al(0x000000, 0.20f * da));
            }
            ps.popMatrix();
        }
        try {
            // The state comes from method_72977 for the partial tick pt; everything below edits
            // that state before handing it to method_70856.
            var st = m.method_1561().method_72977(m.field_1724, pt);
            if (st instanceof HcSt) ((HcSt) st).hcFig(true);
            // "ang" is the base angle, and "spin" adds one full turn every 6000 ms, so 1500 ms
            // into the cycle it adds 90 degrees.
            float ang = getInt("fig", "ang", 0);
            if (getBool("fig", "spin", false))
                ang += (System.currentTimeMillis() % 6000L) / 6000f * 360f;
            if (st instanceof class_10042 ls) {
                // field_53446 gets 180 plus the angle.
                ls.field_53446 = 180f + ang;
                ls.field_61820 = 0xF000F0;            // full brightness
                ls.field_61821 = 0;
                ls.field_61823.clear();
                ls.field_53335 = false;
            }
            // A half turn about Z, then the small X tilt of cam multiplied in; cam is also passed
            // separately to the draw call.
            org.joml.Quaternionf q = new org.joml.Quaternionf().rotateZ((float) Math.PI);
            org.joml.Quaternionf cam = new org.joml.Quaternionf().rotateX(-0.12f); // slight top-down tilt
            q.mul(cam);
            // The model call takes screen coordinates, so the unscaled box from place() is
            // multiplied by s here instead of relying on the matrix.
            int x0 = Math.round(p[0] * s), y0 = Math.round(p[1] * s);
            int x1 = Math.round((p[0] + bw) * s), y1 = Math.round((p[1] + bh) * s);
            // The draw area reaches past the box on every side.
            int ex = Math.round((x1 - x0) * 0.9f), ey = Math.round((y1 - y0) * 0.45f);
            // The size is the box height divided by 2.15, and the vector lifts the target to half
            // of method_17682 plus 0.0625. Any Throwable from these calls is swallowed, so a
            // failure only leaves the figure out for that frame.
            g.method_70856(st, (y1 - y0) / 2.15f,
                    new org.joml.Vector3f(0, m.field_1724.method_17682() / 2.0f + 0.0625f, 0), q, cam, x0 - ex, y0 - ey, x1 + ex, y1 + ey);
        } catch (Throwable ignored) { }
    }

    /**
     * Values 0 to 10 map to numerals, with 0 as an empty string; anything else, negative or above
     * 10, falls back to decimal, so 11 gives "11".
     */
    static String roman(int n) { String[] r = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"}; return n >= 0 && n < r.length ? r[n] : String.valueOf(n); }

    /** Small guide naming the key that opens the menu. */
    static void hint(class_332 g, int w) {
        // The box is Ui.w(s) + 20 wide, centered horizontally, at y 6.
        String s = "Press " + AzureMod.key.method_16007().getString().toUpperCase() + " to open Azure";
        int bw = Ui.w(s) + 20, x = (w - bw) / 2;
        Ui.rr(g, x, 6, bw, 18, 6, Ui.al(0x090714, 0.85f));
        Ui.ro(g, x, 6, bw, 18, 6, Ui.al(ac() & 0xFFFFFF, 0.8f));
        Ui.cx(g, s, w / 2, 11, 0xFFFFFF, 1f);
    }

    /**
     * Runs once per frame; the renderer calls below follow a fixed order, and later elements are
     * drawn over earlier ones where they overlap.
     */
    public static void draw(class_332 g, class_9779 dtk) {
        Cfg c = Cfg.c;
        class_310 m = class_310.method_1551();
        for (El e : ELS) e.w = 0;  // disabled elements stay out of the editor hit-test
        // Ambience is drawn even with the HUD toggle off.
        if (m.field_1724 != null && live("amb")) Ambience.hud(g, g.method_51421(), g.method_51443());
        // The hint shows while field_1724 is set, field_1842 is false, field_1755 is null and
        // "hint" is 0, even with the HUD toggle off, because it comes before the c.hud check.
        if (m.field_1724 != null && !m.field_1690.field_1842 && m.field_1755 == null && Cfg.gi("hint", 0) == 0)
            hint(g, g.method_51421());
        // Everything after this needs field_1724; clicks() is only called past this point, so no
        // click timestamps are recorded while the HUD is off or field_1842 is true.
        if (!c.hud || m.field_1724 == null || m.field_1690.field_1842) return;
        clicks(m);
        int w = g.method_51421(), h = g.method_51443();
        int tc = textColor();

        if (live("fps")) {
            int f = m.method_47599();
            // With "col" on, 120 and above gets one color, 60 to 119 a second and below 60 a
            // third; with it off the text color is used.
            int col = getBool("fps", "col", true) ? (f >= 120 ? 0x5CE08A : f >= 60 ? 0xFFD24A : 0xFF5050) : tc;
            stat(g, FPS, "FPS", String.valueOf(f), col, w, h);
        }

        if (live("ping")) {
            // PING shows 0 ms when method_1562 is null or has no entry for this id.
            var pi = m.method_1562() == null ? null : m.method_1562().method_2871(m.field_1724.method_5667());
            stat(g, PING, "PING", (pi == null ? 0 : pi.method_2959()) + " ms", tc, w, h);
        }

        // Shows "left | right", each being the count of presses in the last second.
        if (live("cps")) stat(g, CPS, "CPS", leftClicks.size() + " | " + rightClicks.size(), tc, w, h);
        if (live("xyz")) drawCoords(g, m, w, h);
        if (live("dir")) dir(g, m, w, h);
        if (live("clock")) stat(g, CLOCK, "TIME", LocalTime.now().format(TIME_FORMAT), tc, w, h);
        // Two decimals in the default locale; a negative reach shows "-".
        if (live("reach")) stat(g, REACH, "REACH", reach < 0 ? "-" : String.format("%.2f", reach), tc, w, h);
        if (live("combo")) stat(g, COMBO, "COMBO", String.valueOf(combo), tc, w, h);
        if (live("pots")) pots(g, m, w, h);
        if (live("keys")) keys(g, m, w, h);
        if (live("spotify")) spot(g, m, w, h);
        if (live("lyrics")) Lyrics.hud(g, m, w, h);
        // Passes dtk.method_60637(false) through as the partial tick.
        if (live("fig")) drawFigure(g, m, w, h, dtk.method_60637(false));
        if (live("invhud")) invhud(g, m, w, h);
        if (live("armor")) armor(g, m, w, h);
        if (live("totem")) totem(g, m, w, h);
        // extras() always runs and checks the live flags of its own elements inside.
        extras(g, m, w, h);
    }

    /** Active status effects with duration bars. Keeps its slot in the editor. */
    static void pots(class_332 g, class_310 m, int w, int h) {
        int tc = textColor(), ac = ac() & 0xFFFFFF;
        // Copied into a list so it can be indexed by row.
        var mi = new java.util.ArrayList<class_1293>(m.field_1724.method_6026());
        // Keep the longest seen duration per effect as the bar maximum.
        java.util.Set<String> keep = new java.util.HashSet<>();
        // Only finite effects update their maximum, and the maximum only grows while the effect
        // stays, so a 4000-tick effect with 2800 ticks left shows 0.7.
        for (var e : mi) {
            String k = e.method_5579().method_55840();
            keep.add(k);
            if (!e.method_48559()) maxDurations.merge(k, e.method_5584(), Math::max);
        }
        // Keys of effects that are no longer active are dropped, so an effect applied again starts
        // a fresh maximum.
        maxDurations.keySet().retainAll(keep);
        // In the editor with no effects, two sample rows keep the element visible and draggable;
        // outside the editor an empty list draws nothing and leaves w at 0.
        boolean smp = mi.isEmpty() && ed;
        if (mi.isEmpty() && !smp) return;
        boolean ico = getBool("pots", "ico", true), bar = getBool("pots", "bar", true);
        int rh = 20;
        int n = smp ? 2 : mi.size();
        String[] nm = new String[n], tmx = new String[n];
        int[] ds = new int[n];
        float[] pr = new float[n];
        int lw = 0;
        for (int i = 0; i < n; i++) {
            if (smp) {
                nm[i] = i == 0 ? "Speed II" : "Strength";
                tmx[i] = i == 0 ? "3:20" : "0:08";
                ds[i] = i == 0 ? 4000 : 160;
                pr[i] = i == 0 ? 0.7f : 0.1f;
            } else {
                var e = mi.get(i);
                String nn = ((class_1291) e.method_5579().comp_349()).method_5560().getString();
                // The amplifier counts from 0, so only 1 and up gets a suffix: 1 gives roman(2),
                // "II".
                if (e.method_5578() > 0) nn += " " + roman(e.method_5578() + 1);
                nm[i] = nn;
                // The duration is divided by 20 for seconds: 4000 gives 200 s, shown as "3:20".
                int sec = e.method_5584() / 20;
                tmx[i] = e.method_48559() ? "inf" : (sec / 60) + ":" + String.format("%02d", sec % 60);
                // Infinite effects get 99999, so they never count as low.
                ds[i] = e.method_48559() ? 99999 : e.method_5584();
                // The max(1, duration) fallback avoids dividing by zero when no maximum is stored,
                // and pr is clamped to 0..1.
                int mx = maxDurations.getOrDefault(e.method_5579().method_55840(), Math.max(1, e.method_5584()));
                pr[i] = e.method_48559() ? 1f : Math.max(0, Math.min(1f, (float) e.method_5584() / mx));
            }
            // The widest name plus time plus 12 sets the shared width; bw adds 28 with icons and
            // 12 without.
            lw = Math.max(lw, textWidth(nm[i]) + textWidth(tmx[i]) + 12);
        }
        int bw = lw + (ico ? 28 : 12), bh = n * rh + 4;
        float s = elementScale(POTS);
        int[] p = place(POTS, bw, bh, w, h, s);
        var ps = g.method_51448();
        ps.pushMatrix();
        ps.scale(s, s);
        drawPanel(g, p[0], p[1], bw, bh);
        for (int i = 0; i < n; i++) {
            int ry = p[1] + 2 + i * rh, tx = p[0] + 6;
            if (ico) {
                if (!smp) {
                    g.method_52706(class_10799.field_56883,
                            class_329.method_71644(mi.get(i).method_5579()), p[0] + 4, ry + 2, 16, 16);
                } else Ui.rr(g, p[0] + 5, ry + 3, 14, 14, 4, Ui.al(i == 0 ? 0x33C1FF : 0xFFB020, 0.9f));
                // With icons the text starts at +24 instead of +6, and the bar starts there too.
                tx = p[0] + 24;
            }
            drawValue(g, nm[i], tx, ry + 4, tc);
            // Under 200 the time blinks between two reds every 300 ms and the bar turns red.
            boolean low = ds[i] < 200;
            int tcol = low ? ((System.currentTimeMillis() / 300 % 2 == 0) ? 0xFFFF5050 : 0xFFFFA0A0) : Ui.al(Visuals.mix(0xFFFFFF, ac, 0.5f), 0.95f);
            drawText(g, tmx[i], p[0] + bw - 6 - textWidth(tmx[i]), ry + 4, tcol);
            if (bar) {
                // The bar runs from the text start to 6 pixels from the right edge, and the fill
                // is bwid * pr, rounded.
                int bx = tx, bwid = bw - (tx - p[0]) - 6;
                g.method_25294(bx, ry + 15, bx + bwid, ry + 16, Ui.al(0xFFFFFF, 0.12f));
                g.method_25294(bx, ry + 15, bx + Math.round(bwid * pr[i]), ry + 16, Ui.al(low ? 0xFF5050 : ac, 0.95f));
            }
        }
        ps.popMatrix();
    }

    /**
     * The top row of a QWERTY letter block, used by layout 3 together with the next two rows.
     */
    static final String[] KEY_ROW_1 = {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"};

    static final String[] KEY_ROW_2 = {"A", "S", "D", "F", "G", "H", "J", "K", "L"};

    static final String[] KEY_ROW_3 = {"Z", "X", "C", "V", "B", "N", "M"};

    /**
     * Polls GLFW directly on the window handle, so these keys light up by physical key rather than
     * by binding.
     */
    static boolean isKeyDown(class_310 m, int code) {
        return org.lwjgl.glfw.GLFW.glfwGetKey(m.method_22683().method_4490(), code) == org.lwjgl.glfw.GLFW.GLFW_PRESS;
    }

    /** Keystrokes in four layouts (WASD, plus mouse, plus space, full letters), optional number row, key cap size and gap. */
    static void keys(class_332 g, class_310 m, int w, int h) {
        // "lay" 0 is WASD, 1 adds mouse buttons, 2 adds a space bar and 3 is the full letter
        // block; "kz" is the key size and gp the fixed gap.
        int lay = getInt("keys", "lay", 2), k = getInt("keys", "kz", 18), gp = 2;
        boolean cp = getBool("keys", "cp", true);
        float s = elementScale(KEYS);
        int cols = lay == 3 ? 10 : 3;
        // Example at k 18: bw0 is 3 * 18 + 2 * 2 = 58 and layout 2 is 3 * 18 + 3 * 2 + 10 = 70
        // high; layout 3 is 10 * 18 + 9 * 2 = 198 wide and 4 * 18 + 3 * 2 = 78 high.
        int bw0 = cols * k + (cols - 1) * gp, bw = bw0, bh = lay == 0 ? (2 * k + gp) : lay == 1 ? (3 * k + 2 * gp) : lay == 2 ? (3 * k + 3 * gp + 10) : (4 * k + 3 * gp);
        boolean nm = getBool("keys", "num", false);
        // Number keys are k wide in layout 3 and otherwise two thirds of k, at least 12, so k 18
        // gives 12.
        int nk = lay == 3 ? k : Math.max(12, k * 2 / 3), ex = nm ? nk + gp : 0, ox = 0;
        if (nm) {
            // At k 18 in layout 2 the number row is 9 * 12 + 8 * 2 = 124 wide, so bw becomes 124,
            // ox is (124 - 58) / 2 = 33 and bh grows by 14.
            bw = Math.max(bw0, 9 * nk + 8 * gp);
            ox = (bw - bw0) / 2;   // keep the play keys centered when the number row spans wider
            bh += ex;
        }
        int[] p = place(KEYS, bw, bh, w, h, s);
        var ps = g.method_51448();
        ps.pushMatrix();
        ps.scale(s, s);
        int ix = p[0], iy = p[1];
        if (nm) {
            int nx = ix + (bw - (9 * nk + 8 * gp)) / 2;
            // Number keys light from the first nine entries of field_1852 and are centered over
            // the full width.
            for (int i = 0; i < 9; i++) key(g, m.field_1690.field_1852[i].method_1434(), String.valueOf(i + 1), nx + i * (nk + gp), iy, nk, nk);
            iy += ex;
        }
        ix += ox;
        // bw goes back to the play-key width, so the mouse row and the space bar match the keys
        // rather than the wider number row.
        bw = bw0;
        if (lay < 3) {
            key(g, m.field_1690.field_1894.method_1434(), "W", ix + k + gp, iy, k, k);
            key(g, m.field_1690.field_1913.method_1434(), "A", ix, iy + k + gp, k, k);
            key(g, m.field_1690.field_1881.method_1434(), "S", ix + k + gp, iy + k + gp, k, k);
            key(g, m.field_1690.field_1849.method_1434(), "D", ix + (k + gp) * 2, iy + k + gp, k, k);
            if (lay >= 1) {
                // The mouse keys split bw minus one gap: with bw 58, hw is 28 and the right key
                // also gets 28.
                int hw = (bw - gp) / 2;
                key(g, m.field_1690.field_1886.method_1434(), cp ? ("L " + leftClicks.size()) : "L", ix, iy + (k + gp) * 2, hw, k);
                key(g, m.field_1690.field_1904.method_1434(), cp ? ("R " + rightClicks.size()) : "R", ix + hw + gp, iy + (k + gp) * 2, bw - hw - gp, k);
            }
            if (lay >= 2) key(g, m.field_1690.field_1903.method_1434(), "", ix, iy + (k + gp) * 3, bw, 10);
        } else {
            String[][] rs = {KEY_ROW_1, KEY_ROW_2, KEY_ROW_3};
            // Rows shift right by 0, k / 2 and k + k / 2, giving a staggered layout.
            int[] off = {0, k / 2, k + k / 2};
            for (int r = 0; r < 3; r++)
                for (int i = 0; i < rs[r].length; i++) {
                    // GLFW letter key codes run from 65 for A in alphabet order, so the code is
                    // derived from the letter.
                    int code = 65 + (rs[r][i].charAt(0) - 'A');
                    key(g, isKeyDown(m, code), rs[r][i], ix + off[r] + i * (k + gp), iy + r * (k + gp), k, k);
                }
            // Bottom row: Ctrl and Shift are 2k + gp each, the space bar 3k + 2gp, then two mouse
            // keys split the rest, at least k each. At k 18: cw 38, sw 58, mw (198 - 80 - 58 - 4)
            // / 2 = 28.
            int by = iy + 3 * (k + gp), cw = k * 2 + gp;
            key(g, isKeyDown(m, 341), "Ctrl", ix, by, cw, k);
            key(g, isKeyDown(m, 340), "Shift", ix + cw + gp, by, cw, k);
            int sw = k * 3 + gp * 2;
            key(g, isKeyDown(m, 32), "", ix + (cw + gp) * 2, by, sw, k);
            int mw = Math.max(k, (bw - (cw + gp) * 2 - sw - gp * 2) / 2);
            key(g, m.field_1690.field_1886.method_1434(), cp ? ("L" + leftClicks.size()) : "L", ix + (cw + gp) * 2 + sw + gp, by, mw, k);
            key(g, m.field_1690.field_1904.method_1434(), cp ? ("R" + rightClicks.size()) : "R", ix + (cw + gp) * 2 + sw + gp * 2 + mw, by, mw, k);
        }
        ps.popMatrix();
    }

    /**
     * d is the pressed state: a pressed key gets the glow and an accent fill, a released key a
     * dark fill and an outline.
     */
    static void key(class_332 g, boolean d, String t, int x, int y, int w, int h) {
        int ac = ac() & 0xFFFFFF;
        if (d) Ui.glow(g, x, y, w, h, 4, ac, 0.9f);
        // The released fill alpha is c.op / 100 plus 0.1.
        Ui.rr(g, x, y, w, h, 5, d ? Ui.al(ac, 0.9f) : Ui.al(Ui.tn(0x0B0916), Cfg.c.op / 100f + 0.1f));
        if (!d) Ui.ro(g, x, y, w, h, 5, Ui.al(0xFFFFFF, 0.10f));
        if (t.isEmpty()) {  // spacebar, a line glyph instead of a text
            g.method_25294(x + w / 2 - 8, y + h / 2, x + w / 2 + 8, y + h / 2 + 1, d ? 0xFFFFFFFF : Ui.al(ac, 0.7f));
        } else {
        // Shrink a wide label and center it on the key.
        int tw = textWidth(t); float sc = tw > w - 3 ? Math.max(0.5f, (w - 3f) / tw) : 1f;
        // Labels wider than w - 3 shrink by (w - 3) / width, not below 0.5, so w 18 with a width
        // of 30 gives 0.5. After the translate the text is drawn around the key center, at -width
        // / 2, -4.
        var ps = g.method_51448(); ps.pushMatrix();
        ps.translate(x + w / 2f, y + h / 2f); ps.scale(sc, sc);
        AzureFont.ds(g, t, -tw / 2, -4, d ? 0xFF05090F : (0xFF000000 | textColor()), false);
        ps.popMatrix();
        }
    }

    /** Equipped armor and held items, with durability. Keeps its slot in the editor. */
    static void armor(class_332 g, class_310 m, int w, int h) {
        // "lay" 0 is a column of rows and any other value a horizontal strip. "dur" 0 shows number
        // and bar, 1 percent, 2 the bar only and 3 nothing; "side" 1 mirrors the rows, with the
        // icon on the right.
        int lay = getInt("armor", "lay", 0), dm = getInt("armor", "dur", 0);
        boolean lf = getInt("armor", "side", 0) == 1;
        boolean held = getBool("armor", "held", false), off = getBool("armor", "off", false);
        java.util.List<class_1799> its = new java.util.ArrayList<>();
        for (var e : new class_1304[]{
                class_1304.field_6169, class_1304.field_6174,
                class_1304.field_6172, class_1304.field_6166})
            its.add(m.field_1724.method_6118(e));
        // "held" and "off" append the method_6047 and method_6079 stacks after the four slots.
        if (held) its.add(m.field_1724.method_6047());
        if (off) its.add(m.field_1724.method_6079());
        boolean any = false;
        for (class_1799 i : its) if (!i.method_7960()) any = true;
        // When everything is empty the element is hidden, except in the editor, which keeps the
        // placeholders.
        if (!any && !ed) return;
        float s = elementScale(ARMOR);
        var ps = g.method_51448();
        int tc = textColor();
        int n = its.size();
        if (lay == 0) {
            int gap = getInt("armor", "gap", 6);
            // The width reserves room for the widest text: a fixed 26 with no durability, 50 for
            // the bar only, otherwise icon, gap, the width of "100%" or "2031" and margins. Rows
            // are 19 apart with 18-high panels, so n rows are 19n - 1 high.
            int bw = dm == 3 ? 26 : dm == 2 ? 50 : (20 + gap + textWidth(dm == 1 ? "100%" : "2031") + 6), rh = 19, bh = n * rh - 1;
            int[] p = place(ARMOR, bw, bh, w, h, s);
            ps.pushMatrix();
            ps.scale(s, s);
            for (int i = 0; i < n; i++) {
                class_1799 it = its.get(i);
                int ay = p[1] + i * rh;
                // Each row gets its own panel, drawn after place() so that cur is ARMOR.
                drawPanel(g, p[0], ay, bw, 18);
                if (it.method_7960()) {
                    Ui.ro(g, p[0] + 2, ay + 2, 14, 14, 3, Ui.al(0xFFFFFF, 0.10f));
                } else {
                    int ix = lf ? p[0] + bw - 17 : p[0] + 1;
                    g.method_51427(it, ix, ay + 1);
                    if (it.method_7963() && dm != 3) {
                        // left is method_7936 minus method_7919; for example 500 and 125 give 375
                        // left and pr 0.75, shown as "75%" or "375".
                        int mx = it.method_7936(), left = mx - it.method_7919();
                        float pr = (float) left / mx;
                        String t = dm == 1 ? Math.round(pr * 100) + "%" : String.valueOf(left);
                        if (dm != 2) drawValue(g, t, lf ? p[0] + 5 : p[0] + 20 + gap, ay + 5, progressColor(pr));
                        if (dm == 2 || dm == 0) {
                            // The bar spans bw - 25 and is filled to (int)(bwid * pr), truncated.
                            int bx = lf ? p[0] + 5 : p[0] + 20, bwid = bw - 25;
                            g.method_25294(bx, ay + 14, bx + bwid, ay + 15, 0x40FFFFFF);
                            g.method_25294(bx, ay + 14, bx + (int)(bwid * pr), ay + 15, 0xFF000000 | progressColor(pr));
                        }
                    } else if (!it.method_7963() && it.method_7947() > 1) {
                        // Stacks that do not take the durability path show their count when it is
                        // above 1, right-aligned, or on the left in mirrored mode.
                        String t = String.valueOf(it.method_7947());
                        drawValue(g, t, lf ? p[0] + 5 : p[0] + bw - 5 - textWidth(t), ay + 5, tc);
                    }
                }
            }
            ps.popMatrix();
        } else {
            // Cells are 22 wide plus 2 of margin; the height is 22 without durability and 31 with
            // room under the icons.
            int cw = 22, bw = n * cw + 2, bh = dm == 3 ? 22 : 31;
            int[] p = place(ARMOR, bw, bh, w, h, s);
            ps.pushMatrix();
            ps.scale(s, s);
            drawPanel(g, p[0], p[1], bw, bh);
            for (int i = 0; i < n; i++) {
                class_1799 it = its.get(i);
                int ax = p[0] + 3 + i * cw;
                if (it.method_7960()) {
                    Ui.ro(g, ax, p[1] + 3, 16, 16, 3, Ui.al(0xFFFFFF, 0.10f));
                } else {
                    g.method_51427(it, ax, p[1] + 3);
                    if (it.method_7963() && dm != 3) {
                        int mx = it.method_7936(), left = mx - it.method_7919();
                        float pr = (float) left / mx;
                        if (dm == 2) {
                            g.method_25294(ax, p[1] + 21, ax + 16, p[1] + 23, 0x40FFFFFF);
                            g.method_25294(ax, p[1] + 21, ax + (int)(16 * pr), p[1] + 23, 0xFF000000 | progressColor(pr));
                        } else {
                            String t = dm == 1 ? ("" + Math.round(pr * 100)) : String.valueOf(left);
                            // Numbers wider than 20 pixels shrink to fit 20 and are centered under
                            // the 16-pixel icon at ax + 8.
                            int tw = textWidth(t); float sc = tw > 20 ? 20f / tw : 1f;
                            ps.pushMatrix();
                            ps.translate(ax + 8f, p[1] + 21f); ps.scale(sc, sc);
                            AzureFont.ds(g, t, -tw / 2, 0, 0xFF000000 | progressColor(pr), Cfg.c.ds);
                            ps.popMatrix();
                        }
                    }
                }
            }
            ps.popMatrix();
        }
    }

    /** Totem count in the inventory, optionally leaving out the offhand. Keeps its slot in the editor. */
    static void totem(class_332 g, class_310 m, int w, int h) {
        var inv = m.field_1724.method_31548();
        int n = 0;
        boolean off = getBool("totem", "off", true);
        // Sums the counts of field_8288 stacks over every index up to method_5439.
        for (int j = 0; j < inv.method_5439(); j++) {
            class_1799 it = inv.method_5438(j);
            if (it.method_31574(class_1802.field_8288)) n += it.method_7947();
        }
        // With "off" false, the method_6079 count is subtracted when that stack matches.
        if (!off && m.field_1724.method_6079().method_31574(class_1802.field_8288))
            n -= m.field_1724.method_6079().method_7947();
        int st = getInt("totem", "st", 0);
        // "st" 2 gives "Totems 3" and other values give "x3"; st 0 also reserves 22 pixels for the
        // item icon.
        String t = st == 2 ? ("Totems " + n) : ("x" + n);
        // Example: a text width of 12 with st 0 gives 22 + 12 + 10 = 44.
        int bw = (st == 0 ? 22 : 0) + textWidth(t) + 10, bh = 20;
        float s = elementScale(TOTEM);
        int[] p = place(TOTEM, bw, bh, w, h, s);
        var ps = g.method_51448();
        ps.pushMatrix();
        ps.scale(s, s);
        drawPanel(g, p[0], p[1], bw, bh);
        int tx = p[0] + 5;
        if (st == 0) {
            g.method_51427(new class_1799(class_1802.field_8288), p[0] + 3, p[1] + 2);
            tx = p[0] + 22;
        }
        // Zero totems show a light red, blinking to a stronger red every 400 ms when "warn" is on.
        int col = n == 0 ? (getBool("totem", "warn", true) && System.currentTimeMillis() / 400 % 2 == 0 ? 0xFFFF4040 : 0xFFFF8080) : textColor();
        drawValue(g, t, tx, p[1] + 6, col);
        ps.popMatrix();
    }

    /** Inventory grid of three rows, plus the hotbar as an option. Keeps its slot in the editor. */
    static void invhud(class_332 g, class_310 m, int w, int h) {
        // "hb" adds the fourth row, "bgp" the panel, "sl" the slot backgrounds and "cnt" the count
        // overlay.
        boolean hb = getBool("invhud", "hb", false), bg = getBool("invhud", "bgp", true),
                sl = getBool("invhud", "sl", true), cn = getBool("invhud", "cnt", true);
        var inv = m.field_1724.method_31548();
        // 168 is nine slots of 18 plus 6 of margin; 3 rows are 60 high and 4 rows 78.
        int rows = hb ? 4 : 3, bw = 168, bh = rows * 18 + 6;
        float s = elementScale(INV);
        int[] p = place(INV, bw, bh, w, h, s);
        var ps = g.method_51448();
        ps.pushMatrix();
        ps.scale(s, s);
        if (bg) drawPanel(g, p[0], p[1], bw, bh);
        for (int r = 0; r < rows; r++) {
            for (int cI = 0; cI < 9; cI++) {
                // Rows 0..2 read indices 9..35 in rows of nine, and row 3 reads 0..8, so those
                // nine are drawn below the other three rows.
                int idx = r < 3 ? (9 + r * 9 + cI) : cI, x = p[0] + 3 + cI * 18, y = p[1] + 3 + r * 18;
                if (sl) Ui.rr(g, x, y, 17, 17, 3, Ui.al(0xFFFFFF, 0.06f));
                class_1799 it = inv.method_5438(idx);
                if (!it.method_7960()) {
                    g.method_51427(it, x + 1, y + 1);
                    if (cn) g.method_51431(m.field_1772, it, x + 1, y + 1);
                }
            }
        }
        ps.popMatrix();
    }

    /**
     * Equalizer heights kept across frames; in the shown code only spot() reads and writes them.
     */
    final static float[] BAR_LEVELS = new float[6];

    static void spot(class_332 g, class_310 m, int w, int h) {
        // Spot.upd() runs every frame the element is live, before the state checks below.
        Spot.upd();
        int ac = ac() & 0xFFFFFF, tc = textColor(), dim = Visuals.mix(0xFFFFFF, ac, 0.55f);
        // Sample content is shown only in the editor, and only while Spot.on() is false.
        boolean smp = !Spot.on() && ed;
        boolean cov = getBool("spotify", "cov", true), bar = getBool("spotify", "bar", true);
        boolean eq = getBool("spotify", "eq", true), np = getBool("spotify", "np", true);
        float s = elementScale(SPOT);
        var ps = g.method_51448();
        // Outside the editor with Spot.on() false, a small pill with fixed text and three dots
        // replaces the card.
        if (!Spot.on() && !smp) {
            String t = "Nothing is playing";
            int bw = textWidth(t) + 34;
            int[] p = place(SPOT, bw, 20, w, h, s);
            ps.pushMatrix();
            ps.scale(s, s);
            drawPanel(g, p[0], p[1], bw, 20);
            for (int i = 0; i < 3; i++) g.method_25294(p[0] + 7 + i * 4, p[1] + 12, p[0] + 9 + i * 4, p[1] + 14, Ui.al(0xFFFFFF, 0.35f));
            drawText(g, t, p[0] + 24, p[1] + 6, Ui.al(0xFFFFFF, 0.55f));
            ps.popMatrix();
            return;
        }
        String title = smp ? "Song name" : Spot.song, artist = smp ? "Artist" : Spot.art;
        boolean pl = smp || Spot.playing;
        long pos = smp ? 83000 : Spot.now(), dur = smp ? 191000 : Spot.dur;
        int ch = 42, pad = 7, left = cov ? pad + ch + 9 : pad + 2;
        // The width follows the longer of title and artist, clamped to 170..230; with a cover,
        // left is 7 + 42 + 9 = 58, so a title 100 wide gives exactly 170. Longer texts are cut
        // later by fit().
        int bw = Math.max(170, Math.min(230, Math.max(textWidth(title), textWidth(artist)) + left + 12));
        // 14 of padding plus the 42 cover, plus 13 when the bar is shown, for 69.
        int bh = pad * 2 + ch + (bar ? 13 : 0);
        int[] p = place(SPOT, bw, bh, w, h, s);
        ps.pushMatrix();
        ps.scale(s, s);
        drawPanel(g, p[0], p[1], bw, bh);
        if (cov) {
            int cx = p[0] + pad, cy = p[1] + pad;
            if (pl) Ui.glow(g, cx, cy, ch, ch, 6, ac, 0.35f);
            // Spot.tex is drawn as a 128 texture scaled into the 42 square; without it, or in the
            // editor, a tinted square with the icon is used instead.
            if (Spot.tex != null && !smp)
                g.method_25302(class_10799.field_56883, Spot.tex, cx, cy, 0, 0, ch, ch, 128, 128, 128, 128);
            else {
                Ui.rr(g, cx, cy, ch, ch, 6, Ui.al(ac, 0.25f));
                Icons.dr(g, "spotify", cx + ch / 2, cy + ch / 2, 24, Ui.al(0xFFFFFF, 0.9f));
            }
            // When not playing, the cover darkens and two bars form the pause sign.
            if (!pl) {
                g.method_25294(cx, cy, cx + ch, cy + ch, Ui.al(0x000000, 0.55f));
                g.method_25294(cx + ch / 2 - 5, cy + ch / 2 - 6, cx + ch / 2 - 2, cy + ch / 2 + 6, Ui.al(0xFFFFFF, 0.95f));
                g.method_25294(cx + ch / 2 + 2, cy + ch / 2 - 6, cx + ch / 2 + 5, cy + ch / 2 + 6, Ui.al(0xFFFFFF, 0.95f));
            }
            Ui.ro(g, cx, cy, ch, ch, 4, Ui.al(0xFFFFFF, 0.18f));
        }
        int tx = p[0] + left, tw2 = bw - left - pad, hy = p[1] + pad + 3;
        int lx = tx;
        if (eq) {
            // Bars from a few sines scaled by the playback level.
            float t = currentTime();
            for (int i = 0; i < 4; i++) {
                float wv = 0.5f + 0.25f * (float) Math.sin(t * (5f + i * 1.7f) + i * 1.3f)
                        + 0.25f * (float) Math.sin(t * (9f + i * 0.9f) + i * 2.1f);
                // The target is 0 when paused, a fixed wave in the editor, and otherwise Spot.lvl
                // times 0.3..1 of the wave.
                float tg = !pl ? 0f : (smp ? 0.55f * wv : Spot.lvl * (0.30f + 0.70f * wv));
                // Moves half the gap per frame when rising and 0.15 of it when falling, so bars
                // jump up and decay slowly: from 0 toward 1 the level goes 0.5, 0.75, 0.875.
                BAR_LEVELS[i] += (tg - BAR_LEVELS[i]) * (tg > BAR_LEVELS[i] ? 0.5f : 0.15f);
                // The height is 1..7 pixels, with levels above 1 capped.
                int bhh = 1 + Math.round(6 * Math.min(1f, BAR_LEVELS[i]));
                g.method_25294(tx + i * 3, hy + 7 - bhh, tx + i * 3 + 2, hy + 7, Ui.al(ac, pl ? 1f : 0.4f));
            }
            // Four bars at a 3-pixel pitch end before 12, so the label starts 15 to the right.
            lx = tx + 15;
        }
        if (np) Ui.ts(g, pl ? "NOW PLAYING" : "PAUSED", lx, hy, 7, pl ? ac : 0xFFFFFF, pl ? 1f : 0.5f);
        // Without both the label row and the bars, the title moves up by 6.
        int sy = !np && !eq ? hy + 5 : hy + 11;
        drawValue(g, fit(title, tw2), tx, sy, tc);
        drawText(g, fit(artist, tw2), tx, sy + 12, Ui.al(dim, 0.85f));
        if (bar) {
            int by = p[1] + pad + ch + 9;
            // The fraction is clamped to 0..1, and a zero or negative duration gives 0.
            float pr = dur > 0 ? Math.max(0f, Math.min(1f, (float) pos / dur)) : 0f;
            String a = Spot.tm(pos), b = Spot.tm(dur);
            int x0 = p[0] + pad, x1 = p[0] + bw - pad;
            float aw = Ui.w(a, 7), bwd = Ui.w(b, 7);
            Ui.ts(g, a, x0, by - 3, 7, 0xFFFFFF, 0.6f);
            Ui.ts(g, b, x1 - bwd, by - 3, 7, 0xFFFFFF, 0.6f);
            // The bar sits between the two time texts, with 5 pixels on either side.
            int bx = x0 + Math.round(aw) + 5, bwid = (x1 - Math.round(bwd) - 5) - bx;
            Ui.rr(g, bx, by, bwid, 2, 1, Ui.al(0xFFFFFF, 0.14f));
            // The fill is at least 2 wide so the handle has a spot, but the fill itself is only
            // drawn above 0.005.
            int fw = Math.max(2, Math.round(bwid * pr));
            if (pr > 0.005f) Ui.rr(g, bx, by, fw, 2, 1, Ui.al(ac, 1f));
            g.method_25294(bx + fw - 2, by - 1, bx + fw + 1, by + 3, 0xFFFFFFFF); // a handle at the playhead
        }
        ps.popMatrix();
    }

    // Extra elements: totem pops, watermark, appleskin, food info, shield.

    static void extras(class_332 g, class_310 m, int w, int h) {
        // s starts at the global scale, but each element below sets it again from elementScale.
        int tc = textColor(), ac = ac() & 0xFFFFFF, dim = Visuals.mix(0xFFFFFF, ac, 0.55f);
        float s = Cfg.c.sc / 100f;
        var pose = g.method_51448();

        // Totem pops, a panel of who popped how often.
        if (live("pops")) {
            s = elementScale(POPS);
            // Up to five rows, each a name and a count; an empty list draws nothing.
            var pl = Pops.top(5);
            if (!pl.isEmpty()) {
                int lw = 0;
                for (String[] t : pl) lw = Math.max(lw, textWidth(t[0]) + textWidth(t[1]) + 14);
                // The width is at least 80, and the height is 11 per row plus 17 for the header,
                // so 3 rows give 50.
                int bw = Math.max(lw + 12, 80), bh = pl.size() * 11 + 17;
                int[] p = place(POPS, bw, bh, w, h, s);
                pose.pushMatrix();
                pose.scale(s, s);
                drawPanel(g, p[0], p[1], bw, bh);
                drawText(g, "TOTEM POPS", p[0] + 6, p[1] + 4, Ui.al(dim, 0.7f));
                int yy = p[1] + 16;
                for (String[] t : pl) {
                    drawText(g, t[0], p[0] + 6, yy, 0xFF000000 | tc);
                    drawValue(g, t[1], p[0] + bw - 6 - textWidth(t[1]), yy, ac);
                    yy += 11;
                }
                pose.popMatrix();
            }
        }
        // Watermark in three styles: logo pill, wordmark, logo only.
        if (live("mark")) {
            s = elementScale(MARK);
            int st = getInt("mark", "st", 0);
            boolean vr = getBool("mark", "vr", true);
            String v0 = Updater.ver();
            // The text after the first dash becomes the tag; without a dash a "v" is prefixed, so
            // "1.2" shows "v1.2".
            String ver = v0.contains("-") ? v0.substring(v0.indexOf('-') + 1) : "v" + v0;
            String t = "AZURE";
            var lgt = class_2960.method_60655("azure", "textures/gui/logo.png");
            // st 2 is the logo tile, 1 the wordmark, and any other value the logo pill.
            if (st == 2) {
                // Logo only, a glowing rounded jewel behind the mark.
                int bs = 32;
                int[] p = place(MARK, bs, bs, w, h, s);
                pose.pushMatrix(); pose.scale(s, s);
                Ui.glow(g, p[0], p[1], bs, bs, 12, ac, 0.5f);
                Ui.rr(g, p[0], p[1], bs, bs, 12, Ui.al(Ui.tn(0x0A0714), 0.85f));
                Ui.ro(g, p[0], p[1], bs, bs, 12, Ui.al(ac, 0.6f));
                g.method_25293(class_10799.field_56883, lgt, p[0] + 5, p[1] + 5, 0, 0, bs - 10, bs - 10, 256, 256, 256, 256, Ui.al(ac, 1f));
                pose.popMatrix();
            } else if (st == 1) {
                // Big minimal wordmark, an accent underline and a faint version run.
                int vw = vr ? textWidth(ver) + 10 : 0;
                // The title is drawn at 1.5 times scale, so its width counts 1.5 times, plus the
                // version run.
                int bw = Math.round(textWidth(t) * 1.5f) + vw, bh = 20;
                int[] p = place(MARK, bw, bh, w, h, s);
                pose.pushMatrix();
                pose.scale(s, s);
                // The nested push scales only the title, and drawValue gets 0,0 because the
                // translate has already moved to p.
                pose.pushMatrix(); pose.translate(p[0], p[1]); pose.scale(1.5f, 1.5f); drawValue(g, t, 0, 0, tc); pose.popMatrix();
                if (vr) drawText(g, ver, p[0] + Math.round(textWidth(t) * 1.5f) + 6, p[1] + 3, 0x99000000 | (tc & 0xFFFFFF));
                Ui.rr(g, p[0], p[1] + 16, bw, 2, 1, Ui.al(ac, 0.95f));
                // The second half of the underline is covered by a dark strip, leaving the accent
                // on the left half only.
                Ui.rr(g, p[0] + bw / 2, p[1] + 16, bw - bw / 2, 2, 1, Ui.al(Ui.tn(0x0A0714), 0.5f));
                pose.popMatrix();
            } else {
                int lg = 14, vw = vr ? textWidth(ver) + 12 : 0;
                // Width is 6 + 14 + 6 for the logo, then the title width, 8, the version pill and
                // 4.
                int bw = 6 + lg + 6 + textWidth(t) + 8 + vw + 4, bh = 22;
                int[] p = place(MARK, bw, bh, w, h, s);
                pose.pushMatrix();
                pose.scale(s, s);
                drawPanel(g, p[0], p[1], bw, bh);
                Ui.rr(g, p[0] + 3, p[1] + 3, lg + 6, bh - 6, 8, Ui.al(ac, 0.22f));
                g.method_25293(class_10799.field_56883, lgt, p[0] + 6, p[1] + 4, 0, 0, lg, lg, 256, 256, 256, 256, Ui.al(ac, 1f));
                drawValue(g, t, p[0] + 6 + lg + 7, p[1] + 7, tc);
                if (vr) {
                    int vx = p[0] + 6 + lg + 7 + textWidth(t) + 7;
                    Ui.rr(g, vx, p[1] + 5, vw, bh - 10, 6, Ui.al(ac, 0.28f));
                    drawText(g, ver, vx + 6, p[1] + 7, Ui.al(0xFFFFFF, 0.9f));
                }
                pose.popMatrix();
            }
        }

        // AppleSkin-style preview: pulsing food icons on the hunger bar for what
        //   the food in hand would restore.
        if (live("appleskin") && !m.field_1724.method_68878() && !m.field_1724.method_7325()) {
            // The method_6047 food component is checked first and the method_6079 one second;
            // nothing is drawn when neither has one or when method_7586 is already 20 or more.
            class_4174 afp = m.field_1724.method_6047().method_58694(class_9334.field_50075);
            if (afp == null) afp = m.field_1724.method_6079().method_58694(class_9334.field_50075);
            int af = m.field_1724.method_7344().method_7586();
            if (afp != null && af < 20) {
                // af2 is the level after eating, capped at 20.
                int af2 = Math.min(20, af + afp.comp_2491());
                // The icon alpha swings between 0.1 and 0.7.
                float pu = 0.4f + 0.3f * (float) Math.sin(class_156.method_658() / 220.0);
                for (int i = 0; i < 10; i++) {
                    // Icon i covers levels 2i and 2i + 1 and is drawn from w / 2 + 82 leftwards in
                    // steps of 8. Worked case: af 13 with +4 gives 17; icons 6 and 7 pulse full
                    // (levels 14 and 16 newly reached), icon 8 pulses half (17), and icon 6 covers
                    // the half already shown.
                    int lo = 2 * i, ax = w / 2 + 91 - i * 8 - 9, ay = h - 39;
                    // Only the newly gained part pulses, the part already there is left alone.
                    if (af2 >= lo + 2 && af < lo + 2)
                        g.method_52707(class_10799.field_56883, class_2960.method_60656("hud/food_full"), ax, ay, 9, 9, Ui.al(0xFFFFFF, pu));
                    else if (af2 == lo + 1 && af < lo + 1)
                        g.method_52707(class_10799.field_56883, class_2960.method_60656("hud/food_half"), ax, ay, 9, 9, Ui.al(0xFFFFFF, pu));
                }
            }
        }

        // Food information, the nutrition of the food in hand.
        if (live("food")) {
            // cur is cleared so the panel and texts ignore the last placed element's settings;
            // this panel is never placed, so it has no editor bounds.
            cur = null;
            class_1799 st = m.field_1724.method_6047();
            class_4174 fp = st.method_58694(class_9334.field_50075);
            if (fp != null) {
                // Saturation uses one decimal in the default locale.
                String t = "+" + fp.comp_2491() + " food   +" + String.format("%.1f", fp.comp_2492()) + " sat";
                int tw = textWidth(t);
                // Centered horizontally, 68 above the bottom edge, unscaled.
                drawPanel(g, w / 2 - tw / 2 - 6, h - 68, tw + 12, 14);
                drawValue(g, t, w / 2 - tw / 2, h - 65, tc);
            }
        }

        // Shield durability and state, for a shield in either hand.
        if (live("shield")) {
            // method_6079 takes priority when it holds a field_8255 item; otherwise method_6047 is
            // used and checked.
            class_1799 sh = m.field_1724.method_6079().method_31574(class_1802.field_8255) ? m.field_1724.method_6079() : m.field_1724.method_6047();
            boolean has = sh.method_31574(class_1802.field_8255);
            // In the editor, a sample "336 ready" keeps the element placeable when no such item is
            // held.
            if (has || ed) {
                boolean cd = has && m.field_1724.method_7357().method_7904(sh);
                // The number is method_7936 minus method_7919, followed by "disabled" when the
                // method_7357 check holds, "blocking" when method_6039 is true, and "ready"
                // otherwise; the disabled case is drawn in red.
                String v = has ? (sh.method_7936() - sh.method_7919()) + (cd ? " disabled" : (m.field_1724.method_6039() ? " blocking" : " ready")) : "336 ready";
                stat(g, SHIELD, "SHIELD", v, cd ? 0xFF6060 : tc, w, h);
            }
        }
    }
}
