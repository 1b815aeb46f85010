package dev.lorlenor.ui;

import dev.lorlenor.Colors;
import dev.lorlenor.Accent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * The shared visual language of every screen: the theme-token refresh, the glass/head/well
 * recipes, the springs, the row/toggle/slider/segmented/button controls, the full HSV colour
 * picker, the hit table and the hover tooltip.
 *
 * This is a base TOOLKIT, not a framework: a screen still owns its pages, its model and its
 * own interactions — it only composes these pieces.
 */
@Environment(EnvType.CLIENT)
public abstract class Kit implements Ui {

    // Theme tokens — refreshed with {@link #thm()} every frame, so a theme/accent change
    // follows live.
    public static int TX  = 0xFFF4F2F8;
    public static int MU  = 0xFF8E8C98;
    public static int WL  = 0x66000000;
    public static int ED  = 0x38A040FF;
    public static int AC  = 0xFFA040FF;
    public static int KN1 = 0xFFF4F2F8, KN2 = 0xFFCFCDD8;// knob (gradient)

    // Initialise the theme tokens as soon as this class loads, so they never hold only the
    // defaults above.
    static { thm(); }

    /** Refreshes the theme tokens from {@link Accent}. Called at class load and every frame
        ({@link #begin}). */
    static void thm() {
        Accent.ld();
        AC = Accent.ac;
        TX = Accent.tx;
        MU = Accent.mu;
        // Soft accent used for borders, dividers and hairlines — derived from the accent,
        // not fixed, so a custom accent recolours every outline on screen too.
        ED = Colors.alpha(AC, 0.24f);
    }

    /** Drag handler: one step of a press/drag motion at {@code (mx, my)}. */
    @Environment(EnvType.CLIENT)
    public interface Drag { void to(double mx, double my); }

    /** A hit rectangle, front-most registered last. {@code ck} fires on a plain click, {@code dg}
        on a press/drag (begins the drag), {@code sc} when the mouse wheel scrolls over it. Any
        subset may be absent. */
    @Environment(EnvType.CLIENT)
    protected record Ht(String id, float x, float y, float w, float h,
                        Runnable ck, Drag dg, DoubleConsumer sc) {
        /**
         * Half-open on the right and bottom, so two rectangles sharing an edge never both claim a
         * point.
         */
        boolean in(double mx, double my) {
            return mx >= x && my >= y && mx < x + w && my < y + h;
        }
    }

    /** The open/close spring; started at 0 so a fresh screen eases in. */
    protected float open;

    /** Extra opacity multiplied onto {@link #open} by sub-layers. */
    protected float cf = 1f;

    /** Seconds since the last frame, and a running clock for blinking carets. */
    protected float dt, clock;

    /** The mouse, mirrored so hover springs and tooltips read it without a parameter. */
    protected double mx, my;

    /**
     * Rebuilt every frame in begin, so input is always matched against the rectangles of the last
     * drawn frame.
     */
    protected final List<Ht> hits = new ArrayList<>();
    /**
     * Keys are a control id plus suffixes ("h", "row", "v", "w", "hex", a segment index). Ids must
     * stay distinct enough that these combinations don't collide.
     */
    protected final Map<String, Float> fx = new HashMap<>();        // current spring values, by id
    protected final Map<String, float[]> hsv = new HashMap<>();     // persistent h/s/v per picker id
    protected String act;                                           // id of the control currently dragged
    /**
     * typ is the picker id whose hex field is open, null when closed. hex holds the typed digits
     * without '#'.
     */
    protected String typ, hex = "";                               // open RGB-hex field
    protected Runnable close;
    protected Supplier<String> clip;
    protected Drag drag;

    protected String tip;       // hover tooltip, re-set per frame

    private long last;
    private IntConsumer cset;   // committer for the hex field

    @Override
    public void init(Runnable close, Supplier<String> clip) {
        this.close = close;
        this.clip = clip;
    }

    // ------------------------------------------------------------------ frame lifecycle

    /** Starts a frame: advances the frame time and clock, captures {@code mx,my} so widgets read
        them directly, clears the hit list and tooltip, refreshes the theme and eases the reveal. */
    protected void begin(double mx, double my) {
        long now = System.nanoTime();
        // The first frame gets 0 so springs don't jump. Pauses are capped at 0.1 s, so a 250 ms
        // stall advances springs by only 0.1 s.
        dt = last == 0L ? 0 : Math.min((now - last) / 1e9f, 0.1f);
        last = now;
        clock += dt;
        this.mx = mx;
        this.my = my;
        hits.clear();
        tip = null;
        thm();
        open = ease(open, 1, 9f);
        cf = 1f;
    }

