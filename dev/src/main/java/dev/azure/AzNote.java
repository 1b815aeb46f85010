/*
 * Shows a note in a centred panel: a coloured title, a tag and date line, a scrolling body, and a
 * Back button plus an optional website button. Render recomputes the layout each frame and
 * rebuilds the body rows through `build` only when the body width changes. Clicks test the button
 * rectangles against the `px`/`py`/`pw`/`ph` left by the last render. The panel fades and slides
 * in over 320 ms by setting the shared `Ui.GA` during the frame.
 */
package dev.azure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/** A note with a title, a tag and date line, a scrolling body and an optional link to a website. */
public class AzNote extends class_437 {

    final class_437 parent;
    /**
     * `col` tints the rim, glow, title bar, headings and bullets.
     */
    final String ttl, tag, date, url;
    final int col;
    /**
     * Each entry is [type, text, indent]. Gap rows have only two entries, which the renderer never
     * reads as an indent.
     */
    final List<String[]> rows = new ArrayList<String[]>();
    final String body;
    float scroll, targetScroll;
    /**
     * Layout from the last frame, read by the click handler.
     */
    int px, py, pw, ph, bx0, by0, bx1, by1, totalHeight;
    /**
     * Start of the intro animation.
     */
    long openTime = class_156.method_658();
    /**
     * -1 forces `build` on the first frame.
     */
    int lastWidth = -1;

    public AzNote(class_437 parent, String title, String tag, String date, String body, String url, int col) {
        super(class_2561.method_43470(title));
        this.parent = parent;
        this.ttl = title;
        this.tag = tag;
        this.date = date;
        // A null body or url becomes "". An empty url hides the website button.
        this.body = body == null ? "" : body;
        this.url = url == null ? "" : url;
        this.col = col;
    }

    /**
     * Left empty because `method_25394` draws its own background.
     */
    @Override public void method_25420(class_332 g, int mx, int my, float d) { }

    // Splits the body into rows: "g" gap, "h" heading, "p" paragraph, "b" bullet, "c" wrapped continuation.
    void build(int w) {
        rows.clear();
        totalHeight = 0;
        for (String raw : body.split("\n")) {
            // Removes `**` and backtick markers and turns each tab into two spaces.
            String l = raw.replace("**", "").replace("`", "").replace("\t", "  ");
            // A blank line becomes a 6 px gap.
            if (l.isBlank()) { rows.add(new String[]{"g", ""}); totalHeight += 6; continue; }
            String tp = "p";
            String x = l.trim();
            int ind = 0;
            // A leading run of # plus following spaces marks a heading. A "- " or "* " prefix
            // marks a bullet indented 12 px.
            if (x.startsWith("#")) { tp = "h"; x = x.replaceFirst("^#+ *", ""); }
            else if (x.startsWith("- ") || x.startsWith("* ")) { tp = "b"; x = x.substring(2); ind = 12; }
            float z = tp.equals("h") ? 10 : 8.5f;
            String cur = "";
            boolean first = true;
            for (String wd : x.split(" ")) {
                String t = cur.isEmpty() ? wd : cur + " " + wd;
                // Wraps against the width minus the indent. Headings use size 10 and 14 px rows,
                // and other lines use 8.5 and 11 px. A heading that wraps to two rows adds 28.
                if (!cur.isEmpty() && Ui.w(t, z) > w - ind) {
                    rows.add(new String[]{first ? tp : "c", cur, String.valueOf(ind)});
                    first = false;
                    totalHeight += tp.equals("h") ? 14 : 11;
                    cur = wd;
                } else cur = t;
            }
            // Flushes the last partial line, with the same height rules.
            if (!cur.isEmpty()) { rows.add(new String[]{first ? tp : "c", cur, String.valueOf(ind)}); totalHeight += tp.equals("h") ? 14 : 11; }
        }
        lastWidth = w;
    }

    boolean contains(int mx, int my, int x, int y, int w, int h) { return mx >= x && mx < x + w && my >= y && my < y + h; }

