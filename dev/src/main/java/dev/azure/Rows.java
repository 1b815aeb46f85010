/*
 * Each R subclass is one row of the config screen: dr draws its control right-aligned in the given
 * box using the accent colour ac, ck handles a click and dg a drag. Values move only through the
 * supplier and consumer lambdas passed in, so a row holds no setting itself. ck and dg locate
 * controls from the stored rx, ry and rw rather than from arguments, so these must match the box
 * of the last dr call. Sl, Ed and Kb keep their focused row in a static foc field, so at most one
 * row of each type is focused; typed input reaches them through Sl.ch and Sl.key, Ed.ch and bk,
 * and Kb.bind and bindm. Colour settings may hold the AZ marker, which cv resolves.
 */
package dev.azure;

import java.awt.Color;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.class_156;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;

/**
 * Setting rows for the config screen: toggles, sliders, choices, colour pickers,
 * buttons, text fields, key binds and a status line.
 */
public class Rows {
    public static final int AZ = 0x01A2B3; // special value: use the theme colour

    /** Resolve a possibly-AZ setting value to an actual RGB colour. */
    public static int cv(int v) {
        // Alpha is masked off first, so 0xFF01A2B3 and 0x01A2B3 both count as AZ; any other value
        // comes back as its low 24 bits.
        int rgb = v & 0xFFFFFF;
        if (rgb == AZ) return Hud.ac() & 0xFFFFFF;
        return rgb;
    }

    /** Preset palette colours offered as swatches. */
    static final int[] PS = {0x4AA8FF, 0x8B5CF6, 0xA78BFA, 0x5CD9FF, 0xFF5FA8,
            0x3D9BFF, 0x2EE6D6, 0x5CE08A, 0xFFD24A, 0xFFFFFF};

    /**
     * Base row: h is the height in pixels, hv scales Bt's fill alpha from 0.2 at 0 to 0.4 at 1,
     * and rx, ry, rw give the placement that ck and dg read.
     */
    public static abstract class R {
        String lb = "";
        String tp = "";
        int h = 26;
        float hv;
        int rx, ry, rw;

        /**
         * Returns this so a tooltip can be chained onto a factory call.
         */
        public R tip(String t) { this.tp = t; return this; }
        abstract void dr(class_332 g, int x, int y, int w, int mx, int my, int ac);
        /**
         * The default ignores clicks and returns false.
         */
        boolean ck(int mx, int my) { return false; }
        /** Drag handler, given the mouse x. */
        void dg(int mx) {}
    }

    public static class Tg extends R {
        /**
         * k is the knob position from 0 (off) to 1 (on); -1 means not yet drawn.
         */
        Supplier<Boolean> gt; Consumer<Boolean> st; float k = -1f;
        Tg(String l, Supplier<Boolean> g, Consumer<Boolean> s){ lb=l; gt=g; st=s; }
        @Override
        void dr(class_332 g,int x,int y,int w,int mx,int my,int ac){
            boolean on = gt.get();
            // The first draw snaps k to the current state, so a row opened while on does not
            // animate from off.
            if (k < 0) k = on ? 1f : 0f;
            // Each frame closes 30% of the gap: turning on from 0 gives 0.3, 0.51, 0.657 and so
            // on, so the speed depends on frame rate.
            k += ((on ? 1f : 0f) - k) * 0.3f;
            int sw = 28, sh = 12;
            int sx = x + w - sw - 8, sy = y + (h - sh) / 2;
            if (k > 0.05f) Ui.glow(g, sx, sy, sw, sh, 6, ac, k * 0.7f);
            Ui.rr(g, sx, sy, sw, sh, 6, Ui.al(Visuals.mix(Ui.tn(0x422A50), ac, k), 1f));
            // The knob travels sw - sh = 16 pixels, from sx + 2 at k = 0 to sx + 18 at k = 1.
            int kx = sx + 2 + (int) ((sw - sh) * k);
            Ui.rr(g, kx, sy + 2, sh - 4, sh - 4, 4, Ui.al(Visuals.mix(0xA8B2C8, 0xFFFFFF, k), 1f));
        }
        /**
         * Any click in the row flips the value; the switch area is not hit-tested.
         */
        @Override
        boolean ck(int mx,int my){ st.accept(!gt.get()); return true; }
    }