    /** The enter/exit reveal factor applied to every colour. */
    protected int fd(int a) { return Colors.alpha(a, open * cf); }

    // ------------------------------------------------------------------ the skin

    /** Dims the whole screen behind the panel. */
    protected void dim(Canvas g, int w, int h) {
        g.fill(0, 0, w, h, 0, fd(0x78000000), fd(0xB4020204));
    }

    /** One elevated translucent panel: drop shadow, an accent glow, a glass body, an accent
        wash from the top edge, and a crisp accent rim lit from above. */
    protected void glass(Canvas g, float x, float y, float w, float h) {
        g.shadow(x, y + 8, w, h, 10, 30, fd(0xC0000000));
        g.shadow(x, y, w, h, 10, 22, fd(Colors.alpha(AC, 0.16f)));
        g.fill(x, y, w, h, 8, fd(Accent.bg1), fd(Accent.bg2));
        // One soft accent wash down from the top edge, read as the light the rim catches.
        g.fill(x, y, w, 40, 8, fd(Colors.alpha(AC, 0.13f)), fd(Colors.alpha(AC, 0.0f)));
        g.ring(x, y, w, h, 8, 1, fd(Colors.alpha(AC, 0.60f)), fd(Colors.alpha(AC, 0.16f)));
    }

    /** The shared header: the mark with a gradient rim around it, the title, a right-aligned
        stamp and an accent divider. */
    protected void head(Canvas g, float x, float y, float w, String title, String sub) {
        g.img(x + 14, y + 8, 18);
        g.ring(x + 14, y + 8, 18, 18, 4, 1, fd(Colors.alpha(AC, 0.7f)), fd(Colors.alpha(AC, 0.3f)));
        g.text(title, x + 40, y + 13, fd(TX));
        if (sub != null) g.text(sub, x + w - 16 - g.width(sub), y + 13, fd(MU));
        g.fill(x + 14, y + 33, w - 28, 1, 0, fd(Colors.alpha(AC, 0.30f)));
    }

    /** An inset tray (a slider track, a scroll well). */
    protected void well(Canvas g, float x, float y, float w, float h, float r) {
        g.fill(x, y, w, h, r, fd(0x70000000), fd(0x88000000));
        g.ring(x, y, w, h, r, 1, fd(Colors.alpha(AC, 0.30f)), fd(Colors.alpha(AC, 0.08f)));
    }

    // ------------------------------------------------------------------ tooltip

    /** Draws the current hover tooltip near the cursor, wrapped and clamped to the screen. */
    protected void tipDraw(Canvas g, int width) {
        if (tip == null) return;
        List<String> ls = new ArrayList<>();
        String cur = "";
        for (String w : tip.split(" ")) {
            String t = cur.isEmpty() ? w : cur + " " + w;
            // Greedy wrap at 190 px. A single word wider than that stays unbroken on its own line.
            if (g.width(t) > 190 && !cur.isEmpty()) { ls.add(cur); cur = w; } else cur = t;
        }
        ls.add(cur);
        float tw = 12;
        for (String l : ls) tw = Math.max(tw, g.width(l) + 12);
        // 10 px per line plus 7 px of padding.
        float th = ls.size() * 10 + 7;
        // Prefers 10 px right of the cursor, pulled back to stay 4 px inside the right edge and at
        // least 2 from the left. With width 400, tw 150 and mx 300, it lands at 246.
        float tx = (float) Math.max(2, Math.min(mx + 10, width - tw - 4));
        // Placed above the cursor, clamped 2 px below the top.
        float ty = (float) Math.max(my - th - 4, 2);
        g.shadow(tx, ty, tw, th, 4, 6, fd(0x90000000));
        // A matte, nearly-black plate shot lightly with the theme accent: at a glance it
        // reads as quiet black rather than a tinted panel, so it can't compete with the
        // menu's own colours, but the accent rim keeps it tied to the theme.
        g.fill(tx, ty, tw, th, 4, fd(Colors.mix(0xF2101014, AC, 0.14f)), fd(0xF2060608));
        g.ring(tx, ty, tw, th, 4, 1, fd(Colors.alpha(AC, 0.60f)), fd(Colors.alpha(AC, 0.20f)));
        for (int i = 0; i < ls.size(); i++) g.text(ls.get(i), tx + 6, ty + 4 + i * 10, fd(TX));
    }

