/*
 * Builds an immediate-mode settings panel. Each draw clears the hit list, repaints every control
 * through the Canvas, and records a Hit rectangle holding that control's click, drag or scroll
 * action, so click, dragged, release and scroll act on what the last frame drew. Controls write
 * straight into the live Cfg.c; the constructor keeps a copy that Cancel restores, while Done
 * calls Cfg.sv. Animated values live in fx, keyed by control id, and ease toward their targets
 * using the frame time dt, while open rises toward 1 to fade and slide the whole panel in.
 */
package dev.sylavo.ui;

import dev.sylavo.Cfg;
import dev.sylavo.Colors;
import dev.sylavo.Cull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import net.minecraft.class_310;

/** the settings screen: tabs, toggles, sliders and buttons drawn through a Canvas */
public final class Menu {
    public static final int BACK = 1, ENTER = 2, ESCAPE = 3, TAB = 4, PASTE = 5, COPY = 6;

    private static final int INK = 0xFF22201C;
    private static final int SOFT = 0xFF857F73;
    private static final int WELL = 0x14000000;
    private static final int ACC = 0xFF1FA27E;
    private static final int PAPER_TOP = 0xFFF8F3E9;
    private static final int PAPER_BOT = 0xFFEAE3D4;
    private static final String[] TABS = { "Entities", "Particles", "Blocks", "Auto" };

    /**
     * A rectangle recorded during draw, where any of click, drag and scroll may be null; in uses
     * half-open bounds, so a point exactly on the right or bottom edge is outside.
     */
    private record Hit(String id, float x, float y, float w, float h, Runnable click, Drag drag, DoubleConsumer scroll) {
        boolean in(double px, double py) {
            return px >= x && py >= y && px < x + w && py < y + h;
        }
    }

    /** a slider drag, handed the pointer position while the button is held */
    public interface Drag {
        void to(double mx, double my);
    }

    private final Runnable close;
    private final Cfg start;

    /**
     * Filled in drawing order and scanned from the end, so the last-drawn control wins where
     * rectangles overlap; in row, the row's hit is added after its toggle's and covers it, and
     * both run the same flip.
     */
    private final List<Hit> hits = new ArrayList<>();
    /**
     * A key's first lookup yields its target itself, so controls appear already settled rather
     * than easing in from zero.
     */
    private final Map<String, Float> fx = new HashMap<>();
    /**
     * Snapshots Cfg.c so that cancel can restore the settings as they stood when the menu opened.
     */
    @SuppressWarnings("unused")
    public Menu(Runnable close, Supplier<String> clipboard) {
        this.close = close;
        this.start = Cfg.c.copy();
    }

    /**
     * Assigns a fresh copy, so start itself is never handed out and cancel can run more than once.
     */
    public void cancel() {
        Cfg.c = start.copy();
    }

    public void save() {
        Cfg.sv();
    }

    /**
     * The id of the slider being dragged; slider compares it so the knob stays enlarged while
     * held, even after the pointer leaves the track.
     */
    private String active;
    private Drag drag;
    private int tab;

    /**
     * Starts at 0 and eases toward 1 at speed 8; with dt at 1/60 s it closes about 12.5% of the
     * remaining gap each frame.
     */
    private float open;
    /**
     * Zero until the first draw, which therefore gets dt 0, so nothing moves on that frame.
     */
    private long last;
    private float dt;
    private double mx, my;

    private int fps;
    private float fpsT;