    public static class Sl extends R {
        IntSupplier gt; IntConsumer st; int lo,hi; String su;
        static Sl foc = null; // slider whose value is being typed
        Sl(String l, IntSupplier g, IntConsumer s, int mn, int mx, String su){ lb=l; gt=g; st=s; lo=mn; hi=mx; this.su=su; }
        /**
         * Track width steps with row width: 120 from 330 pixels, 100 from 270, else 78; dr, ck and
         * dg all depend on it.
         */
        int tw(){ return rw >= 330 ? 120 : rw >= 270 ? 100 : 78; }
        @Override
        void dr(class_332 g,int x,int y,int w,int mx,int my,int ac){
            int tw = tw(), tx = x + w - 10 - tw, ty = y + h / 2 - 2;
            // Fraction of the range filled; lo 0, hi 200 and value 50 give 0.25.
            float p = (float) (gt.getAsInt() - lo) / (hi - lo);
            int fw = (int) (tw * p);
            Ui.rr(g, tx, ty, tw, 4, 2, Ui.al(0xFFFFFF, 0.12f));
            if (fw > 1) Ui.rr(g, tx, ty, fw, 4, 2, Ui.al(ac, 1f));
            Ui.glow(g, tx + fw - 4, ty - 2, 8, 8, 4, ac, 0.6f);
            Ui.rr(g, tx + fw - 4, ty - 2, 8, 8, 4, 0xFFFFFFFF);
            boolean f = foc == this;
            // While focused the label shows the typed buffer with an underscore that blinks every
            // 500 ms.
            String v = f ? (buf + (System.currentTimeMillis()/500%2==0 ? "_" : " ")) : gt.getAsInt() + su;
            int vw = Math.max(26, Ui.w(v) + 8);
            int vx = tx - 10 - vw;
            // The value box is highlighted while focused or while the mouse is over the label area
            // left of the track.
            if (f || (mx >= vx && mx < tx - 6 && my >= y && my < y + h)) {
                Ui.rr(g, vx, y + h / 2 - 7, vw, 14, 4, Ui.al(f ? ac : 0xFFFFFF, f ? 0.35f : 0.10f));
            }
            Ui.tx(g, v, vx + 4, y + (h - 9) / 2, 0xFFFFFF, 0.85f);
        }
        /**
         * Characters typed while focused; emptied each time the row takes focus.
         */
        String buf = "";
        @Override
        boolean ck(int mx,int my){ int tx = rx + rw - 10 - tw();
            // A click more than 6 pixels left of the track opens typed entry with an empty buffer
            // instead of moving the value.
            if (mx < tx - 6) { foc = this; buf = ""; return true; }
            // Any other click clears typed focus, discarding its buffer, and jumps the value to
            // the mouse.
            foc = null;
            dg(mx); return true; }
        /**
         * Accepts digits, and a minus only as the first character, up to six characters; only the
         * first character of c is tested.
         */
        public static void ch(String c){ if(foc==null)return; if((Character.isDigit(c.charAt(0))||(c.equals("-")&&foc.buf.isEmpty()))&&foc.buf.length()<6) foc.buf+=c; }
        /**
         * Code 259 drops the last buffered character; 257 or 335 commits the buffer clamped to
         * lo..hi and ends focus, e.g. "250" with hi 100 stores 100, while an unparsable buffer
         * such as "-" or "" ends focus without storing; 256 ends focus without storing.
         */
        public static void key(int k){ if(foc==null)return; if(k==259){ if(!foc.buf.isEmpty()) foc.buf=foc.buf.substring(0,foc.buf.length()-1);} else if(k==257||k==335){ try{ foc.st.accept(Math.max(foc.lo,Math.min(foc.hi,Integer.parseInt(foc.buf))));}catch(Exception ig){} foc=null;} else if(k==256) foc=null; }
        @Override
        void dg(int mx){
            int tw = tw(), tx = rx + rw - 10 - tw;
            // Position along the track, clamped to 0..1 so dragging past either end pins the value
            // to lo or hi.
            float p = Math.max(0, Math.min(1, (mx - tx) / (float) tw));
            // Example: tw 100, mouse 37 pixels into the track, lo 0, hi 200 gives 0 + round(74.0)
            // = 74.
            st.accept(lo + Math.round(p * (hi - lo)));
        }
    }