    // ------------------------------------------------------------------ controls

    /** Hover test; nothing reads as hovered while a drag is held. */
    protected boolean hov(float x, float y, float w, float h) {
        // Any held drag suppresses hover everywhere, not just on other controls.
        return drag == null && mx >= x && my >= y && mx < x + w && my < y + h;
    }

    /** A named spring: eases its target over frames and returns the current value. */
    protected float an(String k, float to, float sp) {
        Float c = fx.get(k);
        // A spring seen for the first time starts at its target, so it doesn't animate on first
        // appearance.
        float v = c == null ? to : ease(c, to, sp);
        fx.put(k, v);
        return v;
    }

    /**
     * Frame-rate independent exponential approach: each frame covers 1 - e^(-sp*dt) of the gap. At
     * sp=14 and 60 fps that is about 21% per frame. Within 0.0005 it snaps to the target so
     * springs settle exactly.
     */
    protected float ease(float c, float to, float sp) {
        float v = c + (to - c) * (1 - (float) Math.exp(-sp * dt));
        return Math.abs(to - v) < 0.0005f ? to : v;
    }

    protected void add(String id, float x, float y, float w, float h, Runnable ck) {
        hits.add(new Ht(id, x, y, w, h, ck, null, null));
    }

    /** Sliding pill switch, springing on and off. Registers its own hit rectangle. */
    protected void tgl(Canvas g, String id, float x, float y, boolean on, Runnable flip) {
        float w = 22, h = 12;
        float t = an(id, on ? 1 : 0, 14);
        // Spring-animate the hover state rather than jumping between two alphas.
        boolean over = hov(x - 2, y - 2, w + 4, h + 4);
        float hl = an(id + "h", over ? 1 : 0, 14);
        // The resting track is a dark inlay with a faint stroke, lightening slightly on hover.
        g.fill(x, y, w, h, 4, fd(Colors.mix(Colors.mix(0xFF26262E, Colors.mix(AC, 0xFFFFFFFF, 0.12f), t), 0xFFFFFFFF, hl * 0.08f)),
               fd(Colors.mix(0xFF1A1A20, AC, t)));
        g.ring(x, y, w, h, 4, 1, fd(Colors.mix(0x33FFFFFF, Colors.alpha(AC, 0.9f), t)), fd(Colors.mix(0x0DFFFFFF, Colors.alpha(AC, 0.4f), t)));
        // The knob grows slightly on hover.
        float k = 8 + hl;
        // The knob travels from x+2 to x+w-2-k. At rest k is 8, so it moves 12 px.
        float kx = x + 2 + (w - 4 - k) * t;
        float ky = y + (h - k) / 2;
        g.shadow(kx, ky + 0.5f, k, k, 2, 2, fd(0x70000000));
        g.fill(kx, ky, k, k, 2, fd(KN1), fd(KN2));
        // row registers a later, covering hit with the same flip, so a click on the switch inside
        // a row reaches the row's hit.
        add(id, x - 2, y - 2, w + 4, h + 4, flip);
    }

    /** A label on the left and a pill switch on the right of {@code w}, the row washing with
        the theme accent under the cursor. */
    protected void row(Canvas g, String id, String label, float x, float y, float w, boolean on, Runnable flip) {
        // Each row is its own wash: fully confined to the hovered row and nothing more.
        boolean over = hov(x - 4, y - 3, w + 8, 18);
        float k = an(id + "row", over ? 1 : 0, 14);
        if (k > 0.01f) {
            g.fill(x - 4, y - 3, w + 8, 18, 5, fd(Colors.alpha(Colors.alpha(AC, 0.14f), k)), fd(Colors.alpha(Colors.alpha(AC, 0.05f), k)));
            g.fill(x - 4, y - 1, 2, 14, 1, fd(Colors.alpha(AC, k)));
        }
        g.text(label, x + 2, y + 1, fd(on ? TX : MU));
        tgl(g, id, x + w - 24, y - 1, on, flip);
        add(id + "row", x - 4, y - 3, w + 8, 18, flip);
    }

