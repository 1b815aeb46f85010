/*
 * Runs a full-screen editor for the HUD elements in Hud.ELS, where the user can drag them, pick
 * several at once, link them into numbered groups and open a per-element inspector. Each press
 * goes through hit tests in a fixed order: toolbar buttons first, then the inspector panel, then
 * the topmost element under the cursor. A press stores each selected element's starting position
 * in st, and method_25403 then moves every selected element by the same delta, written back as
 * 0–100 percent positions. The render pass lays out the inspector rows and records their
 * rectangles, and later clicks, drags and scrolls are tested against those rectangles. Config is
 * saved on close and on Done.
 */
package dev.azure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * The HUD editor. It drives the mod HUD elements (Hud.El):
 *  - drag any element anywhere, with centre and edge snapping
 *  - shift click to select several, and link them as a group so they move
 *    together
 *  - right click for the inspector for that widget (same controls as the
 *    settings screen), scrollable
 *  - snap toggle, group, ungroup, reset all, classic layout, done
 */
public class HudEd extends class_437 {

    /**
     * Screen reopened by method_25419 when the editor is left.
     */
    final class_437 par;
    /** Selected elements; more than one means they move as a picked group. */
    final Set<Hud.El> msel = new LinkedHashSet<>();
    /**
     * Start position of each selected element, snapshotted on a left press and cleared on every
     * press, so a drag always measures from where it began.
     */
    final Map<Hud.El, float[]> st = new HashMap<>();
    /** The primary dragged element and the inspector subject. */
    Hud.El prim;
    /**
     * Cursor offset from the primary element's top-left corner at the press.
     */
    double ox, oy;
    boolean gx, gy; // centre lines lit for snap feedback
    /**
     * Hover animation level per toolbar button index; indices 0 to 5 are used by the six buttons.
     */
    final float[] an = new float[8];
    // the right click inspector
    boolean io;
    List<Rows.R> insp = new ArrayList<>();
    Hud.El inspFor;
    /**
     * isc is the drawn scroll offset and eases toward the target tisc each frame.
     */
    float isc, tisc;
    /**
     * Inspector row that took the press; it receives drag x positions until release.
     */
    Rows.R act;
    /**
     * Panel rectangle written during render; pw stays 0 while the panel is hidden, which turns off
     * over().
     */
    int px0, py0, pw, ph;

    public HudEd(class_437 p) { super(class_2561.method_43470("Hud editor")); this.par = p; }
    /**
     * Hud.ed stays true only while this screen is open; method_25432 clears it and saves.
     */
    @Override protected void method_25426() { Hud.ed = true; }
    @Override public void method_25432() { Hud.ed = false; Cfg.sv(); }

    /**
     * Walks the list from the end, so the element latest in Hud.ELS wins where elements overlap;
     * null when nothing is hit.
     */
    Hud.El at(double mx, double my) {
        for (int i = Hud.ELS.size() - 1; i >= 0; i--)
            if (Hud.ELS.get(i).has(mx, my)) return Hud.ELS.get(i);
        return null;
    }

    @Override
    public void method_25420(class_332 g, int mx, int my, float d) {
        // The dim and the alignment guides are drawn in render.
    }

    /**
     * Half-open rectangle test: the right and bottom edges are outside.
     */
    boolean in(double mx, double my, int x, int y, int w, int h) { return mx >= x && mx < x + w && my >= y && my < y + h; }

    /**
     * Snapping defaults to on (1) when the key is unset.
     */
    boolean snap() { return Cfg.gi("hudsnap", 1) == 1; }

    /**
     * Group number 0 means ungrouped.
     */
    int grp(Hud.El e) { return Cfg.gi("grp." + e.id, 0); }