    /** Dual-handle range slider (min/max value). */
    public static class Rg extends R {
        /**
         * wh picks the handle that dg moves: 0 the lower, 1 the upper.
         */
        IntSupplier ga, gb; IntConsumer sa, sb; int lo, hi; String su; int wh;
        public Rg(String l, IntSupplier loG, IntConsumer loS, IntSupplier hiG, IntConsumer hiS, int mn, int mx, String su) {
            lb = l; ga = loG; sa = loS; gb = hiG; sb = hiS; lo = mn; hi = mx; this.su = su;
        }
        int tw(){ return rw >= 330 ? 120 : rw >= 270 ? 100 : 78; }
        /**
         * Maps a value to a pixel offset along the track; tw 100, lo 0, hi 50 and value 20 give
         * 40.
         */
        int px(int v, int tw){ return (int) ((float) (tw * (v - lo)) / (hi - lo)); }
        @Override
        void dr(class_332 g, int x, int y, int w, int mx, int my, int ac) {
            int tw = tw(), tx = x + w - 10 - tw, ty = y + h / 2 - 2;
            int a = px(ga.getAsInt(), tw), b = px(gb.getAsInt(), tw);
            Ui.rr(g, tx, ty, tw, 4, 2, Ui.al(0xFFFFFF, 0.12f));
            // The filled part spans only the range between the two handles.
            if (b - a > 1) Ui.rr(g, tx + a, ty, b - a, 4, 2, Ui.al(ac, 1f));
            for (int t : new int[]{a, b}) {
                Ui.glow(g, tx + t - 4, ty - 2, 8, 8, 4, ac, 0.6f);
                Ui.rr(g, tx + t - 4, ty - 2, 8, 8, 4, 0xFFFFFFFF);
            }
            String v = ga.getAsInt() + " - " + gb.getAsInt() + su;
            Ui.tx(g, v, tx - 10 - Ui.w(v), y + (h - 9) / 2, 0xFFFFFF, 0.85f);
        }
        @Override
        boolean ck(int mx, int my) {
            int tw = tw(), tx = rx + rw - 10 - tw;
            int a = tx + px(ga.getAsInt(), tw), b = tx + px(gb.getAsInt(), tw);
            // The upper handle is taken when the mouse is at least as close to it and not left of
            // the lower handle; with both handles at 40, a click at 50 moves the upper and a click
            // at 30 the lower, so stacked handles can be pulled apart either way.
            wh = Math.abs(mx - a) >= Math.abs(mx - b) && mx >= a ? 1 : 0;
            dg(mx); return true;
        }
        @Override
        void dg(int mx) {
            int tw = tw(), tx = rx + rw - 10 - tw;
            float p = Math.max(0, Math.min(1, (mx - tx) / (float) tw));
            int v = lo + Math.round(p * (hi - lo));
            // Each handle is clamped against the other's current value, so the lower value never
            // passes the upper.
            if (wh == 0) sa.accept(Math.min(v, gb.getAsInt()));
            else sb.accept(Math.max(v, ga.getAsInt()));
        }
    }