    /** Draggable/scrollable slider: a track, an accent fill selling the value, a springing
        knob that swells and rings under hover/drag, and the value label right. Registers a
        full-width press/drag hit plus a scroll hit nudging by one step. */
    protected void sld(Canvas g, String id, String label, float x, float y, float w,
                       float v, float lo, float hi, float step, DoubleConsumer set, String shown) {
        g.text(label, x, y, fd(MU));
        g.text(shown, x + w - g.width(shown), y, fd(TX));
        float ty = y + 11, th = 4;
        // Requires hi > lo, because the range is the divisor.
        float t = Colors.clamp((v - lo) / (hi - lo), 0, 1);
        boolean held = id.equals(act);
        float k = an(id, held || hov(x - 4, ty - 6, w + 8, th + 12) ? 1 : 0, 16);
        float at = an(id + "v", t, 22);   // the fill chases the value
        g.fill(x, ty, w, th, 2, fd(0xFF1C1C22));
        // The fill is {@link #AC}, white-mixed at its head so it stays luminous whatever the
        // accent is.
        g.fill(x, ty, Math.max(th, w * at), th, 2, fd(Colors.mix(AC, 0xFFFFFFFF, 0.20f)), fd(AC));
        float s = 8 + k * 2;
        float kx = x + w * at - s / 2;
        float ky = ty + th / 2 - s / 2;
        if (k > 0.01f)
            g.fill(kx - 3 * k, ky - 3 * k, s + 6 * k, s + 6 * k, 4, fd(Colors.alpha(AC & 0x00FFFFFF | 0x40000000, k)));
        g.shadow(kx, ky + 0.5f, s, s, 2, 2.5f, fd(0x80000000));
        g.fill(kx, ky, s, s, 2, fd(KN1), fd(KN2));
        // Maps the pointer linearly across the track, clamped, then snapped. For example, with
        // x=10, w=100, range 0..2, step 0.5 and mx=47, 0.74 snaps to 0.5.
        Drag d = (mx, my) -> set.accept(snap(lo + (hi - lo) * Colors.clamp((float) ((mx - x) / w), 0, 1), step, lo, hi));
        hits.add(new Ht(id, x - 4, ty - 7, w + 8, th + 14, null, d,
            amt -> set.accept(snap(v + (float) Math.signum(amt) * Math.max(step, (hi - lo) / 20f), step, lo, hi))));
    }

    /** Segmented control: one pill slides (springing, stretching) between segments; hovering
        a segment warms its label. Clicking a segment selects it; scroll steps through. */
    protected void seg(Canvas g, String id, float x, float y, float w, float h,
                       String[] it, int sel, IntConsumer pick) {
        g.fill(x, y, w, h, 5, fd(0x80000000));
        g.ring(x, y, w, h, 5, 1, fd(Colors.alpha(AC, 0.22f)), fd(Colors.alpha(AC, 0.06f)));
        int n = it.length;
        // Give every segment exactly its label's width plus one shared gap, so the pill lines
        // up with its text; the last segment ends exactly at the control's right edge.
        float[] e = new float[n + 1];
        float sum = 0;
        for (String s : it) sum += g.width(s);
        // Width left after all labels is shared equally. With w=120 and labels 20, 30, 40, pad is
        // 10 and the edges fall at x, x+30, x+70, x+120.
        float pad = (w - sum) / n;
        e[0] = x;
        for (int i = 0; i < n; i++) e[i + 1] = e[i] + g.width(it[i]) + pad;
        // Pinned to the right edge so float rounding in the running sum can't leave a gap.
        e[n] = x + w;
        // Position and width spring separately, which makes the pill stretch while it slides. sel
        // must be in 0..n-1.
        float px = an(id, e[sel], 16), pw = an(id + "w", e[sel + 1] - e[sel], 16);
        g.fill(px + 2, y + 2, pw - 4, h - 4, 4, fd(Colors.alpha(AC, 0.34f)), fd(Colors.alpha(AC, 0.14f)));
        g.ring(px + 2, y + 2, pw - 4, h - 4, 4, 1, fd(Colors.alpha(AC, 0.90f)), fd(Colors.alpha(AC, 0.35f)));
        for (int i = 0; i < n; i++) {
            float ix = e[i], iw = e[i + 1] - ix;
            float k = an(id + i, hov(ix, y, iw, h) ? 1 : 0, 14);
            int col = i == sel ? TX : Colors.mix(MU, TX, k * 0.6f);
            g.text(it[i], ix + (iw - g.width(it[i])) / 2, y + (h - 8) / 2, fd(col));
            final int idx = i;
            hits.add(new Ht(id + i, ix, y, iw, h, () -> pick.accept(idx), null,
                amt -> pick.accept(Math.floorMod(sel - (int) Math.signum(amt), n))));
        }
    }