    public void draw(Canvas g, int width, int height, double mouseX, double mouseY) {
        long now = System.nanoTime();
        // Capped at 0.1 s, so after a 250 ms stall the animations step as if only 100 ms had
        // passed.
        dt = last == 0 ? 0 : Math.min((now - last) / 1_000_000_000f, 0.1f);
        last = now;
        mx = mouseX;
        my = mouseY;
        hits.clear();

        open = ease(open, 1, 8);
        Cfg c = Cfg.c;

        fpsT += dt;
        // Refreshes the shown rate from method_47599 every 0.4 s, or on every frame while it still
        // reads 0.
        if (fpsT > 0.4f || fps == 0) {
            fpsT = 0;
            fps = class_310.method_1551().method_47599();
        }

        // The panel is at most 360 by 262, shrinking to keep at least 12 px of side margin and 10
        // px above and below; while opening, it sits 24*(1-open) lower, so it is 12 px lower at
        // open 0.5.
        float cw = Math.min(width - 24, 360);
        float ch = Math.min(height - 20, 262);
        float x = (width - cw) / 2f;
        float y = (height - ch) / 2f + (1 - open) * 24f;

        g.fill(0, 0, width, height, 0, fade(0x30000000), fade(0x70000000));
        g.shadow(x, y + 8, cw, ch, 18, 30, fade(0x80000000));
        g.fill(x, y, cw, ch, 16, fade(PAPER_TOP), fade(PAPER_BOT));
        g.ring(x, y, cw, ch, 16, 1, fade(0x55FFFFFF), fade(0x22000000));

        float pad = 16;
        float iw = cw - pad * 2;
        float ix = x + pad;

        g.text("Frame Trim", ix, y + 17, fade(INK));
        String fp = fps + " fps";
        float tx = x + cw - pad - 22;
        toggle(g, "master", tx, y + 14, c.on, () -> c.on = !c.on);
        // Placed 10 px to the left of the master switch, with its own width measured so it
        // right-aligns against the switch.
        g.text(fp, tx - 10 - g.width(fp), y + 17, fade(ACC));
        // Shown only while culling is on and Cull.q is below 0.999; a q of 0.8 reads "quality
        // 80%".
        if (c.on && Cull.q < 0.999f) {
            String q = "quality " + Math.round(Cull.q * 100) + "%";
            g.text(q, ix + 70, y + 17, fade(SOFT));
        }
        segmented(g, "tabs", ix, y + 36, iw, 18, TABS, tab, i -> tab = i);

        float top = y + 66;
        // The content area ends 42 px above the panel bottom, which leaves room for the button row
        // at y+ch-32.
        float space = y + ch - 42 - top;
        // The default case covers tab 3 and any other value.
        switch (tab) {
            case 0 -> entities(g, c, ix, top, iw, space);
            case 1 -> particles(g, c, ix, top, iw);
            case 2 -> blocks(g, c, ix, top, iw);
            default -> auto(g, c, ix, top, iw);
        }

        float by = y + ch - 32;
        // Replaces the live settings with a new Cfg; nothing is written until Done, and Cancel
        // still restores the snapshot.
        button(g, "reset", "Defaults", ix, by, 64, false, () -> Cfg.c = new Cfg());
        float right = x + cw - pad;
        button(g, "done", "Done", right - 60, by, 60, true, () -> {
            save();
            close.run();
        });
        // Placed at right-126 so it sits 6 px to the left of Done, which is 60 px wide.
        button(g, "cancel", "Cancel", right - 120 - 6, by, 60, false, () -> {
            cancel();
            close.run();
        });
    }

    /**
     * Lays out two columns split by a 16 px gap, with slider rows 24 px apart starting 24 px below
     * the toggle; on a 328 px content width, each column is 156 px wide.
     */
    private void entities(Canvas g, Cfg c, float x, float y, float w, float space) {
        row(g, "ent", "Skip far entities", x, y, w, c.ent, () -> c.ent = !c.ent);
        float gap = 16f;
        float cw = (w - gap) / 2f;
        float y0 = y + 24;
        float step = 24f;
        dist(g, "di", "Items", x, y0, cw, c.di, v -> c.di = v);
        dist(g, "dx", "XP orbs", x, y0 + step, cw, c.dx, v -> c.dx = v);
        dist(g, "dp", "Projectiles", x, y0 + step * 2, cw, c.dp, v -> c.dp = v);
        dist(g, "dd", "Frames and stands", x, y0 + step * 3, cw, c.dd, v -> c.dd = v);
        float x2 = x + cw + gap;
        dist(g, "dm", "Mobs", x2, y0, cw, c.dm, v -> c.dm = v);
        dist(g, "dpl", "Players", x2, y0 + step, cw, c.dpl, v -> c.dpl = v);
        dist(g, "dot", "Everything else", x2, y0 + step * 2, cw, c.dot, v -> c.dot = v);
        g.text("never within 10 blocks", x2, y0 + step * 3 + 2, fade(SOFT));
    }

    /**
     * Every distance runs from 8 to 256 in steps of 2, and the top value 256 is shown as "Off".
     */
    private void dist(Canvas g, String id, String label, float x, float y, float w, int v, IntConsumer set) {
        slider(g, id, label, x, y, w, v, 8, 256, 2, d -> set.accept((int) d), v >= 256 ? "Off" : "" + v);
    }