    public static class Ch extends R {
        String[] o; IntSupplier gt; IntConsumer st;
        Ch(String l, String[] o, IntSupplier g, IntConsumer s){ lb=l; this.o=o; gt=g; st=s; }
        /**
         * Cycler width: the widest option plus 34 pixels for the arrows and padding.
         */
        int cw(){ int m = 0; for (String s : o) m = Math.max(m, Ui.w(s)); return m + 34; }
        /** width of each segment in the segmented row */
        int sw(int i){ return Ui.w(o[i]) + 16; }
        int tot(){ int t = 0; for (int i = 0; i < o.length; i++) t += sw(i); return t + 4; }
        /**
         * Segments are used only for up to four options whose total width fits in 62% of the row;
         * otherwise the row falls back to the arrow cycler.
         */
        boolean seg(int w){ return o.length <= 4 && tot() <= w * 0.62f; }
        @Override
        void dr(class_332 g,int x,int y,int w,int mx,int my,int ac){
            int cy = y + (h - 18) / 2;
            // Clamped so an out-of-range stored index still draws a valid option.
            int cur = Math.max(0, Math.min(o.length - 1, gt.getAsInt()));
            if (seg(w)) {
                int tw = tot(), cx = x + w - tw - 8;
                Ui.rr(g, cx, cy, tw, 18, 9, Ui.al(0x000000, 0.35f));
                Ui.ro(g, cx, cy, tw, 18, 9, Ui.al(0xFFFFFF, 0.10f));
                int px = cx + 2;
                for (int i = 0; i < o.length; i++) {
                    int sw = sw(i);
                    boolean on = i == cur, ov = mx >= px && mx < px + sw && my >= cy && my < cy + 18;
                    if (on) Ui.rr(g, px, cy + 2, sw, 14, 7, Ui.al(ac, 0.9f));
                    else if (ov) Ui.rr(g, px, cy + 2, sw, 14, 7, Ui.al(0xFFFFFF, 0.08f));
                    Ui.cx(g, o[i], px + sw / 2, cy + 5, 0xFFFFFF, on ? 1f : 0.6f);
                    px += sw;
                }
                return;
            }
            int cw = cw(), cx = x + w - cw - 8;
            cy = y + (h - 16) / 2;
            Ui.rr(g, cx, cy, cw, 16, 8, Ui.al(0x000000, 0.35f));
            Ui.ro(g, cx, cy, cw, 16, 8, Ui.al(0xFFFFFF, 0.10f));
            String s = o[cur];
            Ui.cx(g, s, cx + cw / 2 + 2, cy + 4, 0xFFFFFF, 1f);
            Ui.tx(g, "<", cx + 8, cy + 4, ac, 1f);
            Ui.tx(g, ">", cx + cw - 8 - Ui.w(">"), cy + 4, ac, 1f);
            // Named colour options get a dot left of the centred text.
            int dc = dot(s);
            if (dc >= 0) { int dx = cx + cw / 2 - Ui.w(s) / 2 - 7; Ui.rr(g, dx, cy + 6, 4, 4, 2, Ui.al(dc, 1f)); }
        }
        /**
         * Maps known colour names to a dot colour and anything else to -1; Sw reuses it.
         */
        static int dot(String s) { return switch (s) {
            case "Purple" -> 0xA06BFF; case "Blue" -> 0x3D9BFF; case "Pink" -> 0xFF5FA8;
            case "Green" -> 0x5CE08A; case "Red" -> 0xFF5050; case "Ice" -> 0xA8E8FF;
            case "Black" -> 0x30343F; case "White" -> 0xFFFFFF; default -> -1; }; }
        @Override
        boolean ck(int mx,int my){
            if (seg(rw)) {
                // Same start as dr's first segment: cx + 2 with cx = rx + rw - tot() - 8.
                int px = rx + rw - tot() - 8 + 2;
                for (int i = 0; i < o.length; i++) {
                    if (mx >= px && mx < px + sw(i)) { st.accept(i); return true; }
                    px += sw(i);
                }
                // A click beside the segments is still consumed without a change.
                return true;
            }
            int cw = cw(), cx = rx + rw - cw - 8;
            // A click in the left half steps back, in the right half forward.
            int n = gt.getAsInt() + (mx < cx + cw / 2 ? -1 : 1);
            // Adding the length wraps -1 to the last option: three options at 0, clicked left,
            // give (-1 + 3) % 3 = 2.
            st.accept((n + o.length) % o.length);
            return true;
        }
    }