    /**
     * Rebuilds the inspector rows for one element and resets scrolling to the top.
     */
    void build(Hud.El e) {
        inspFor = e;
        insp = new ArrayList<>();
        // The settings of that element's mod (without buttons, status lines and
        // text fields) plus the panel transparency and position controls.
        Mod m = Mod.get(e.id);
        if (m != null)
            for (Rows.R r : m.st)
                if (!(r instanceof Rows.Bt) && !(r instanceof Rows.St)
                        && !(r instanceof Rows.Ed)) insp.add(r);
        // Panel, opacity and position controls apply to every element.
        insp.add(Rows.tg("Show panel", () -> Cfg.gi(e.id + ".pnl", 1) == 1,
            v -> Cfg.si(e.id + ".pnl", v ? 1 : 0)));
        insp.add(Rows.sl("Panel opacity", () -> Cfg.gi(e.id + ".pop", 100),
            v -> Cfg.si(e.id + ".pop", v), 0, 100, "%"));
        insp.add(Rows.sl("Text opacity", () -> Cfg.gi(e.id + ".top", 100),
            v -> Cfg.si(e.id + ".top", v), 20, 100, "%"));
        // Position sliders use the same 0–100 percent scale that dragging writes through pos().
        insp.add(Rows.sl("Position X", () -> e.xGetter.getAsInt(),
            v -> e.xSetter.accept(v), 0, 100, "%"));
        insp.add(Rows.sl("Position Y", () -> e.yGetter.getAsInt(),
            v -> e.ySetter.accept(v), 0, 100, "%"));
        insp.add(new Rows.Bt("Position", "Reset", () -> e.reset()));
        isc = tisc = 0;
    }

    /**
     * Draws one toolbar button, 18 pixels high; index i picks its hover slot in an.
     */
    void btn(class_332 g, int i, int x, int y, int w, String t, boolean pri, boolean dis,
             int mx, int my, int ac) {
        boolean ov = !dis && in(mx, my, x, y, w, 18);
        // Eases 30% toward the target each frame, e.g. hovering from 0 gives 0.3, 0.51, 0.657.
        an[i] += ((ov ? 1f : 0f) - an[i]) * 0.3f;
        float a = an[i];
        float keep = Ui.GA;
        // A disabled button dims the global alpha to 40%; it is restored at the end so later
        // drawing is unaffected.
        if (dis) Ui.GA = keep * 0.4f;
        if (pri) {
            Ui.rr(g, x, y, w, 18, 9, Ui.al(ac, 0.55f + 0.35f * a));
            Ui.ro(g, x, y, w, 18, 9, Ui.al(ac, 0.9f));
        } else {
            Ui.rr(g, x, y, w, 18, 9, Ui.al(Ui.tn(0x0C0A1A), 0.8f));
            Ui.ro(g, x, y, w, 18, 9, Ui.al(a > 0.05f ? ac : 0xFFFFFF, 0.2f + 0.7f * a));
        }
        Ui.ts(g, t, x + (w - Ui.w(t, 9f)) / 2f, y + 9 - 4f,
            9f, 0xFFFFFF, 1f);
        Ui.GA = keep;
    }

    /**
     * Centres the 430-wide toolbar, e.g. screen width 854 gives x = 212; method_25402 calls this
     * too.
     */
    int bx() { int bw = 430; return (field_22789 - bw) / 2; } // centred so drawing and hit testing can never drift