    private void particles(Canvas g, Cfg c, float x, float y, float w) {
        row(g, "prt", "Skip far particles", x, y, w, c.prt, () -> c.prt = !c.prt);
        slider(g, "pd", "Distance", x, y + 30, w, c.pd, 8, 128, 2, v -> c.pd = (int) v, c.pd + " blocks");
        // Runs from 50 to 5000 in steps of 50.
        slider(g, "pmax", "Most new particles per tick", x, y + 62, w, c.pmax, 50, 5000, 50, v -> c.pmax = (int) v, String.valueOf(c.pmax));
        g.text("skipped last second: " + Cull.sPrts, x, y + 96, fade(SOFT));
    }

    private void blocks(Canvas g, Cfg c, float x, float y, float w) {
        row(g, "blk", "Skip far block entities", x, y, w, c.blk, () -> c.blk = !c.blk);
        slider(g, "bd", "Distance", x, y + 30, w, c.bd, 8, 128, 2, v -> c.bd = (int) v, c.bd + " blocks");
        g.text("chests, signs, banners, beds, skulls and so on", x, y + 64, fade(SOFT));
        g.text("skipped last second: " + Cull.sBlks, x, y + 78, fade(SOFT));
    }

    private void auto(Canvas g, Cfg c, float x, float y, float w) {
        row(g, "ad", "Adaptive quality", x, y, w, c.ad, () -> c.ad = !c.ad);
        // Target fps runs from 20 to 360 and the floor from 20% to 90%, both in steps of 5.
        slider(g, "tgt", "Target fps", x, y + 30, w, c.tgt, 20, 360, 5, v -> c.tgt = (int) v, String.valueOf(c.tgt));
        slider(g, "low", "Never go below", x, y + 62, w, c.low, 20, 90, 5, v -> c.low = (int) v, c.low + "%");
        g.text("when fps stays under the target every limit above", x, y + 96, fade(SOFT));
        g.text("shrinks, and it grows back when there is room", x, y + 108, fade(SOFT));
        g.text("entities skipped last second: " + Cull.sEnts, x, y + 124, fade(SOFT));
    }

    private void row(Canvas g, String id, String label, float x, float y, float w, boolean on, Runnable flip) {
        // The hover band extends 4 px past the row on each side and is 20 px tall; its highlight
        // is drawn only once the eased value passes 0.01.
        boolean over = hover(x - 4, y - 3, w + 8, 20);
        float k = anim(id + "row", over ? 1 : 0, 14);
        if (k > 0.01f) g.fill(x - 4, y - 3, w + 8, 20, 8, fade(Colors.alpha(0x0E000000, k)));
        g.text(label, x + 2, y + 2, fade(on ? INK : SOFT));
        toggle(g, id, x + w - 24, y, on, flip);
        hits.add(new Hit(id + "row", x - 4, y - 3, w + 8, 20, flip, null, null));
    }

    /**
     * A 22 by 12 pill whose 8 px knob slides w-4-k = 10 px as t eases from 0 to 1; the hit area
     * adds 2 px on every side.
     */
    private void toggle(Canvas g, String id, float x, float y, boolean on, Runnable flip) {
        float w = 22, h = 12;
        float t = anim(id, on ? 1 : 0, 14);
        g.fill(x, y, w, h, h / 2, fade(Colors.mix(0x26000000, Colors.mix(ACC, 0xFFFFFFFF, 0.1f), t)), fade(Colors.mix(0x3A000000, ACC, t)));
        g.ring(x, y, w, h, h / 2, 1, fade(0x33000000), fade(0x0F000000));
        float k = 8;
        float kx = x + 2 + (w - 4 - k) * t;
        float ky = y + (h - k) / 2;
        g.shadow(kx, ky + 0.5f, k, k, k / 2, 2, fade(0x55000000));
        g.fill(kx, ky, k, k, k / 2, fade(0xFFFFFFFF), fade(0xFFEDEDED));
        hits.add(new Hit(id, x - 2, y - 2, w + 4, h + 4, flip, null, null));
    }