    /** A button: {@code main} is the filled accent commitment, otherwise a dark tinted body
        with an accent outline. Both share one hover idiom, body and border easing toward the
        accent/white under the pointer. */
    protected void btn(Canvas g, String id, String label, float x, float y, float w, boolean main, Runnable run) {
        float h = 18;
        float k = an(id, hov(x, y, w, h) ? 1 : 0, 14); // every button eases from its resting look
        g.shadow(x, y + 1, w, h, 5, 5, fd(0x70000000));
        if (main) {
            // Committing: the accent, lightened toward white, brightening a little on hover.
            g.fill(x, y, w, h, 5, fd(Colors.mix(Colors.mix(AC, 0xFFFFFFFF, 0.18f), 0xFFFFFFFF, k * 0.12f)),
                   fd(Colors.mix(AC, 0xFFFFFFFF, k * 0.08f)));
            g.ring(x, y, w, h, 5, 1, fd(0x44FFFFFF), fd(0x10FFFFFF));
        } else {
            g.fill(x, y, w, h, 5, fd(Colors.mix(0xFF1C1C22, Colors.mix(0xFF1C1C22, AC, 0.35f), k)),
                   fd(Colors.mix(0xFF121216, Colors.mix(0xFF121216, AC, 0.20f), k)));
            g.ring(x, y, w, h, 5, 1, fd(Colors.alpha(AC, 0.30f + k * 0.40f)), fd(Colors.alpha(AC, 0.10f + k * 0.20f)));
        }
        g.text(label, x + (w - g.width(label)) / 2, y + 5, fd(main ? Accent.btx : TX));
        add(id, x, y, w, h, run);
    }

    // ------------------------------------------------------------------ colour picker