    public static class Cl extends R {
        IntSupplier gt; IntConsumer st; boolean dragHue = true;
        /**
         * 40 pixels tall: swatch row on top, hue bar below.
         */
        Cl(String l, IntSupplier g, IntConsumer s){ lb=l; gt=g; st=s; h=40; }
        @Override
        void dr(class_332 g,int x,int y,int w,int mx,int my,int ac){
            // The palette starts 15 pixels per swatch in from the right edge, so the ten swatches
            // take 150 pixels; the Azure chip sits 46 pixels to its left.
            int px = x + w - 8 - PS.length * 15;
            // Azure special.
            boolean az = (gt.getAsInt() & 0xFFFFFF) == AZ;
            int azc = Hud.ac() & 0xFFFFFF;
            if (az) Ui.glow(g, px - 46, y + 6, 40, 12, 3, azc, 0.8f);
            Ui.rr(g, px - 46, y + 6, 40, 12, 3, Ui.al(azc, 1f));
            Theme.ct(g, "Azure", px - 26, y + 12, 8f, 0xFFFFFF, 1f);
            if (az) Ui.ro(g, px - 47, y + 5, 42, 14, 4, 0xFFFFFFFF);
            for (int i = 0; i < PS.length; i++) {
                int sx = px + i * 15;
                // Swatches match on the low 24 bits, so a stored colour with alpha still
                // highlights its swatch.
                boolean on = (gt.getAsInt() & 0xFFFFFF) == PS[i];
                if (on) Ui.glow(g, sx, y + 6, 12, 12, 3, PS[i], 0.8f);
                Ui.rr(g, sx, y + 6, 12, 12, 3, Ui.al(PS[i], 1f));
                if (on) Ui.ro(g, sx - 1, y + 5, 14, 14, 4, 0xFFFFFFFF);
            }
            // Hue bar.
            int sw = PS.length * 15 - 3;
            // The bar is drawn one pixel column at a time at saturation 0.7 and brightness 1, the
            // same values dg uses, so a picked colour matches the column under the mouse; its
            // width is 10 * 15 - 3 = 147.
            for (int i = 0; i < sw; i++)
                g.method_25294(px + i, y + 24, px + i + 1, y + 32, 0xFF000000 | (Color.HSBtoRGB(i / (float) sw, 0.7f, 1f)));
            Ui.ro(g, px - 1, y + 23, sw + 2, 10, 2, Ui.al(0xFFFFFF, 0.20f));
            // cv turns AZ into the live theme colour, so the preview swatch and the hue marker use
            // a real colour.
            int cc = cv(gt.getAsInt());
            float[] hs = Color.RGBtoHSB((cc >> 16) & 255, (cc >> 8) & 255, cc & 255, null);
            // The hue marker is left out while AZ is selected.
            if (!az) g.method_25294(px + (int) (hs[0] * sw) - 1, y + 21, px + (int) (hs[0] * sw) + 1, y + 35, 0xFFFFFFFF);
            // Current value: swatch + hex code.
            Ui.rr(g, x + 8, y + 24, 38, 9, 3, Ui.al(cc, 1f));
            Ui.ro(g, x + 8, y + 24, 38, 9, 3, Ui.al(0xFFFFFF, 0.25f));
            String hx = az ? "Azure" : String.format("#%06X", cc);
            Ui.tx(g, hx, x + 52, y + 24, 0xFFFFFF, 0.55f);
        }
        @Override
        boolean ck(int mx,int my){
            int px = rx + rw - 8 - PS.length * 15;
            // The top 20 pixels of the row hold the chip and swatches; anything lower goes to the
            // hue bar.
            if (my - ry < 20) {
                // With a 15-pixel pitch, a click in the 3-pixel gap after a swatch still selects
                // it; requiring mx >= px keeps the division's rounding toward zero from picking
                // swatch 0 just left of the palette.
                int i = (mx - px) / 15;
                // Clearing dragHue keeps a drag that began on a swatch from changing the hue.
                dragHue = false;
                if (mx >= px - 46 && mx < px - 6) st.accept(AZ);
                else if (mx >= px && i >= 0 && i < PS.length) st.accept(PS[i]);
                return true;
            }
            dragHue = true;
            dg(mx); return true;
        }
        @Override
        void dg(int mx) {
            int px = rx + rw - 8 - PS.length * 15;
            int sw = PS.length * 15 - 3;
            // Hue is capped at 0.999, so the mouse at px + 147 or beyond gives 0.999; the mask
            // drops the alpha byte HSBtoRGB sets.
            if (dragHue) st.accept(Color.HSBtoRGB(Math.max(0, Math.min(0.999f, (mx - px) / (float) sw)), 0.7f, 1f) & 0xFFFFFF);
        }
    }