    private void slider(Canvas g, String id, String label, float x, float y, float w,
                        float v, float lo, float hi, float step, DoubleConsumer set, String shown) {
        g.text(label, x, y, fade(SOFT));
        g.text(shown, x + w - g.width(shown), y, fade(INK));

        float ty = y + 11;
        float th = 5;
        // t is the value's share of the range, clamped to 0..1; vt eases toward it so the knob
        // glides, and the filled part is at least th wide so it stays round at zero.
        float t = Colors.clamp((v - lo) / (hi - lo), 0, 1);
        boolean held = id.equals(active);
        // Grows the knob from 9 to 11 px while it is hovered or held.
        float k = anim(id, held || hover(x - 4, ty - 6, w + 8, th + 12) ? 1 : 0, 16);
        float vt = anim(id + "v", t, 22);

        g.fill(x, ty, w, th, th / 2, fade(0x22000000));
        g.fill(x, ty, Math.max(th, w * vt), th, th / 2, fade(Colors.mix(ACC, 0xFFFFFFFF, 0.20f)), fade(ACC));

        float s = 9 + k * 2;
        float kx = x + w * vt - s / 2;
        float ky = ty + th / 2 - s / 2;
        g.shadow(kx, ky + 0.5f, s, s, s / 2, 2.5f, fade(0x66000000));
        g.fill(kx, ky, s, s, s / 2, fade(0xFFFFFFFF), fade(0xFFE9E9E9));
        g.ring(kx, ky, s, s, s / 2, 1, fade(0x30000000));

        // Maps the pointer's x across the track onto lo..hi and snaps the result; on a 328 px
        // Distance slider (8..128), a pointer 164 px in gives 0.5, so 68, and snapping by 2 keeps
        // 68.
        Drag d = (px, py) -> set.accept(snap(lo + (hi - lo) * Colors.clamp((float) ((px - x) / w), 0, 1), step, lo, hi));
        // One scroll notch moves by the larger of step and a twentieth of the range, measured from
        // the value drawn this frame; for pmax, 1000 + 247.5 = 1247.5 snaps to 1250.
        hits.add(new Hit(id, x - 4, ty - 7, w + 8, th + 14, null, d,
                a -> set.accept(snap(v + (float) Math.signum(a) * Math.max(step, (hi - lo) / 20f), step, lo, hi))));
    }

    private void segmented(Canvas g, String id, float x, float y, float w, float h,
                           String[] items, int sel, IntConsumer pick) {
        g.fill(x, y, w, h, h / 2, fade(WELL));
        g.ring(x, y, w, h, h / 2, 1, fade(0x1E000000), fade(0x0A000000));

        // Each segment gets its text width plus an equal share of the leftover width; edge[n] is
        // then pinned to x+w, so float drift cannot leave a gap at the end.
        int n = items.length;
        float[] edge = new float[n + 1];
        float sum = 0;
        for (String s : items) sum += g.width(s);
        float pad = (w - sum) / n;
        edge[0] = x;
        for (int i = 0; i < n; i++) edge[i + 1] = edge[i] + g.width(items[i]) + pad;
        edge[n] = x + w;

        // The dark pill's position and width ease separately, so it slides and resizes toward the
        // selected tab.
        float px = anim(id, edge[sel], 16);
        float pw = anim(id + "w", edge[sel + 1] - edge[sel], 16);
        g.shadow(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, 3, fade(0x40000000));
        g.fill(px + 2, y + 2, pw - 4, h - 4, (h - 4) / 2, fade(0xFF4A473F), fade(INK));

        for (int i = 0; i < n; i++) {
            float ix = edge[i];
            float iw = edge[i + 1] - ix;
            boolean over = hover(ix, y, iw, h);
            float ti = anim(id + i, over ? 1 : 0, 14);
            // The selected label is white, while the others blend from SOFT up to 70% of the way
            // toward INK on hover.
            int col = i == sel ? 0xFFFFFFFF : Colors.mix(SOFT, INK, ti * 0.7f);
            g.text(items[i], ix + (iw - g.width(items[i])) / 2, y + (h - 8) / 2, fade(col));
            int idx = i;
            // Scrolling up (a positive amount) picks the previous tab and wraps with floorMod:
            // from tab 0 with +1, floorMod(-1, 4) = 3.
            hits.add(new Hit(id + i, ix, y, iw, h, () -> pick.accept(idx), null,
                    a -> pick.accept(Math.floorMod(sel - (int) Math.signum(a), n))));
        }
    }

