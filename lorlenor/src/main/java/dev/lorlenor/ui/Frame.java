/*
 * Builds and draws a settings dialog. of() creates it, tab() opens a section, and each row method
 * appends a row object to the current section, with tip() labelling the last row. Each draw lays
 * the panel out from the window size and draws the optional preview well, the section selector
 * when there are several sections, and the rows of the active section that fit inside the scroll
 * viewport. The scroll offset sy and its limit msy are shared by draw, wheel and the tab switches.
 * save runs the inherited save and then the callback given to of().
 */
package dev.lorlenor.ui;

import dev.lorlenor.Colors;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class Frame extends Kit {
    @Environment(EnvType.CLIENT)
    public interface Pv {
        void draw(Canvas g, Frame u, float x, float y, float w, float h);
    }

    private final String ttl;
    /**
     * Callback run by save() after the inherited save. A null value is skipped.
     */
    private final Runnable svr;

    private final List<Tb> tbs = new ArrayList<>();
    /**
     * Section that new rows go into. It stays null until tab() or the first row is added.
     */
    private Tb cur;
    private Pv pv;
    private Runnable rst;

    /**
     * Index of the shown section. After a switch tabK restarts at 0 and eases back to 1, sliding
     * the rows in from a (1 - tabK) * 18 px offset.
     */
    private int tab;
    private float tabK = 1f;
    /**
     * Scroll offset of the rows and its maximum. msy is recomputed every draw from the total row
     * height.
     */
    private float sy, msy;

    private Frame(String t, Runnable s) { ttl = t; svr = s; }

    public static Frame of(String title, Runnable save) {
        return new Frame(title, save);
    }

    public Frame tab(String n) {
        cur = new Tb();
        cur.nm = n;
        tbs.add(cur);
        return this;
    }

    private Frame add(Rw r, String tp) {
        // Rows added before any tab() call go into an implicitly created section named Settings.
        if (cur == null) tab("Settings");
        r.tp = tp;
        cur.rs.add(r);
        return this;
    }

    // the tip attaches to the row added last
    public Frame tip(String t) {
        if (cur != null && !cur.rs.isEmpty()) cur.rs.get(cur.rs.size() - 1).tp = t;
        return this;
    }

    public Frame tgl(String lb, BooleanSupplier g, Consumer<Boolean> s) {
        Rw r = new Rw() {
            float h() { return 20; }

            void draw(Frame u, Canvas c, float x, float y, float w, String id) {
                boolean on = g.getAsBoolean();
                // The click callback captures the value read this frame and writes its negation.
                u.row(c, id, this.lb, x, y, w, on, () -> s.accept(!on));
            }
        };
        r.lb = lb;
        return add(r, null);
    }

    public Frame sld(String lb, IntSupplier g, IntConsumer s, int lo, int hi, String unit) {
        Rw r = new Rw() {
            float h() { return 26; }

            void draw(Frame u, Canvas c, float x, float y, float w, String id) {
                int v = g.getAsInt();
                // The setter receives the slider value cast to int. The label is the value
                // followed by unit, so 12 with unit px reads 12px.
                u.sld(c, id, this.lb, x, y, w, v, lo, hi, 1, d -> s.accept((int) d), v + unit);
            }
        };
        r.lb = lb;
        return add(r, null);
    }

    public Frame cho(String lb, String[] nm, IntSupplier g, IntConsumer s) {
        Rw r = new Rw() {
            float h() { return 36; }

            void draw(Frame u, Canvas c, float x, float y, float w, String id) {
                c.text(this.lb, x, y, u.fd(MU));
                u.seg(c, id, x, y + 12, w, 16, nm, g.getAsInt(), s);
            }
        };
        r.lb = lb;
        return add(r, null);
    }

    /** one row of color swatches. */
    public Frame sw(String lb, int[] cols, String[] nm, IntSupplier g, IntConsumer s) {
        Rw r = new Rw() {
            float h() { return 40; }

            void draw(Frame u, Canvas c, float x, float y, float w, String id) {
                c.text(this.lb, x, y, u.fd(MU));
                String cn = nm[g.getAsInt()];
                c.text(cn, x + w - c.width(cn), y, u.fd(TX));
                int n = cols.length;
                // Swatch size fits n swatches and their 3 px gaps into the width, capped at 18.
                // For 8 colors in a 120 px row, (120 - 21) / 8 gives about 12.4 px.
                float gap = 3, sz = Math.min(18, (w - gap * (n - 1)) / n);
                for (int i = 0; i < n; i++) {
                    float sx = x + i * (sz + gap);
                    boolean sel = g.getAsInt() == i;
                    boolean over = u.hov(sx, y + 13, sz, sz);
                    // The target is 1 for the selected swatch, .5 when hovered and 0 otherwise. k
                    // lifts the swatch by up to 1.5 px and sets the ring's alpha.
                    float k = u.an(id + i, sel ? 1 : over ? .5f : 0, 14);
                    int col = 0xFF000000 | cols[i];
                    c.fill(sx, y + 13 - k * 1.5f, sz, sz, 6, u.fd(col), u.fd(Colors.mix(col, 0xFF000000, .25f)));
                    c.ring(sx - 1, y + 12 - k * 1.5f, sz + 2, sz + 2, 7, 1.5f, u.fd(Colors.alpha(KN1, k)));
                    if (over) u.tip = nm[i];
                    int idx = i;
                    u.add(id + "s" + i, sx, y + 12, sz, sz + 2, () -> s.accept(idx));
                }
            }
        };
        r.lb = lb;
        return add(r, null);
    }

    public Frame clr(String lb, IntSupplier g, IntConsumer s) {
        Rw r = new Rw() {
            float h() { return 66; }

            void draw(Frame u, Canvas c, float x, float y, float w, String id) {
                c.text(this.lb, x, y, u.fd(MU));
                u.pick(c, id, g, s, x, y + 12, w, 38);
            }
        };
        r.lb = lb;
        return add(r, null);
    }

    public Frame btn(String lb, Runnable run) {
        Rw r = new Rw() {
            float h() { return 26; }

            void draw(Frame u, Canvas c, float x, float y, float w, String id) {
                u.btn(c, id, this.lb, x, y, w, false, run);
            }
        };
        r.lb = lb;
        return add(r, null);
    }

    public Frame note(String t) {
        Rw r = new Rw() {
            float h() { return 14; }

            void draw(Frame u, Canvas c, float x, float y, float w, String id) {
                c.text(t, x, y, u.fd(MU));
            }
        };
        r.lb = t;
        return add(r, null);
    }

    /** a preview drawn in a well to the left of the rows. */
    public Frame pre(Pv p) {
        // Only one preview is kept, so a later call replaces it. With a preview the panel widens
        // from 320 to 440 px and the rows move right of a 132 px well.
        pv = p;
        return this;
    }

    /** adds a Defaults button that runs the given reset and then saves. */
    public Frame rst(Runnable r) {
        // Only one reset is kept. Without one, no Defaults button is drawn.
        rst = r;
        return this;
    }

    @Override
    public void draw(Canvas g, int W, int H, double mx, double my) {
        begin(mx, my);
        tabK = ease(tabK, 1, 11);

        // With a preview and a 400 x 300 window, cw = min(376, 440) = 376 and ch = min(288, 252) =
        // 252. After the 132 px well and the margins, the rows get cw - 172 = 204 px.
        float pw = pv != null ? 132 : 0;
        float cw = Math.min(W - 24, pv != null ? 440 : 320);
        float ch = Math.min(H - 12, 252);
        float x = (W - cw) / 2, y = (H - ch) / 2 + (1 - open) * 16;
        dim(g, W, H);
        glass(g, x, y, cw, ch);
        head(g, x, y, cw, ttl, null);

        // Rows occupy the band from 42 px below the panel top to 36 px above its bottom, which
        // keeps the bottom clear for the buttons at y + ch - 28.
        float top = y + 42, bot = y + ch - 36f;

        if (pv != null) {
            well(g, x + 14, top, pw, bot - top, 10);
            pv.draw(g, this, x + 14, top, pw, bot - top);
        }

        float rx = x + 14 + (pv != null ? pw + 12 : 0), rw = (x + cw - 14) - rx;
        float cy = top;
        if (tbs.size() > 1) {
            String[] nm = new String[tbs.size()];
            for (int i = 0; i < nm.length; i++) nm[i] = tbs.get(i).nm;
            seg(g, "tabs", rx, top, rw, 18, nm, tab, i -> {
                // commit() runs before every switch. Reselecting the current section keeps its
                // scroll position and does not restart the slide-in.
                commit();
                if (tab != i) {
                    tabK = 0;
                    sy = 0;
                }
                tab = i;
            });
            // The section selector takes 18 px plus an 8 px gap above the rows.
            cy = top + 26;
        }

        // The index is clamped to the last section.
        Tb t = tbs.get(Math.min(tab, tbs.size() - 1));
        float so = (1 - tabK) * 18;
        cf = tabK;
        float vis = bot - cy, tot = 0;
        // Every row counts its height plus a 6 px gap, so rows of 20, 26 and 66 px total 130.
        for (Rw r : t.rs) tot += r.h() + 6;
        msy = Math.max(0, tot - vis);
        // The offset is clamped every frame, so a smaller window or a switch to a shorter section
        // never leaves the view past the end.
        sy = Colors.clamp(sy, 0, msy);

        float yy = cy - sy;
        int n = 0;
        for (Rw r : t.rs) {
            float rh = r.h();
            // Only rows lying wholly inside the viewport, with 1 and 2 px of slack, are drawn.
            // Partly hidden rows are skipped, but their height still advances yy.
            if (yy >= cy - 1 && yy + rh <= bot + 2) {
                // The id combines section and row index and also counts skipped rows, so it stays
                // the same while scrolling.
                r.draw(this, g, rx + so, yy, rw, "r" + tab + "_" + n);
                if (r.tp != null && hov(rx, yy, rw, rh)) tip = r.tp;
            }
            yy += rh + 6;
            n++;
        }
        cf = 1;

        if (msy > 0) {
            // Thumb height is vis squared over tot, at least 16. With vis 148 and tot 296 the
            // thumb is 74 px and travels from cy to cy + 74 as sy goes from 0 to msy.
            float th = Math.max(16, vis * vis / tot), ty = cy + (vis - th) * (sy / msy);
            g.fill(x + cw - 9, cy, 3, vis, 1.5f, fd(0x22FFFFFF));
            g.fill(x + cw - 9, ty, 3, th, 1.5f, fd(Colors.alpha(AC, .8f)));
        }

        float by = y + ch - 28;
        // Defaults runs the reset before saving, so the values saved are the reset ones.
        if (rst != null) btn(g, "rst", "Defaults", x + 14, by, 66, false, () -> {
            rst.run();
            save();
        });
        // Done saves first and then runs close.
        btn(g, "done", "Done", x + cw - 14 - 60, by, 60, true, () -> {
            save();
            close.run();
        });

        tipDraw(g, W);
    }

    @Override
    protected boolean wheel(double a) {
        // Each wheel unit scrolls 22 px, with positive input moving toward the top, clamped to the
        // range computed in the last draw.
        sy = Colors.clamp(sy - (float) a * 22, 0, msy);
        return true;
    }

    @Override
    public boolean key(int a) {
        // tab cycles the sections — but never out from under a widget someone is typing into
        if (typ == null && a == 4 && tbs.size() > 1) {
            // Wraps from the last section back to the first and restarts the slide-in at the top.
            tab = (tab + 1) % tbs.size();
            tabK = 0;
            sy = 0;
            return true;
        }
        return super.key(a);
    }

    @Override
    public void save() {
        super.save();
        if (svr != null) svr.run();
    }

    /**
     * A section: its selector label and its rows in insertion order.
     */
    @Environment(EnvType.CLIENT) private static final class Tb { String nm; final List<Rw> rs = new ArrayList<>(); }
    /**
     * Row base type. h() fixes the vertical space the layout reserves for the row, lb holds its
     * label, and tp holds the tooltip shown while the row is hovered.
     */
    @Environment(EnvType.CLIENT) private abstract static class Rw { String lb, tp; abstract float h(); abstract void draw(Frame u, Canvas c, float x, float y, float w, String id); }
}