    public static class Bt extends R {
        Runnable r; String ch;
        Bt(String l, String cap, Runnable r){ lb=l; ch=cap; this.r=r; }
        @Override
        void dr(class_332 g,int x,int y,int w,int mx,int my,int ac){
            // Button width is caption width plus 20, right-aligned 8 pixels in.
            int cw = Ui.w(ch) + 20, cx = x + w - cw - 8;
            int cy = y + (h - 16) / 2;
            Ui.rr(g, cx, cy, cw, 16, 5, Ui.al(ac, 0.2f + 0.2f * hv));
            Ui.ro(g, cx, cy, cw, 16, 5, Ui.al(ac, 0.7f));
            Ui.cx(g, ch, cx + cw / 2, cy + 4, 0xFFFFFF, 1f);
        }
        /**
         * Runs the action on any click in the row.
         */
        @Override
        boolean ck(int mx,int my){ r.run(); return true; }
    }

    public static class Nt extends R {
        /**
         * Draws nothing; the row only carries its lb text at 20 pixels high.
         */
        Nt(String t) { lb = t; h = 20; }
        @Override
        void dr(class_332 g,int x,int y,int w,int mx,int my,int ac) {}
    }

    /** Live crosshair preview. */
    public static class Pv extends R {
        /**
         * Fixed 70-pixel row with a backdrop drawn under Crosshair.at at its centre.
         */
        Pv(){ h = 70; }
        @Override
        void dr(class_332 g,int x,int y,int w,int mx,int my,int ac){
            Ui.rr(g, x + 8, y + 6, w - 16, h - 12, 4, Ui.al(0x3A4A60, 1f));
            g.method_25296(x + 10, y + 7, x + w - 10, y + h - 7, 0xFF52708F, 0xFF2A3A4C);
            // Six small dark blocks spaced evenly along the bottom of the backdrop.
            for (int i = 0; i < 6; i++) g.method_25294(x + 12 + i * ((w - 24) / 6), y + h - 18, x + 12 + i * ((w - 24) / 6) + 18, y + h - 7, Ui.al(0x000000, 0.12f));
            Crosshair.at(g, x + w / 2, y + h / 2, true);
            Ui.ro(g, x + 8, y + 6, w - 16, h - 12, 4, Ui.al(0xFFFFFF, 0.20f));
        }
    }