    /**
     * A main button is a dark filled pill, and the others are outlined; k lightens either one on
     * hover.
     */
    private void button(Canvas g, String id, String label, float x, float y, float w, boolean main, Runnable run) {
        float h = 20;
        boolean over = hover(x, y, w, h);
        float k = anim(id, over ? 1 : 0, 14);
        if (main) {
            g.shadow(x, y + 1, w, h, 10, 5, fade(0x55000000));
            g.fill(x, y, w, h, 10, fade(Colors.mix(0xFF4A473F, 0xFF66625A, k)), fade(Colors.mix(0xFF22201C, 0xFF3A372F, k)));
            g.text(label, x + (w - g.width(label)) / 2, y + 6, fade(0xFFFFFFFF));
        } else {
            g.fill(x, y, w, h, 10, fade(Colors.mix(0x00000000, 0x16000000, k)));
            g.ring(x, y, w, h, 10, 1, fade(Colors.mix(0x40000000, 0x66000000, k)));
            g.text(label, x + (w - g.width(label)) / 2, y + 6, fade(INK));
        }
        hits.add(new Hit(id, x, y, w, h, run, null, null));
    }

    /**
     * Only button 0 is handled. The topmost hit under the pointer wins: a slider starts a drag and
     * jumps to the pointer at once, and the click is reported as consumed.
     */
    public boolean click(double x, double y, int button) {
        mx = x;
        my = y;
        if (button != 0) return false;
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit h = hits.get(i);
            if (!h.in(x, y)) continue;
            if (h.drag != null) {
                active = h.id;
                drag = h.drag;
                drag.to(x, y);
            }
            if (h.click != null) h.click.run();
            return true;
        }
        return false;
    }

    /**
     * Ends any drag whatever the button, and returns true only if a drag was running.
     */
    public boolean release(double x, double y, int button) {
        boolean was = drag != null;
        drag = null;
        active = null;
        return was;
    }

    /**
     * Keeps feeding a held drag even after the pointer leaves the slider; the drag lambda clamps
     * the value to the range.
     */
    public boolean dragged(double x, double y) {
        mx = x;
        my = y;
        if (drag == null) return false;
        drag.to(x, y);
        return true;
    }

    public boolean scroll(double x, double y, double amount) {
        if (amount == 0) return false;
        // Hits without a scroll action, such as toggles, rows and buttons, are passed over, so a
        // wheel over them reaches any scrollable control beneath.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit h = hits.get(i);
            if (h.scroll != null && h.in(x, y)) {
                h.scroll.accept(amount);
                return true;
            }
        }
        return false;
    }

    /**
     * These always report false: no key, typed character or text field is handled by this menu.
     */
    public boolean key(int action) {
        return false;
    }

    public boolean type(int codepoint) {
        return false;
    }

    public boolean typing() {
        return false;
    }

    /**
     * Reports false for everything while a drag is held, so other controls do not highlight during
     * a slider drag.
     */
    private boolean hover(float x, float y, float w, float h) {
        return drag == null && mx >= x && my >= y && mx < x + w && my < y + h;
    }

    private float anim(String key, float target, float speed) {
        Float cur = fx.get(key);
        float v = cur == null ? target : ease(cur, target, speed);
        fx.put(key, v);
        return v;
    }

    /**
     * Exponential approach that depends on elapsed time rather than on the frame count; at speed
     * 14 and dt 1/60 s it closes about 21% of the gap per frame, and it lands exactly on the
     * target once within 0.0005.
     */
    private float ease(float cur, float to, float speed) {
        float v = cur + (to - cur) * (1 - (float) Math.exp(-speed * dt));
        return Math.abs(to - v) < 0.0005f ? to : v;
    }

    /**
     * Passes every color through Colors.alpha with open, so the whole panel follows the opening
     * animation.
     */
    private int fade(int argb) {
        return Colors.alpha(argb, open);
    }

    /**
     * Rounds to the nearest multiple of step counted from zero, not from lo, then clamps; 67.3
     * with step 2 gives 33.65, which rounds to 34, so 68.
     */
    private static float snap(float v, float step, float lo, float hi) {
        float s = Math.round(v / step) * step;
        return Colors.clamp(s, lo, hi);
    }
}