    @Override
    public void method_25394(class_332 g, int mx, int my, float d) {
        // Dim the world behind the editor.
        g.method_25294(0, 0, field_22789, field_22790, 0x66000000);
        // Strips the alpha byte so Ui.al can apply its own.
        int ac = Hud.ac() & 0xFFFFFF;

        // a soft grid over the whole screen
        for (int x = 0; x < field_22789; x += 20)
            g.method_25294(x, 0, x + 1, field_22790, Ui.al(0xFFFFFF, 0.03f));
        for (int y = 0; y < field_22790; y += 20)
            g.method_25294(0, y, field_22789, y + 1, Ui.al(0xFFFFFF, 0.03f));
        // accent centre lines, lit when a selection snaps to the middle
        g.method_25294(field_22789 / 2, 0, field_22789 / 2 + 1, field_22790, Ui.al(ac, gx ? 0.7f : 0.14f));
        g.method_25294(0, field_22790 / 2, field_22789, field_22790 / 2 + 1, Ui.al(ac, gy ? 0.7f : 0.14f));

        Hud.El hv = at(mx, my);
        int[] gcol = {0x5CE08A, 0xFFD24A, 0xFF7A9A, 0x5CC8FF, 0xC084FC, 0xFF9A3C};
        for (Hud.El e : Hud.ELS) {
            if (e.w <= 0) continue;
            int x = (int) e.x, y = (int) e.y, w = (int) e.w, h = (int) e.h;
            boolean on = msel.contains(e), hh = e == hv;
            int gg = grp(e);
            // Grouped elements take a colour by group number modulo six, e.g. group 1 gets the
            // second colour and group 6 wraps to the first.
            int oc = gg > 0 ? gcol[gg % gcol.length] : ac;
            Ui.rr(g, x - 2, y - 2, w + 4, h + 4, 5, Ui.al(oc, on ? 0.20f : (hh ? 0.14f : 0.06f)));
            Ui.ro(g, x - 2, y - 2, w + 4, h + 4, 5, Ui.al(on ? 0xFFFFFF : oc, on ? 1f : (hh ? 0.9f : 0.5f)));
            if (gg > 0) Icons.dr(g, "link", x + w + 3, y - 1, 8, Ui.al(oc, 1f));
            if (on || hh) {
                int tw = Ui.w(e.nm) + 12;
                // The name tag is clamped inside the screen horizontally and flips below the
                // element when it sits within 18 pixels of the top.
                int tx = Math.max(2, Math.min(x, field_22789 - tw - 2));
                int ty2 = y < 18 ? y + h + 5 : y - 17;
                Ui.rr(g, tx, ty2, tw, 13, 6, Ui.al(Ui.tn(0x0C0A1A), 0.95f));
                Ui.ro(g, tx, ty2, tw, 13, 6, Ui.al(oc, 0.8f));
                Ui.ts(g, e.nm, tx + 6, ty2 + 6.5f - 4f, 9f, 0xFFFFFF, 1f);
            }
        }

        // top toolbar
        int bw = 430, by = 11, bx = bx();
        Ui.glow(g, bx, 8, bw, 24, 12, ac, 0.5f);
        Ui.rr(g, bx, 8, bw, 24, 12, Ui.al(Ui.tn(0x0C0A1A), 0.92f));
        Ui.ro(g, bx, 8, bw, 24, 12, Ui.al(0xFFFFFF, 0.14f));
        Ui.ts(g, "HUD editor", bx + 14, 16f, 9f, 0xFFFFFF, 1f);
        // Group needs at least two selected; Ungroup lights up when any selected element is
        // grouped.
        boolean can = msel.size() >= 2, gr = false;
        for (Hud.El e : msel) if (grp(e) > 0) { gr = true; break; }
        // These button rectangles must match the hit tests in method_25402.
        btn(g, 0, bx + 76, by, 52, snap() ? "Snap on" : "Snap off", false, false, mx, my, ac);
        btn(g, 1, bx + 134, by, 50, "Group", false, !can, mx, my, ac);
        btn(g, 2, bx + 190, by, 58, "Ungroup", false, !gr, mx, my, ac);
        btn(g, 3, bx + 254, by, 62, "Reset all", false, false, mx, my, ac);
        btn(g, 5, bx + 320, by, 46, "Classic", false, false, mx, my, ac);
        btn(g, 4, bx + bw - 62, by, 52, "Done", true, false, mx, my, ac);

        // a gentle hint
        String hint = msel.isEmpty() ? "Drag to move. Right click for settings. Shift click picks more."
                : msel.size() + " selected";
        int hw = Ui.w(hint, 8f) + 20, hy = field_22790 - 72;
        Ui.rr(g, (field_22789 - hw) / 2, hy, hw, 16, 6, Ui.al(Ui.tn(0x0C0A1A), 0.82f));
        Ui.ts(g, hint, (field_22789 - Ui.w(hint, 8f)) / 2f, hy + 4, 8f, 0xFFFFFF, 0.8f);

        // the right click inspector, scrollable, same controls as settings
        if (io && prim != null && msel.contains(prim) && msel.size() == 1) {
            if (inspFor != prim) build(prim);
            pw = 214; px0 = field_22789 - pw - 8; py0 = 50; ph = field_22790 - py0 - 12;
            Ui.rr(g, px0, py0, pw, ph, 12, Ui.al(Ui.tn(0x0C0A1A), 0.94f));
            Ui.ro(g, px0, py0, pw, ph, 12, Ui.al(0xFFFFFF, 0.14f));
            Ui.ts(g, prim.nm, px0 + 12, py0 + 10, 11f, 0xFFFFFF, 1f);
            Ui.tx(g, "Edit this element", px0 + 12, py0 + 24, ac, 0.8f);
            int ry0 = py0 + 40;
            // Clips the rows to the panel body until method_44380 below.
            g.method_44379(px0, ry0, px0 + pw, py0 + ph - 6);
            int yy = ry0 - Math.round(isc), tot = 0;
            for (Rows.R r : insp) {
                // Stores each row's rectangle for the click test in method_25402, so clicks use
                // the last drawn layout.
                r.rx = px0 + 6; r.ry = yy; r.rw = pw - 12;
                tot += r.h + 3;
                // Rows entirely outside the visible body are skipped but still count toward the
                // total height.
                if (yy + r.h > ry0 && yy < py0 + ph) {
                    boolean ov = in(mx, my, r.rx, yy, r.rw, r.h) && my >= ry0 && my < py0 + ph - 6;
                    r.hv += ((ov ? 1f : 0f) - r.hv) * 0.3f;
                    Ui.rr(g, r.rx, yy, r.rw, r.h, 8, Ui.al(0xFFFFFF, 0.035f + 0.05f * r.hv));
                    boolean two = r instanceof Rows.Cl || r instanceof Rows.Sw
                            || r instanceof Rows.Ed;
                    String lb = r.lb;
                    // Label width budget depends on the row kind; the label loses one character at
                    // a time until it fits.
                    int mxw = r.rw - (two ? 20 : (r instanceof Rows.Sl sl2 ? sl2.tw() + 54 : (r instanceof Rows.Ch ? 130 : 84)));
                    while (lb.length() > 1 && Ui.w(lb) > mxw) lb = lb.substring(0, lb.length() - 1);
                    Ui.tx(g, lb, r.rx + 10, two ? yy + 8 : yy + (r.h - 9) / 2, 0xFFFFFF, 0.92f);
                    r.dr(g, r.rx, yy, r.rw, mx, my, ac);
                }
                yy += r.h + 3;
            }
            g.method_44380();
            // Clamps the target scroll to [0, content height minus visible height], e.g. tot 300
            // and ph 200 give a maximum of 146.
            tisc = Math.max(0, Math.min(Math.max(0, tot - (ph - 46)), tisc));
            isc += (tisc - isc) * 0.3f;
        } else { inspFor = null; pw = 0; }
    }