    /** Multi-row swatch grid for choices with many options. */
    public static class Sw extends R {
        String[] o; IntSupplier gt; IntConsumer st; int cols = 3;
        Sw(String l, String[] o, IntSupplier g, IntConsumer s) {
            lb = l; this.o = o; gt = g; st = s;
            // Height grows by 22 per row of cells, rounded up: seven options in three columns need
            // three rows, 24 + 66 = 90.
            h = 24 + ((o.length + cols - 1) / cols) * 22;
        }
        @Override
        void dr(class_332 g, int x, int y, int w, int mx, int my, int ac) {
            // Cell width shares the row less 16 pixels of padding and 4-pixel gaps; w 316 gives
            // (316 - 16 - 8) / 3 = 97.
            int cw = (w - 16 - (cols - 1) * 4) / cols;
            for (int i = 0; i < o.length; i++) {
                int cx = x + 8 + (i % cols) * (cw + 4), cy = y + 22 + (i / cols) * 22;
                boolean on = gt.getAsInt() == i;
                boolean ov = mx >= cx && mx < cx + cw && my >= cy && my < cy + 18;
                Ui.rr(g, cx, cy, cw, 18, 6, Ui.al(on ? ac : 0xFFFFFF, on ? 0.22f : ov ? 0.10f : 0.05f));
                Ui.ro(g, cx, cy, cw, 18, 6, Ui.al(on ? ac : 0xFFFFFF, on ? 0.9f : 0.10f));
                int dc = Ch.dot(o[i]);
                // A named colour shifts the text 4 pixels right to make room for its dot.
                int tx = cx + (cw - Ui.w(o[i])) / 2 + (dc >= 0 ? 4 : 0);
                if (dc >= 0) Ui.rr(g, tx - 8, cy + 7, 5, 5, 2, Ui.al(dc, 1f));
                Ui.tx(g, o[i], tx, cy + 5, 0xFFFFFF, on ? 1f : 0.75f);
            }
        }
        @Override
        boolean ck(int mx, int my) {
            // Uses the same grid as dr but from rw, rx and ry, and returns false when no cell was
            // hit.
            int cw = (rw - 16 - (cols - 1) * 4) / cols;
            for (int i = 0; i < o.length; i++) {
                int cx = rx + 8 + (i % cols) * (cw + 4), cy = ry + 22 + (i / cols) * 22;
                if (mx >= cx && mx < cx + cw && my >= cy && my < cy + 18) { st.accept(i); return true; }
            }
            return false;
        }
    }


    /** Text input: click to focus, type to edit. */
    public static class Ed extends R {
        /**
         * mx is the maximum length; inside dr and ck the mx parameter hides it.
         */
        Supplier<String> gt; Consumer<String> st; int mx;
        static Ed foc = null;
        Ed(String l, int max, Supplier<String> g, Consumer<String> s) { lb = l; this.mx = max; gt = g; st = s; h = 42; }
        @Override
        void dr(class_332 g, int x, int y, int w, int mx, int my, int ac) {
            boolean f = foc == this;
            int fx = x + 8, fy = y + 21, fw = w - 16;
            Ui.rr(g, fx, fy, fw, 17, 6, Ui.al(0x000000, 0.35f));
            Ui.ro(g, fx, fy, fw, 17, 6, Ui.al(f ? ac : 0xFFFFFF, f ? 0.9f : 0.14f));
            String s = gt.get();
            boolean car = f && class_156.method_658() / 500 % 2 == 0;
            // Leading characters are dropped until the text plus an underscore fits, keeping at
            // least one, so the end being typed stays visible.
            String d = s; while (Ui.w(d + "_") > fw - 12 && d.length() > 1) d = d.substring(1);
            Ui.tx(g, d, fx + 6, fy + (17 - 8) / 2, 0xFFFFFF, 0.95f);
            // The caret is a 1-pixel bar just after the visible text, blinking on a 500-unit cycle
            // of class_156.method_658().
            if (car) g.method_25294(fx + 7 + Ui.w(d), fy + 3, fx + 8 + Ui.w(d), fy + 14, Ui.al(0xFFFFFF, 0.9f));
        }
        /**
         * Only takes focus and returns false; typing arrives through ch and bk.
         */
        @Override
        boolean ck(int mx, int my) { foc = this; return false; }
        /**
         * Appends only while the current length is below mx.
         */
        void ch(String s) { String v = gt.get(); if (v.length() < mx) st.accept(v + s); }
        /**
         * Removes the last character; an empty value is left alone.
         */
        void bk() { String v = gt.get(); if (!v.isEmpty()) st.accept(v.substring(0, v.length() - 1)); }
    }