    /**
     * The full HSV picker as one compound control: a saturation/value square, a hue bar, an
     * editable RGB hex field and an opaque swatch previewing the colour.
     * SV and hue apply live; the hex field applies once six digits are typed, or on commit.
     * Persistent per-{@code id} HSV caching keeps the hue from snapping to red at black/white;
     * an external colour change (swatches, reset) re-syncs it in.
     */
    protected void pick(Canvas g, String id, IntSupplier get, IntConsumer set,
                        float x, float y, float w, float h) {
        int col = get.getAsInt();
        // The cached h/s/v survives between frames, so hue and saturation are kept when value or
        // saturation reach zero.
        float[] hs = hsv.computeIfAbsent(id, k -> Colors.hsv(col));
        // Compares RGB only, ignoring alpha. It is skipped while the hex field is open or any drag
        // is held, so an edit in progress isn't overwritten by its own rounded output.
        if (typ == null && drag == null && (Colors.fromHsv(hs[0], hs[1], hs[2]) & 0xFFFFFF) != (col & 0xFFFFFF))
            System.arraycopy(Colors.hsv(col), 0, hs, 0, 3);   // external change → re-sync

        // With w=200 the square is 104 wide and the hue bar 86.
        float sw = Math.round(w * 0.52f);
        int hc = 0xFF000000 | Colors.fromHsv(hs[0], 1, 1);

        g.shadow(x, y + 1, sw, h, 7, 5, fd(0x70000000));
        g.sv(x, y, sw, h, 7, fd(hc));
        g.ring(x, y, sw, h, 7, 1, fd(0x33FFFFFF), fd(0x14FFFFFF));
        // Saturation runs left to right; value is inverted so the top row is full brightness.
        float mxp = x + hs[1] * sw, myp = y + (1 - hs[2]) * h;
        g.shadow(mxp - 4.5f, myp - 4.5f, 9, 9, 4.5f, 2, fd(0x90000000));
        g.fill(mxp - 4.5f, myp - 4.5f, 9, 9, 4.5f, fd(KN1));
        g.fill(mxp - 3, myp - 3, 6, 6, 3, fd(0xFF000000 | col));
        hits.add(new Ht(id + "sv", x, y, sw, h, null, (mx, my) -> {
            hs[1] = Colors.clamp((float) ((mx - x) / sw), 0, 1);
            hs[2] = 1 - Colors.clamp((float) ((my - y) / h), 0, 1);
            set.accept(Colors.fromHsv(hs[0], hs[1], hs[2]));   // live preview (SV is decoupled from hex)
            typ = null;
        }, null));

        float rx = x + sw + 10, rw = w - sw - 10;
        g.shadow(rx, y + 1, rw, 12, 6, 3, fd(0x60000000));
        g.hue(rx, y, rw, 12, 6, fd(KN1));
        g.ring(rx, y, rw, 12, 6, 1, fd(0x33FFFFFF), fd(0x14FFFFFF));
        float hxp = rx + hs[0] * rw;
        g.shadow(hxp - 3.5f, y - 2, 7, 16, 3.5f, 2, fd(0x90000000));
        g.fill(hxp - 3.5f, y - 2, 7, 16, 3.5f, fd(KN1), fd(KN2));
        g.fill(hxp - 2, y + 0.5f, 4, 11, 2, fd(hc));
        hits.add(new Ht(id + "hue", rx - 3, y - 3, rw + 6, 18, null, (mx, my) -> {
            // Kept below 1 so hue stays in [0, 1), the same range the wheel keeps.
            hs[0] = Colors.clamp((float) ((mx - rx) / rw), 0, 0.9999f);
            set.accept(Colors.fromHsv(hs[0], hs[1], hs[2]));
            typ = null;
        }, amt -> {
            // Adding 1 before % keeps a downward step from going negative: 0.005 - 0.01 + 1 gives
            // 0.995.
            hs[0] = (hs[0] + (float) Math.signum(amt) * 0.01f + 1) % 1;
            set.accept(Colors.fromHsv(hs[0], hs[1], hs[2]));
            typ = null;
        }));

        // Hex field spans the ramps' width, with the live preview swatch on its right, so one
        // colour is read, typed and previewed in one strip.
        float fy = y + 20, hh = 18;
        float fw = rw - hh - 6;
        // The field shows as focused only while no drag is held.
        boolean foc = id.equals(typ) && act == null;
        // Ring emphasis is 1 when focused, 0.4 when hovered, 0 otherwise.
        float k = an(id + "hex", foc ? 1 : hov(rx, fy, fw, hh) ? 0.4f : 0, 14);
        g.fill(rx, fy, fw, hh, 7, fd(WL), fd(0x30000000));
        g.ring(rx, fy, fw, hh, 7, 1, fd(Colors.mix(ED, AC, k)), fd(Colors.mix(0x0AFFFFFF, AC, k * 0.5f)));
        String sh = foc ? "#" + hex : Colors.hex(col);
        g.text(sh, rx + 7, fy + 5, fd(foc && !vld(hex) ? 0xFFFF8080 : TX));
        // The caret shows for the first 55% of every clock second.
        if (foc && clock % 1 < 0.55f) g.fill(rx + 7 + g.width(sh) + 1, fy + 4, 1, 10, 0, fd(TX));
        hits.add(new Ht(id + "hexf", rx, fy, fw, hh, () -> {
            if (id.equals(typ)) return;
            typ = id;
            // Seeds the buffer with the current colour minus its leading character, the '#' that
            // the display adds back.
            hex = Colors.hex(get.getAsInt()).substring(1);
            // Remembers which picker's setter commit and typing apply to.
            cset = set;
        }, null, null));

        // Preview swatch — shows the colour opaque, matching what the picker can actually set.
        float sx = rx + rw - hh;
        g.shadow(sx, fy + 1, hh, hh, 7, 4, fd(Colors.alpha(0xFF000000 | col, 0.45f)));
        g.fill(sx, fy, hh, hh, 7, fd(0xFF000000 | Colors.mix(0xFF000000 | col, 0xFFFFFFFF, 0.18f)), fd(0xFF000000 | col));
        g.ring(sx, fy, hh, hh, 7, 1, fd(0x55FFFFFF), fd(0x14FFFFFF));
    }

    /**
     * Accepts exactly 3 or 6 hex digits; an empty buffer is never valid.
     */
    protected static boolean vld(String s) {
        return (s.length() == 6 || s.length() == 3)
            && s.chars().allMatch(c -> Character.digit(c, 16) >= 0);
    }

    /** Commits the open hex buffer onto its picker (if valid), keeping that id's HSV cache in sync. */
    protected void commit() {
        if (typ == null) return;
        String id = typ;
        // The field closes even when the buffer is invalid, and invalid text is discarded.
        typ = null;
        if (vld(hex) && cset != null) {
            int c = Colors.parse(hex, 0);
            cset.accept(c);
            float[] hs = hsv.get(id);
            // Updating the cache too keeps the re-sync check from treating the new colour as an
            // external change.
            if (hs != null) System.arraycopy(Colors.hsv(c), 0, hs, 0, 3);
        }
    }