    /**
     * False whenever the inspector is hidden, because pw is then 0.
     */
    boolean over(double mx, double my) { return pw > 0 && in(mx, my, px0, py0, pw, ph); }

    @Override
    public boolean method_25402(class_11909 e, boolean dbl) {
        st.clear();
        int bx = bx();
        int by = 11, bw = 430;
        double mx = e.comp_4798(), my = e.comp_4799();
        if (in(mx, my, bx + 76, by, 52, 18)) { Cfg.si("hudsnap", snap() ? 0 : 1); return true; }
        if (in(mx, my, bx + 134, by, 50, 18) && msel.size() >= 2) {
            // A new group takes one more than the highest number in use, e.g. with groups 1 and 3
            // it becomes 4; the first group is 1.
            int id = 1;
            for (Hud.El i : Hud.ELS) id = Math.max(id, grp(i) + 1);
            for (Hud.El i : msel) Cfg.si("grp." + i.id, id);
            return true;
        }
        if (in(mx, my, bx + 190, by, 58, 18)) { for (Hud.El i : msel) Cfg.si("grp." + i.id, 0); return true; }
        if (in(mx, my, bx + 254, by, 62, 18)) { for (Hud.El i : Hud.ELS) i.reset(); return true; }
        if (in(mx, my, bx + 320, by, 46, 18)) { for (Hud.El i : Hud.ELS) i.classic(); return true; }
        if (in(mx, my, bx + bw - 62, by, 52, 18)) { method_25419(); return true; }
        // Every press inside the panel is consumed, even between rows, so elements under the panel
        // are never picked.
        if (over(mx, my)) {
            for (Rows.R r : insp)
                if (in(mx, my, r.rx, r.ry, r.rw, r.h) && my >= py0 + 40 && my < py0 + ph - 6) {
                    // Rows with ck returning true become the drag target until the mouse is
                    // released.
                    if (r.ck((int) mx, (int) my)) act = r;
                    return true;
                }
            return true;
        }
        Hud.El i = at(mx, my);
        // Clicking empty space clears the selection and closes the inspector.
        if (i == null) { msel.clear(); prim = null; io = false; return super.method_25402(e, dbl); }
        // Button 1 is the right button: it selects only this element and toggles its inspector.
        if (e.method_74245() == 1) {
            // Click the selected element again to collapse its settings and
            // reveal the canvas; click another element to switch to it.
            boolean same = io && prim == i;
            msel.clear();
            msel.add(i); prim = i;
            io = !same;
            return true;
        }
        // Pressing a different element closes the inspector.
        if (i != prim) io = false;
        long wh = class_310.method_1551().method_22683().method_4490();
        // GLFW key codes 340 and 344 are left and right shift; 1 means pressed.
        boolean shift = GLFW.glfwGetKey(wh, 340) == 1 || GLFW.glfwGetKey(wh, 344) == 1;
        // Shift toggles membership; a plain press on an unselected element replaces the selection.
        if (shift) { if (!msel.add(i)) msel.remove(i); }
        else if (!msel.contains(i)) { msel.clear(); msel.add(i); }
        int g = grp(i);
        // Pressing any member of a group adds the whole group to the selection.
        if (g > 0) for (Hud.El o : Hud.ELS) if (grp(o) == g) msel.add(o);
        prim = i; ox = mx - i.x; oy = my - i.y; st.clear();
        for (Hud.El o : msel) st.put(o, new float[]{o.x, o.y});
        return true;
    }