    public static class Kb extends R {
        /**
         * Row waiting for input; while set, its chip reads "Press a key...".
         */
        static Kb foc = null;
        final Supplier<class_304> km;
        Kb(String l, Supplier<class_304> k){ lb=l; km=k; }
        @Override
        void dr(class_332 g,int x,int y,int w,int mx,int my,int ac){
            boolean f = foc == this;
            class_304 kk = km.get();
            // km may return null, which is shown as "-".
            String s = f ? "Press a key..." : (kk == null ? "-" : kk.method_16007().getString());
            int cw = Math.max(54, Ui.w(s) + 20), cx = x + w - cw - 8;
            int cy = y + (h - 16) / 2;
            Ui.rr(g, cx, cy, cw, 16, 5, Ui.al(f ? ac : 0xFFFFFF, f ? 0.3f : 0.08f));
            Ui.ro(g, cx, cy, cw, 16, 5, Ui.al(f ? ac : 0xFFFFFF, f ? 0.9f : 0.20f));
            Ui.cx(g, s, cx + cw / 2, cy + 4, 0xFFFFFF, 1f);
        }
        @Override
        boolean ck(int mx,int my){ foc = this; return false; } // assign next pressed key
        /**
         * ms allows mouse buttons to be bound; nm turns this off and returns this for chaining.
         */
        boolean ms = true;
        Kb nm(){ ms = false; return this; }
        void bind(int key) { // called from keyboard input; escape is ignored, delete/backspace unbinds
            // Neither bind nor bindm clears foc, so the row keeps waiting until foc is reset.
            class_304 kk = km.get(); if (kk == null || key == 256) return;
            sk(kk, key == 261 || key == 259 ? class_3675.field_16237 : class_3675.class_307.field_1668.method_1447(key));
        }
        void bindm(int b) { // called from mouse-button input; the primary button is ignored
            class_304 kk = km.get();
            if (kk == null || !ms || b == 0) return;
            sk(kk, class_3675.class_307.field_1672.method_1447(b));
        }
        /**
         * Shared by bind and bindm: sets the key on kk, then calls class_304.method_1426() and
         * method_1640() on class_310.method_1551().field_1690.
         */
        void sk(class_304 kk, class_3675.class_306 k) { kk.method_1422(k); class_304.method_1426(); class_310.method_1551().field_1690.method_1640(); }
    }

    /** Status line showing the RPC connection state. */
    public static class St extends R {
        St(){ lb = "Status"; h = 26; }
        @Override
        void dr(class_332 g,int x,int y,int w,int mx,int my,int ac){
            String s = Rpc.status;
            // Only the exact text "Connected" gets the green dot; any other status shows red.
            boolean ok = s.equals("Connected");
            Ui.rr(g, x + w - 14, y + 11, 5, 5, 2, Ui.al(ok ? 0x5CE08A : 0xFF6060, 1f));
            Ui.tx(g, s, x + w - 18 - Ui.w(s), y + (h - 9) / 2, 0xFFFFFF, 0.8f);
        }
    }

    /**
     * The row constructors are package-private, so these factories let other packages build
     * toggles and sliders.
     */
    public static Tg tg(String l, Supplier<Boolean> g, Consumer<Boolean> s) { return new Tg(l, g, s); }
    public static Sl sl(String l, IntSupplier g, IntConsumer s, int mn, int mx, String su) { return new Sl(l, g, s, mn, mx, su); }
}