    void btn(class_332 g, int mx, int my, int ac, int x, int y, int w, int h, String t, boolean pri) {
        boolean ov = contains(mx, my, x, y, w, h);
        Ui.rr(g, x, y, w, h, 9,
                Ui.al(pri ? ac : Ui.tn(0x120E26), pri ? 0.55f + (ov ? 0.25f : 0) : 0.8f));
        Ui.ro(g, x, y, w, h, 9, Ui.al(pri || ov ? ac : 0xFFFFFF, pri ? 0.9f : (ov ? 0.8f : 0.16f)));
        Ui.ts(g, t, x + (w - Ui.w(t, 9.0f)) / 2f, y + h / 2f - 3.7f, 9.0f, 0xFFFFFF, 1.0f);
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float d) {
        Visuals.bg(g, (class_156.method_658() % 1000000L) / 1000.0f, 1.0f);
        int ac = Hud.ac() & 0x00ffffff;
        // Eases from 0 to 1 over 320 ms. At k=0 the panel sits 10 px lower.
        float k = Ui.ez((class_156.method_658() - openTime) / 320.0f);
        // `Ui.GA` applies to every draw in this frame and is restored to 1.0 at the end.
        Ui.GA = k;
        pw = Math.min(field_22789 - 24, 470);
        ph = Math.min(field_22790 - 20, 330);
        px = (field_22789 - pw) / 2;
        py = (field_22790 - ph) / 2 + Math.round((1 - k) * 10);

        Ui.glow(g, px, py, pw, ph, 14, col, 0.28f);
        Ui.rr(g, px, py, pw, ph, 14, Ui.al(Ui.tn(0x090714), 0.96f));
        Ui.ro(g, px, py, pw, ph, 14, Ui.al(0xFFFFFF, 0.14f));
        Ui.rim(g, px, py, pw, ph, 14, col, 1.0f);

        Ui.rr(g, px + 16, py + 18, 3, 30, 1, Ui.al(col, 1.0f));
        Ui.ts(g, ttl, px + 28, py + 17, 14.0f, 0xFFFFFF, 1.0f);
        String sub = (tag.isEmpty() ? "" : tag + "   ") + date;
        Ui.ts(g, sub, px + 28, py + 36, 8.5f, 0xFFFFFF, 0.5f);
        Ui.rr(g, px + 16, py + 58, pw - 32, 1, 0, Ui.al(0xFFFFFF, 0.08f));

        bx0 = px + 18; bx1 = px + pw - 18; by0 = py + 68; by1 = py + ph - 48;
        // Leaves 10 px beside the text for the scrollbar.
        int w = bx1 - bx0 - 10;
        // Rows are rebuilt only on a width change, such as a window resize.
        if (w != lastWidth) build(w);
        // Maximum scroll is the content overflow, or 0 when everything fits.
        float mxs = Math.max(0, totalHeight - (by1 - by0));
        targetScroll = Math.max(0, Math.min(mxs, targetScroll));
        scroll += (targetScroll - scroll) * 0.35f;
        g.method_44379(bx0 - 2, by0, bx1 + 2, by1);
        float y = by0 - scroll;
        for (String[] r : rows) {
            switch (r[0]) {
                case "g" -> { y += 6; }
                case "h", "p", "b", "c" -> {
                    boolean h = r[0].equals("h");
                    int ind = Integer.parseInt(r[2]);
                    float z = h ? 10 : 8.5f;
                    if (r[0].equals("b")) Ui.rr(g, bx0 + 2, Math.round(y) + 3, 4, 4, 2, Ui.al(col, 1.0f));
                    // Only rows near the visible band are drawn, but `y` always advances so
                    // positions stay fixed.
                    if (y > by0 - 14 && y < by1)
                        Ui.ts(g, r[1], bx0 + (r[0].equals("c") && ind > 0 ? ind : (r[0].equals("b") ? ind : 0)), y, z, h ? Visuals.mix(col, 0xFFFFFF, 0.7f) : 0xFFFFFF, h ? 1.0f : 0.78f);
                    y += h ? 14 : 11;
                }
            }
        }
        g.method_44380();
        if (totalHeight > (by1 - by0)) {
            // Thumb length is view²/total, at least 16. For example, a 214 px view over 428 px of
            // content gives 107.
            int th = Math.max(16, (by1 - by0) * (by1 - by0) / totalHeight);
            // The thumb moves by scroll/mxs along the free track. mxs is positive here because the
            // content is taller than the view.
            int ty = by0 + Math.round((by1 - by0 - th) * (scroll / mxs));
            Ui.rr(g, bx1 + 4, by0, 3, by1 - by0, 1, Ui.al(0xFFFFFF, 0.05f));
            Ui.rr(g, bx1 + 4, ty, 3, th, 1, Ui.al(ac, 0.7f));
        }
        if (rows.isEmpty()) Ui.ts(g, "No details for this one.", bx0, by0 + 4, 9.0f, 0xFFFFFF, 0.45f);
        btn(g, mx, my, ac, px + 18, py + ph - 38, 90, 22, "Back", false);
        if (!url.isEmpty()) btn(g, mx, my, ac, px + pw - 18 - 130, py + ph - 38, 130, 22, "Open the website", true);
        Ui.GA = 1.0f;
    }

    @Override public boolean method_25401(double mx, double my, double sx, double sy) { targetScroll -= (float) sy * 26; return true; }

    @Override
    public boolean method_25402(class_11909 e, boolean dbl) {
        int mx = (int) e.comp_4798(), my = (int) e.comp_4799();
        // These rectangles must match the ones drawn by `btn` in render.
        if (contains(mx, my, px + 18, py + ph - 38, 90, 22)) { Sounds.p("click"); method_25419(); return true; }
        if (!url.isEmpty() && contains(mx, my, px + pw - 18 - 130, py + ph - 38, 130, 22)) {
            Sounds.p("click");
            class_156.method_668().method_670(url);
            return true;
        }
        return super.method_25402(e, dbl);
    }

    @Override
    public boolean method_25404(class_11908 e) {
        // Key code 256 closes the note.
        if (e.comp_4795() == 256) { method_25419(); return true; }
        return super.method_25404(e);
    }

    @Override public boolean method_25421() { return false; }
    @Override public void method_25419() { field_22787.method_1507(parent); }
}