    /** Rounds a value to the nearest {@code step}, clamped to the range — keeps slider values
        landing on their own increments. */
    protected static float snap(float v, float step, float lo, float hi) {
        // Steps count from zero, not from lo; the clamp is applied after rounding.
        return Colors.clamp(Math.round(v / step) * step, lo, hi);
    }

    // ------------------------------------------------------------------ Ui contract

    @Override
    public boolean click(double mx, double my, int button) {
        this.mx = mx;
        this.my = my;
        // Only the primary button is handled, and other buttons leave an open hex field untouched.
        if (button != 0) return false;
        // Walks backwards so the last-registered, front-most rectangle wins. A hit with neither
        // handler still claims the click.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Ht h = hits.get(i);
            if (!h.in(mx, my)) continue;
            // Commits before running the hit, so the open buffer is applied before another control
            // changes the colour. The open field's own hit skips this and keeps its buffer.
            if (!h.id.equals(typ + "hexf")) commit();   // clicking anything but the field closes it
            // The drag fires once at the press point, so pressing a slider track jumps the value
            // there before any motion.
            if (h.dg != null) {
                act = h.id;
                drag = h.dg;
                drag.to(mx, my);
            }
            if (h.ck != null) h.ck.run();
            return true;
        }
        // A click on empty space still closes the hex field, committing it if valid.
        commit();
        return false;
    }

    @Override
    public boolean release(double mx, double my, int button) {
        // Reports whether a drag was actually ended, so a plain release isn't claimed.
        boolean was = drag != null;
        drag = null;
        act = null;
        return was;
    }

    @Override
    public boolean dragged(double mx, double my) {
        this.mx = mx;
        this.my = my;
        if (drag == null) return false;
        drag.to(mx, my);
        return true;
    }

    @Override
    public boolean scroll(double mx, double my, double amt) {
        if (amt == 0) return false;
        for (int i = hits.size() - 1; i >= 0; i--) {
            Ht h = hits.get(i);
            // Hits without a scroll handler are passed over, so the wheel reaches a scrollable
            // control underneath them.
            if (h.sc != null && h.in(mx, my)) {
                h.sc.accept(amt);
                return true;
            }
        }
        return wheel(amt);
    }

    /** Screen-level wheel fallback (e.g. scroll a page list) for scrolls no hit claimed. */
    protected boolean wheel(double amt) { return false; }

    @Override
    public boolean key(int key) {
        // Keys are only taken while a hex field is open.
        if (typ == null) return false;
        switch (key) {
            case 1 -> {  // backspace
                if (!hex.isEmpty()) hex = hex.substring(0, hex.length() - 1);
                return true;
            }
            case 2 -> {  // enter — commit
                commit();
                return true;
            }
            case 3 -> {  // escape — close the field without committing
                typ = null;
                return true;
            }
            case 5 -> {  // paste
                String s = clip.get();
                if (s != null) {
                    // Surrounding whitespace and every '#' are stripped, so "#a1b2c3" pastes.
                    String t = s.trim().replace("#", "");
                    if (vld(t)) {
                        hex = t.toUpperCase(Locale.ROOT);
                        commit();
                        typ = null;   // box-close commit on paste
                    }
                }
                return true;
            }
            case 6 -> {  // swallowed while the field is open
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    @Override
    public boolean type(int codepoint) {
        if (typ == null) return false;
        // Non-hex characters are consumed, not passed on, while the field is open.
        if (Character.digit(codepoint, 16) < 0) return true;
        // Input past six digits is ignored.
        if (hex.length() < 6) {
            hex += Character.toUpperCase((char) codepoint);
            // Six digits apply at once but leave the field open. Three-digit input applies only on
            // commit.
            if (hex.length() == 6) {  // live preview while typing
                String id = typ;
                IntConsumer s = cset;
                int c = Colors.parse(hex, 0);
                s.accept(c);
                float[] hs = hsv.get(id);
                if (hs != null) System.arraycopy(Colors.hsv(c), 0, hs, 0, 3);
            }
        }
        return true;
    }

    @Override
    public boolean typing() { return typ != null; }

    @Override
    public void save() { commit(); }
}