    @Override
    public boolean method_25403(class_11909 e, double dx, double dy) {
        if (act != null) { act.dg((int) e.comp_4798()); return true; }
        if (prim == null || !msel.contains(prim)) return super.method_25403(e, dx, dy);
        float[] s0 = st.get(prim);
        // Without a press snapshot, for example after a right click, the drag is consumed but
        // moves nothing.
        if (s0 == null) return true;
        // Cursor minus the grab offset is the primary element's new corner; subtracting its start
        // gives the shared delta.
        double ddx = e.comp_4798() - ox - s0[0], ddy = e.comp_4799() - oy - s0[1];
        gx = gy = false;
        for (Hud.El o : msel) {
            float[] s = st.get(o); if (s == null) continue;
            // Converts to percent of the free space, e.g. screen 854, width 54, x 400 gives
            // 400/800 = 50; max(1, …) avoids dividing by zero.
            int px = (int) Math.round((s[0] + ddx) / Math.max(1f, field_22789 - o.w) * 100);
            int py = (int) Math.round((s[1] + ddy) / Math.max(1f, field_22790 - o.h) * 100);
            // Only the primary element snaps; the rest of the group follows the raw delta.
            if (snap() && o == prim) {
                // Within two percent of the centre snaps to 50 and lights that centre line.
                if (Math.abs(px - 50) <= 2) { px = 50; gx = true; }
                if (Math.abs(py - 50) <= 2) { py = 50; gy = true; }
                // values next to an edge snap onto that edge
                if (px <= 1) px = 0; if (px >= 99) px = 100;
                if (py <= 1) py = 0; if (py >= 99) py = 100;
            }
            // Final clamp keeps every element within 0–100 even without snapping.
            o.pos(Math.max(0, Math.min(100, px)), Math.max(0, Math.min(100, py)));
        }
        return true;
    }

    /**
     * Release ends any row drag and turns the centre guides off.
     */
    @Override public boolean method_25406(class_11909 e) { act = null; gx = gy = false; return super.method_25406(e); }
    @Override public boolean method_25401(double mx, double my, double sx, double sy) {
        // Each wheel notch scrolls 24 pixels; render clamps the result.
        if (over(mx, my)) { tisc -= (float) sy * 24f; return true; }
        return super.method_25401(mx, my, sx, sy);
    }
    /**
     * Saves before returning to the parent screen.
     */
    public void method_25419() { Cfg.sv(); class_310.method_1551().method_1507(par); }
    @Override public boolean method_25421() { return false; }
}
