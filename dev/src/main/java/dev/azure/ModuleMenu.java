/*
 * Draws a full-screen menu with a side bar of module categories and client pages, a search bar, a
 * grid of module cards and a settings overlay for one module. Each render pass recomputes the
 * layout, empties hitBoxes and refills it while drawing. A press is therefore matched against the
 * boxes from the last frame, newest first. Page, search text, open module and the dragged row
 * (act) are fields shared by drawing and input handlers. Keys go first to whatever holds focus,
 * and closing saves config before showing the parent screen again.
 */
package dev.azure;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_10799;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7532;
import net.minecraft.class_8685;

import org.joml.Matrix3x2fStack;

public class ModuleMenu extends class_437 {
    /**
     * Indexed by category number 0 to 4, the same index used for Mod.CT and the five side bar
     * rows; grid clamps the page with Math.min(page, 4) before indexing here.
     */
    static final String[] CATEGORY_ICONS = {"sword", "c_hud", "eye", "c_player", "star"};
    /**
     * Parallel with PAGE_ICONS: entry i labels the side bar row that opens page 5 + i.
     */
    static final String[] PAGE_NAMES = {"Profiles", "Theme", "Options"};
    static final String[] PAGE_ICONS = {"folder", "brush", "sliders"};

    /**
     * One clickable rectangle in screen pixels plus the action it runs; inside treats its right
     * and bottom edges as exclusive.
     */
    record HitBox(int x, int y, int w, int h, Runnable r) {}
    
    final class_437 parent;
    /**
     * The fade factor, zoom, rings and flash of the opening animation are all timed from here.
     */
    final long openTime = class_156.method_658();

    // Pages 0-4 are module categories, 5 profiles, 6 theme, 7 options
    static int savedPage;
    /**
     * Static, so a new menu opens on the page chosen last; openPage writes both fields together.
     */
    int page = savedPage;
    long pageTime = class_156.method_658();
    /**
     * While non-empty, the grid shows matches from every category instead of the current page, and
     * no category is highlighted.
     */
    String query = "";
    boolean searchFocused;

    Mod openModule;
    long openModuleTime;
    /**
     * scroll chases targetScroll by 30% of the gap each frame, while modalScroll is set directly
     * with no easing.
     */
    float scroll, targetScroll, modalScroll;
    // Scroll limit of the module grid or the settings list
    float maxScroll;

    String profileName = "";
    boolean profileFocused;

    String toastText = "";
    long toastTime;

    /**
     * Row that accepted the last press through its ck check; drags feed it the cursor x, and the
     * release saves config and clears it.
     */
    Rows.R act;

    Supplier<class_8685> avatar;
    
    // Checked from last to first on click, so later boxes lie on top
    final List<HitBox> hitBoxes = new ArrayList<>();
    /**
     * Built once; their rx, ry and rw are rewritten on every frame the page is drawn, so a row's
     * hit test follows its latest drawn position.
     */
    final List<Rows.R> themeRows = new ArrayList<>();
    final List<Rows.R> opt = new ArrayList<>();

    /**
     * Written only by layout at the start of each render pass; input handlers read the values from
     * the last frame.
     */
    int panelX, panelY, panelW, panelH, sideW;
    int contentX, contentW, contentY, contentH;
    int modalMaxScroll;

    /**
     * Press position, kept so a row's hit action can pass the exact point to ck after the box has
     * matched.
     */
    int cursorX, cursorY;

    /**
     * Masked to the low 24 bits, so any alpha byte stored under the key is dropped; with nothing
     * stored, 0x3D4BF5 is used.
     */
    static int accentColor() { 
        return Cfg.gi("rb.ac", 0x3D4BF5) & 0xFFFFFF; 
    }

    /**
     * Theme rows read and write config keys through lambdas, so each draw shows the stored value
     * and every change goes straight to Cfg. Colour setters mask to 24 bits, sliders are bounded
     * to 50–100 for opacity, 0–16 for the panel radius and 0–12 for the card radius, and toggles
     * store 1 or 0.
     */
    public ModuleMenu(class_437 screen) {
        super(class_2561.method_43470("Azure"));
        parent = screen;
        
        themeRows.add(new Rows.Cl("Main colour", ModuleMenu::accentColor, v -> Cfg.si("rb.ac", v & 0xFFFFFF)));
        themeRows.add(new Rows.Cl("Panel colour", () -> Cfg.gi("rb.bg", 0x0E1324), v -> Cfg.si("rb.bg", v & 0xFFFFFF)));
        themeRows.add(Rows.sl("Panel opacity", () -> Cfg.gi("rb.op", 92), v -> Cfg.si("rb.op", v), 50, 100, "%"));
        themeRows.add(Rows.sl("GUI radius", () -> Cfg.gi("rb.r", 12), v -> Cfg.si("rb.r", v), 0, 16, ""));
        themeRows.add(Rows.sl("Module radius", () -> Cfg.gi("rb.mr", 6), v -> Cfg.si("rb.mr", v), 0, 12, ""));
        themeRows.add(Rows.tg("Open wave", () -> Cfg.gi("rb.wave", 1) == 1, v -> Cfg.si("rb.wave", v ? 1 : 0)));
        themeRows.add(Rows.tg("Dim the world", () -> Cfg.gi("rb.dim", 1) == 1, v -> Cfg.si("rb.dim", v ? 1 : 0)));
        
        opt.add(new Rows.Kb("Open menu", () -> AzureMod.key).nm());
        // Sets Lic.last to 0 before calling Lic.ok(), then toasts which of the two answers came
        // back.
        opt.add(new Rows.Bt("Licence", "Check again", () -> {
            Lic.last = 0;
            toast(Lic.ok() ? "Reborn licence active" : "checking...");
        }));
        // Saves config before switching, and passes the same parent so the other menu can go back
        // where this one came from.
        opt.add(new Rows.Bt("Classic Azure menu", "Open", () -> {
            Cfg.sv();
            field_22787.method_1507(new AzMenu(parent));
        }));
        opt.add(new Rows.Nt("Link the website: open modsite.example, press log in and type /azure link CODE in chat."));
    }

    @Override
    protected void method_25426() { avatar = AccountSkin.sk(); }
    
    @Override
    public boolean method_25421() { return false; }
    
    /**
     * The render pass shows the text for 2600 ms from toastTime; a new call replaces the text and
     * restarts the timer.
     */
    void toast(String s) { 
        toastText = s; 
        toastTime = class_156.method_658(); 
    }
    
    /**
     * Boxes are appended in draw order, and the press handler walks them from the end, so the one
     * drawn last wins where boxes overlap.
     */
    void hit(int x, int y, int w, int h, Runnable r) { 
        hitBoxes.add(new HitBox(x, y, w, h, r)); 
    }
    
    /**
     * Half-open test: with x = 10 and w = 5, mx from 10 to 14 is inside and 15 is not.
     */
    static boolean inside(int mx, int my, int x, int y, int w, int h) { 
        return mx >= x && mx < x + w && my >= y && my < y + h; 
    }

    /**
     * With a query, every visible module whose name or description contains it, ignoring case, is
     * listed, whatever the page. Without one, only pages below 5 list anything: modules of that
     * category, and on page 4 also modules of other categories flagged wy.
     */
    List<Mod> mods() {
        List<Mod> o = new ArrayList<>();
        String k = query.toLowerCase();
        
        for (Mod m : Mod.ALL) {
            if (!m.vis()) continue;
            
            if (!k.isEmpty()) {
                if (m.nm.toLowerCase().contains(k) || m.ds.toLowerCase().contains(k)) {
                    o.add(m);
                }
            } else if (page < 5 && (m.ct == page || (page == 4 && m.wy && m.ct != 4))) {
                o.add(m);
            }
        }
        return o;
    }

    /**
     * Counts visible modules of category c, where category 4 also takes modules flagged wy; with
     * on set, only those whose on supplier returns true. Locked modules count here, unlike in the
     * total shown by grid.
     */
    int cnt(int c, boolean on) {
        int n = 0;
        for (Mod m : Mod.ALL) {
            if (!m.vis()) continue;
            if (m.ct == c || c == 4 && m.wy) {
                if (!on || m.on.getAsBoolean()) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Locked when the module is marked pd and Tier.paid() is false; grid and card treat a locked
     * module as off even when its on supplier returns true.
     */
    static boolean isLocked(Mod m) { 
        return m.pd && !Tier.paid(); 
    }

    /**
     * Greedy word wrap into at most max lines that are no wider than w at scale z by Ui.w. Each
     * word is tried on the current line. If that overflows and the line has text, the line is
     * flushed and the word starts the next one. A single word wider than w stays alone on its
     * line, only a full last line is passed through Ui.fit, and an empty string yields an empty
     * list.
     */
    List<String> wrap(String s, int w, float z, int max) {
        List<String> o = new ArrayList<>();
        StringBuilder b = new StringBuilder();
        
        for (String wd : s.split(" ")) {
            String t = b.isEmpty() ? wd : b + " " + wd;
            if (Ui.w(t, z) > w && !b.isEmpty()) {
                o.add(b.toString());
                b = new StringBuilder(wd);
                // After max lines are flushed, the rest of the text is dropped; the word just
                // placed in b is not added either, since the size check below fails.
                if (o.size() == max) break;
            } else {
                b = new StringBuilder(t);
            }
        }
        
        if (o.size() < max && !b.isEmpty()) {
            o.add(b.toString());
        }
        
        if (o.size() == max && Ui.w(o.get(max - 1), z) > w) {
            o.set(max - 1, Ui.fit(o.get(max - 1), w));
        }
        return o;
    }

    /**
     * Centres a panel of at most 620 by 350 with a 10 px margin, a side bar of 112 to 140 px, and
     * a content area to its right below a 46 px header. For an 854 × 480 screen: panelW 620,
     * panelH 350, panelX 117, panelY 65, sideW 140, contentX 271, contentW 454, contentY 111,
     * contentH 294.
     */
    void layout() {
        panelW = Math.min(field_22789 - 20, 620);
        panelH = Math.min(field_22790 - 20, 350);
        panelX = (field_22789 - panelW) / 2;
        panelY = (field_22790 - panelH) / 2;
        sideW = Math.max(112, Math.min(140, panelW / 4));
        contentX = panelX + sideW + 14;
        contentW = panelX + panelW - 12 - contentX;
        contentY = panelY + 46;
        contentH = panelY + panelH - 10 - contentY;
    }

    /**
     * Left empty so the default background is skipped; the render pass does its own dimming.
     */
    @Override 
    public void method_25420(class_332 g, int mx, int my, float d) {}
    
    /**
     * Order matters: layout comes first so drawing and boxes share this frame's geometry, and
     * hitBoxes is emptied before any part adds to it. Everything from the panel on is scaled about
     * the screen centre from 0.96 to 1 as k rises, while boxes are stored in unscaled coordinates.
     */
    @Override
    public void method_25394(class_332 g, int mx, int my, float d) {
        layout();
        hitBoxes.clear();
        
        long now = class_156.method_658();
        // k is Ui.ez of the share of 220 ms since opening; it scales most alphas and the zoom
        // below.
        float k = Ui.ez((now - openTime) / 220f);

        int ac = accentColor();
        int bg = Cfg.gi("rb.bg", 0x0E1324) & 0xFFFFFF;
        float op = Cfg.gi("rb.op", 92) / 100f;
        int r = Cfg.gi("rb.r", 12);

        // With dimming on, the screen gets a fill from 0.45 to 0.70 alpha scaled by k; with it
        // off, an opaque fill is drawn only while field_1687 is null.
        if (Cfg.gi("rb.dim", 1) == 1) {
            g.method_25296(0, 0, field_22789, field_22790, 
                Ui.al(0x02030A, 0.45f * k), 
                Ui.al(0x02030A, 0.70f * k));
        } else if (field_22787.field_1687 == null) {
            g.method_25294(0, 0, field_22789, field_22790, 0xFF05060C);
        }
        
        wave(g, now, ac);

        Matrix3x2fStack stack = g.method_51448();
        stack.pushMatrix();
        float z = 0.96f + 0.04f * k;
        stack.translate(field_22789 / 2f, field_22790 / 2f);
        stack.scale(z, z);
        stack.translate(-field_22789 / 2f, -field_22790 / 2f);

        Ui.glow(g, panelX, panelY, panelW, panelH, r, ac, 0.18f * k);
        Ui.rr(g, panelX, panelY, panelW, panelH, r, Ui.al(bg, op * k));
        Ui.rr(g, panelX, panelY, sideW, panelH, r, 
            Ui.al(Visuals.mix(bg, 0xFFFFFF, 0.03f), 0.55f * k));
        Ui.ro(g, panelX, panelY, panelW, panelH, r, Ui.al(0xFFFFFF, 0.07f * k));
        
        side(g, mx, my, ac, k);
        top(g, mx, my, ac, k);

        g.method_44379(contentX - 4, contentY, contentX + contentW + 4, contentY + contentH);
        // Pages 5 to 7 show their own content only while the search is empty; typing a query on
        // them switches to the search grid.
        if (page >= 5 && query.isEmpty()) {
            if (page == 5) prof(g, mx, my, ac, k);
            else rows(g, page == 6 ? themeRows : opt, page == 6 ? "Colours" : "Options", mx, my, ac, k);
        } else {
            grid(g, mx, my, ac, k);
        }
        g.method_44380();

        // Drawn after the content, so its boxes are added later and checked first on a press.
        if (openModule != null) modal(g, mx, my, ac);
        
        if (!toastText.isEmpty() && now - toastTime < 2600) {
            // Full strength until the last 300 ms, then a linear fade: at 2450 ms elapsed, 150 ms
            // remain and a = 0.5.
            float a = Math.min(1f, (2600 - (now - toastTime)) / 300f);
            int tw = Ui.w(toastText) + 24;
            int tx = panelX + (panelW - tw) / 2;
            int ty = panelY + panelH - 30;
            Ui.rr(g, tx, ty, tw, 20, 6, Ui.al(0x0A0D18, 0.95f * a));
            Ui.ro(g, tx, ty, tw, 20, 6, Ui.al(ac, 0.6f * a));
            Ui.cx(g, toastText, tx + tw / 2, ty + 6, 0xFFFFFF, a);
        }

        stack.popMatrix();
    }

    // Expanding rings and an accent flash right after the menu opens
    void wave(class_332 g, long now, int ac) {
        // Skipped when disabled or when EffectBatch.rng is null.
        if (Cfg.gi("rb.wave", 1) != 1 || EffectBatch.rng == null) return;
        
        // far is 1.15 times half the screen diagonal, so the rings reach past the corners.
        float cx = field_22789 / 2f, cy = field_22790 / 2f, far = (float) Math.sqrt(cx * cx + cy * cy) * 1.15f;
        
        for (int i = 0; i < 2; i++) {
            // Two rings, the second starting 110 ms later; each lives 620 ms and is skipped
            // outside 0 < t < 1.
            float t = (now - openTime - i * 110) / 620f;
            if (t <= 0 || t >= 1) continue;
            
            // Ease-out cubic: at t = 0.5, e = 1 − 0.125 = 0.875, so a ring covers most of its
            // travel by half its life while its alpha falls linearly.
            float e = 1f - (float) Math.pow(1 - t, 3);
            // The radius grows from 30 to 30 + far and never drops below 4; the first ring starts
            // at alpha 0.85, the second at 0.45.
            int rr = Math.max(4, Math.round(30 + e * far));
            float a = (1f - t) * (i == 0 ? 0.85f : 0.45f);
            
            g.method_25293(class_10799.field_56883, EffectBatch.rng,
                Math.round(cx - rr), Math.round(cy - rr), 0, 0, rr * 2, rr * 2, 64, 64, 64, 64,
                Ui.al(Visuals.mix(ac, 0xFFFFFF, 0.25f), a));
        }
        
        // A full-screen flash starting at 0.12 alpha and fading linearly to nothing over 260 ms.
        float f = (now - openTime) / 260f;
        if (f < 1) {
            g.method_25294(0, 0, field_22789, field_22790, Ui.al(ac, 0.12f * (1f - f)));
        }
    }

    /**
     * Lays out the side bar top to bottom, advancing y: title, a header with five category rows, a
     * header with three page rows, then a footer near the panel bottom. Each row is 16 px tall on
     * an 18 px pitch and registers a box that calls openPage with its own index.
     */
    void side(class_332 g, int mx, int my, int ac, float k) {
        int x = panelX + 14, y = panelY + 16;
        
        Ui.ts(g, "A Z U R E", x, y, 11f, 0xFFFFFF, k);
        Ui.ts(g, Tier.nm().toLowerCase(), x, y + 13, 7.5f, 
            Visuals.mix(ac, 0xFFFFFF, 0.5f), 0.8f * k);
        
        y += 40;
        Icons.dr(g, "layers", x + 6, y + 6, 12, Ui.al(0xFFFFFF, k));
        Ui.ts(g, "Modules", x + 18, y + 1, 10f, 0xFFFFFF, k);
        y += 18;
        
        g.method_25294(x + 5, y, x + 6, y + 5 * 18 - 2, Ui.al(0xFFFFFF, 0.08f * k));
        
        for (int i = 0; i < 5; i++) {
            // A category shows as selected only while the search is empty, since a query replaces
            // the page's content.
            boolean s = page == i && query.isEmpty();
            boolean h = inside(mx, my, x + 8, y, sideW - 30, 16);
            
            if (s || h) {
                Ui.rr(g, x + 8, y, sideW - 30, 16, 5, 
                    Ui.al(s ? ac : 0xFFFFFF, s ? 0.16f : 0.05f));
            }
            if (s) {
                g.method_25294(x + 4, y + 3, x + 7, y + 13, Ui.al(ac, k));
            }
            
            Icons.dr(g, CATEGORY_ICONS[i], x + 20, y + 8, 10, 
                Ui.al(s ? Visuals.mix(ac, 0xFFFFFF, 0.35f) : 0xFFFFFF, (s ? 1f : 0.7f) * k));
            Ui.ts(g, Mod.CT[i], x + 30, y + 4, 9f, 0xFFFFFF, (s ? 1f : 0.75f) * k);
            
            // Badge of enabled modules in the category, hidden when the count is zero.
            int n = cnt(i, true);
            if (n > 0) {
                String ns = String.valueOf(n);
                int nx = x + sideW - 26 - Ui.w(ns, 7.5f);
                Ui.rr(g, nx - 9, y + 6, 4, 4, 2, Ui.al(ac, k));
                Ui.ts(g, ns, nx, y + 5, 7.5f, 0xFFFFFF, 0.6f * k);
            }
            
            int c = i; 
            hit(x + 8, y, sideW - 30, 16, () -> openPage(c));
            y += 18;
        }
        
        y += 10;
        Icons.dr(g, "gear", x + 6, y + 6, 12, Ui.al(0xFFFFFF, k));
        Ui.ts(g, "Client", x + 18, y + 1, 10f, 0xFFFFFF, k);
        y += 18;
        
        g.method_25294(x + 5, y, x + 6, y + 3 * 18 - 2, Ui.al(0xFFFFFF, 0.08f * k));
        
        for (int i = 0; i < 3; i++) {
            boolean s = page == 5 + i;
            boolean h = inside(mx, my, x + 8, y, sideW - 30, 16);
            
            if (s || h) {
                Ui.rr(g, x + 8, y, sideW - 30, 16, 5, 
                    Ui.al(s ? ac : 0xFFFFFF, s ? 0.16f : 0.05f));
            }
            if (s) {
                g.method_25294(x + 4, y + 3, x + 7, y + 13, Ui.al(ac, k));
            }
            
            Icons.dr(g, PAGE_ICONS[i], x + 20, y + 8, 10, 
                Ui.al(s ? Visuals.mix(ac, 0xFFFFFF, 0.35f) : 0xFFFFFF, (s ? 1f : 0.7f) * k));
            Ui.ts(g, PAGE_NAMES[i], x + 30, y + 4, 9f, 0xFFFFFF, (s ? 1f : 0.75f) * k);
            
            int c = 5 + i; 
            hit(x + 8, y, sideW - 30, 16, () -> openPage(c));
            y += 18;
        }
        
        // True when neither Tier.paid() nor Tier.lite() holds; it switches the footer to the
        // licence message in red.
        boolean bad = !Tier.paid() && !Tier.lite();
        String hd = bad ? "LICENCE" : "WELCOME";
        String bd = bad 
            ? (Lic.msg.isEmpty() ? "checking your licence..." : Lic.msg)
            : "thanks for using Azure Reborn. right shift closes the menu.";
            
        // The footer sits 62 px above the panel bottom and is skipped when it would overlap the
        // last page row, as on short screens; its text wraps to at most four lines.
        int by = panelY + panelH - 62;
        if (by > y + 6) {
            int hc = bad ? 0xFF5A6E : Visuals.mix(ac, 0xFFFFFF, 0.4f);
            Icons.dr(g, bad ? "warn" : "info", x + 6, by + 5, 10, Ui.al(hc, k));
            Ui.ts(g, hd, x + 16, by + 1, 8.5f, hc, k);
            
            int ly = by + 15;
            for (String l : wrap(bd, sideW - 28, 7.5f, 4)) {
                Ui.ts(g, l, x, ly, 7.5f, bad ? 0xFFB4BE : 0xFFFFFF, (bad ? 0.9f : 0.55f) * k);
                ly += 10;
            }
        }
    }

    /**
     * Search box, bell button, player name, date and head along the top of the content area, with
     * a rule under them at panelY + 41.
     */
    void top(class_332 g, int mx, int my, int ac, float k) {
        // The search box takes contentW minus 150, but never less than 120 px.
        int y = panelY + 12, sx = contentX, bw = Math.max(120, contentW - 150);
        
        boolean h = inside(mx, my, sx, y, bw, 24);
        Ui.rr(g, sx, y, bw, 24, 7, 
            Ui.al(0xFFFFFF, (searchFocused ? 0.09f : 0.05f + (h ? 0.02f : 0f)) * k));
        Ui.ro(g, sx, y, bw, 24, 7, 
            Ui.al(searchFocused ? ac : 0xFFFFFF, (searchFocused ? 0.7f : 0.08f) * k));
        
        Icons.dr(g, "search", sx + 13, y + 12, 11, Ui.al(0xFFFFFF, 0.7f * k));
        boolean bl = class_156.method_658() / 500 % 2 == 0;
        String st = query.isEmpty() && !searchFocused ? "Search modules..." : query + (searchFocused && bl ? "_" : "");
        Ui.ts(g, Ui.fit(st, bw - 70), sx + 24, y + 8, 9f, 0xFFFFFF, 
            (query.isEmpty() && !searchFocused ? 0.45f : 1f) * k);
        
        String kc = "Ctrl F";
        int kw = Ui.w(kc, 7.5f) + 10;
        Ui.rr(g, sx + bw - kw - 6, y + 5, kw, 14, 4, Ui.al(0xFFFFFF, 0.07f * k));
        Ui.ts(g, kc, sx + bw - kw - 1, y + 8, 7.5f, 0xFFFFFF, 0.55f * k);
        // Only sets focus; the press handler has cleared every focus just before running this box.
        hit(sx, y, bw, 24, () -> searchFocused = true);
        
        int bx = sx + bw + 8;
        Ui.rr(g, bx, y, 24, 24, 7, Ui.al(0xFFFFFF, (inside(mx, my, bx, y, 24, 24) ? 0.09f : 0.05f) * k));
        Icons.dr(g, "bell", bx + 12, y + 12, 11, Ui.al(0xFFFFFF, 0.8f * k));
        
        // Red dot under the same condition as the side bar's licence footer; the bell opens the
        // options page.
        if (!Tier.paid() && !Tier.lite()) {
            Ui.rr(g, bx + 16, y + 4, 5, 5, 3, Ui.al(0xFF5A6E, k));
        }
        hit(bx, y, 24, 24, () -> openPage(7));

        String nm = field_22787.method_1548().method_1676();
        String dt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("d MMM yyyy, HH:mm"));
        
        int fx = panelX + panelW - 12 - 22;
        if (avatar != null)
            class_7532.method_44443(g, avatar.get(), fx, y + 1, 22, Ui.al(0xFFFFFF, k));
        Ui.ts(g, nm, fx - 6 - Ui.w(nm, 9.5f), y + 2, 9.5f, 0xFFFFFF, k);
        Ui.ts(g, dt, fx - 6 - Ui.w(dt, 7f), y + 14, 7f, 0xFFFFFF, 0.5f * k);
        
        g.method_25294(contentX, panelY + 41, contentX + contentW, panelY + 42, Ui.al(0xFFFFFF, 0.06f * k));
    }

    /**
     * Changing page clears the query, scroll, open module and both text focuses, and restarts the
     * stagger timer.
     */
    void openPage(int p) {
        page = p; savedPage = p; query = ""; searchFocused = false;
        targetScroll = 0; scroll = 0; pageTime = class_156.method_658();
        openModule = null; profileFocused = false;
    }

    /**
     * Delay of 22 ms per item, capped at item 14: item 3 starts 66 ms after the page change, and
     * items 14 and on all start at 308 ms.
     */
    float stagger(int i) { 
        return Ui.ez((class_156.method_658() - pageTime - Math.min(i, 14) * 22) / 220f); 
    }

    /**
     * Shows the current category or the search results as two columns of 52 px cards with an 8 px
     * gap. Scroll limits are computed here each frame, so the wheel handler clamps against the
     * previous frame's list.
     */
    void grid(class_332 g, int mx, int my, int ac, float k) {
        List<Mod> ms = mods();
        int y = contentY + 6;
        // Math.min keeps the index in range when a query is typed on pages 5 to 7.
        String tl = query.isEmpty() ? Mod.CT[Math.min(page, 4)] : "Search";
        
        Icons.dr(g, query.isEmpty() ? CATEGORY_ICONS[Math.min(page, 4)] : "search", 
            contentX + 8, y + 8, 13, Ui.al(Visuals.mix(ac, 0xFFFFFF, 0.3f), k));
        Ui.ts(g, tl, contentX + 20, y + 2, 13f, 0xFFFFFF, k);
        Ui.ts(g, ms.size() + " modules", contentX + 26 + Ui.w(tl, 13f), y + 5, 8f, 0xFFFFFF, 0.5f * k);
        
        int on = 0;
        for (Mod m : ms) {
            // Counts only enabled modules that are not locked, matching the cards drawn as on.
            if (m.on.getAsBoolean() && !isLocked(m)) on++;
        }
        
        String os = on + " on";
        int ow = Ui.w(os, 8f) + 22;
        Ui.rr(g, contentX + contentW - ow, y, ow, 18, 6, Ui.al(ac, 0.14f * k));
        Ui.ro(g, contentX + contentW - ow, y, ow, 18, 6, Ui.al(ac, 0.35f * k));
        Ui.rr(g, contentX + contentW - ow + 7, y + 7, 4, 4, 2, Ui.al(ac, k));
        Ui.ts(g, os, contentX + contentW - ow + 15, y + 5, 8f, 0xFFFFFF, k);
        
        g.method_25294(contentX, y + 24, contentX + contentW, y + 25, Ui.al(0xFFFFFF, 0.05f * k));
        
        int top = y + 32, gap = 8, w = (contentW - gap) / 2, h = 52, mr = Cfg.gi("rb.mr", 6);
        scroll += (targetScroll - scroll) * 0.3f;
        int rows = (ms.size() + 1) / 2;
        // rows is the module count halved and rounded up; with 7 modules, 4 rows of 60 px make 240
        // px, and maxScroll is whatever exceeds the space below top.
        maxScroll = Math.max(0, rows * (h + gap) - (contentY + contentH - top));
        // Clamped after maxScroll is known, so a list that shrank, as after typing, pulls the
        // target back into range.
        targetScroll = Math.max(0, Math.min(targetScroll, maxScroll));

        g.method_44379(contentX - 4, top - 2, contentX + contentW + 4, contentY + contentH);
        for (int i = 0; i < ms.size(); i++) {
            Mod m = ms.get(i);
            float a = stagger(i) * k;
            int x = contentX + (i % 2) * (w + gap);
            // Cards slide up 6 px while their stagger goes from 0 to 1.
            int yy = top + (i / 2) * (h + gap) - Math.round(scroll) + Math.round((1f - stagger(i)) * 6);
            // Cards fully out of view are neither drawn nor given boxes, so they cannot be
            // clicked.
            if (yy + h >= top && yy <= contentY + contentH) {
                card(g, m, x, yy, w, h, mr, mx, my, ac, a, top);
            }
        }
        g.method_44380();

        if (ms.isEmpty()) {
            Ui.cx(g, query.isEmpty() ? "No modules here yet" : "Nothing found", 
                contentX + contentW / 2, top + 50, 0xFFFFFF, 0.5f * k);
        }
    }

    /**
     * Draws one module card and registers its boxes: the whole card first, then the settings icon,
     * which therefore wins where they overlap.
     */
    void card(class_332 g, Mod m, int x, int y, int w, int h, int mr, int mx, int my, int ac, float a, int top) {
        boolean on = m.on.getAsBoolean() && !isLocked(m);
        boolean l = isLocked(m);
        // Hover needs the cursor below the grid's top edge, so a card scrolled under the header
        // does not light up, and is off while an overlay is open.
        boolean hv = inside(mx, my, x, y, w, h) && my >= top && openModule == null;
        
        int base = on ? Visuals.mix(0x161C3A, ac, 0.22f) : 0x141A2E;
        Ui.rr(g, x, y, w, h, mr, Ui.al(base, (0.85f + (hv ? 0.1f : 0)) * a));
        
        if (on) Ui.gloss(g, x, y, w, h, mr, ac, 0.1f * a);
        Ui.ro(g, x, y, w, h, mr, Ui.al(hv ? ac : 0xFFFFFF, (hv ? 0.5f : 0.06f) * a));
        
        int tx = x + 12;
        Ui.ts(g, Ui.fit(m.nm, w - 84), tx, y + 10, 10.5f, 0xFFFFFF, 
            (l ? 0.5f : 1) * a);
        
        int ly = y + 26;
        for (String s : wrap(m.ds, w - 84, 7.5f, 2)) {
            Ui.ts(g, s, tx, ly, 7.5f, 0xFFFFFF, (l ? 0.35f : 0.55f) * a);
            ly += 10;
        }

        int sx = x + w - 34, sy = y + 9;
        // A locked card gets only a box that shows a toast; returning here skips the switch, the
        // toggle box and the settings icon.
        if (l) {
            Ui.rr(g, sx - 2, sy, 28, 16, 5, Ui.al(0xFFFFFF, 0.06f * a));
            Icons.dr(g, "lock", sx + 12, sy + 8, 10, Ui.al(0xFFFFFF, 0.7f * a));
            hit(x, y, w, h, () -> toast("this is a Reborn module, get a licence on modsite.example"));
            return;
        }
        
        float kk = on ? 1f : 0f;
        Ui.rr(g, sx, sy, 28, 16, 6, Ui.al(on ? ac : 0x2A3150, a));
        if (on) Ui.glow(g, sx, sy, 28, 16, 6, ac, 0.5f * a);
        
        int kx = sx + 3 + Math.round(12 * kk);
        Ui.rr(g, kx, sy + 3, 10, 10, 3, Ui.al(on ? 0x0B0E1C : 0xC9CEDD, a));
        
        // In category 4, a module with a go action and no settings runs go instead of toggling;
        // any other click flips its state through put and saves config at once.
        hit(x, y, w, h, () -> {
            if (m.go != null && m.ct == 4 && m.st.isEmpty()) {
                m.go.run(); 
                return;
            }
            m.put(!m.on.getAsBoolean()); 
            Cfg.sv();
        });
        
        // The settings icon appears when there are settings or a go action; with no settings it
        // runs go, otherwise it opens the overlay with a fresh timer and scroll.
        boolean has = !m.st.isEmpty() || m.go != null;
        if (has) {
            int gx = sx - 22; 
            boolean gh = inside(mx, my, gx - 2, sy - 1, 18, 18);
            Icons.dr(g, "sliders", gx + 7, sy + 8, 11, Ui.al(0xFFFFFF, (gh ? 1f : 0.55f) * a));
            hit(gx - 2, sy - 1, 18, 18, () -> {
                if (m.go != null && m.st.isEmpty()) {
                    m.go.run();
                } else {
                    openModule = m; 
                    openModuleTime = class_156.method_658(); 
                    modalScroll = 0;
                }
            });
        }
    }

    /**
     * Overlay listing openModule's settings rows, centred in the content area over a dark
     * backdrop; it fades and slides in over 160 ms from openModuleTime.
     */
    void modal(class_332 g, int mx, int my, int ac) {
        float a = Ui.ez((class_156.method_658() - openModuleTime) / 160f);
        g.method_25294(contentX - 4, contentY, contentX + contentW + 4, contentY + contentH, Ui.al(0x05070F, 0.55f * a));
        
        int w = Math.min(contentW - 30, 300), tot = 0;
        for (Rows.R r : openModule.st) tot += r.h + 4;
        // Height is 44 for the header, the rows' total or at least 20, plus 8, capped at contentH
        // − 10; three 20 px rows give tot 72 and h 124.
        int h = Math.min(contentH - 10, 44 + Math.max(tot, 20) + 8);
        int x = contentX + (contentW - w) / 2;
        int y = contentY + (contentH - h) / 2 + Math.round((1f - a) * 8);
        int r = Cfg.gi("rb.mr", 6) + 2;
        
        Ui.glow(g, x, y, w, h, r, ac, 0.25f * a);
        Ui.rr(g, x, y, w, h, r, Ui.al(0x0C1022, 0.98f * a));
        Ui.ro(g, x, y, w, h, r, Ui.al(0xFFFFFF, 0.10f * a));
        Ui.ts(g, openModule.nm, x + 14, y + 12, 11f, 0xFFFFFF, a);
        
        // Backdrop closes the modal, the modal body swallows clicks; both lie under its controls
        hit(contentX - 4, contentY, contentW + 8, contentH, () -> openModule = null);
        hit(x, y, w, h, () -> {}); 
        
        boolean xh = inside(mx, my, x + w - 26, y + 8, 18, 18);
        Icons.dr(g, "x", x + w - 17, y + 17, 10, Ui.al(0xFFFFFF, (xh ? 1f : 0.6f) * a));
        // Added after the backdrop and body boxes and before the rows, so the close button beats
        // both.
        hit(x + w - 26, y + 8, 18, 18, () -> openModule = null);
        
        int ly = y + 32; 
        g.method_25294(x + 14, ly, x + w - 14, ly + 1, Ui.al(0xFFFFFF, 0.08f * a));
        
        int y0r = ly + 6, y1r = y + h - 6; 
        // Recomputed and clamped each frame, so a shorter row list cannot leave the overlay
        // scrolled past its end.
        modalMaxScroll = Math.max(0, tot - (y1r - y0r));
        modalScroll = Math.max(0, Math.min(modalScroll, modalMaxScroll));
        
        g.method_44379(x, y0r, x + w, y1r);
        int yy = y0r - Math.round(modalScroll);
        for (Rows.R rr : openModule.st) {
            // Positions are written for every row; only rows overlapping the clip band are drawn
            // and given a box.
            rr.rx = x + 8; rr.ry = yy; rr.rw = w - 16;
            if (yy + rr.h > y0r && yy < y1r) row(g, rr, mx, my, ac, a, y0r, y1r);
            yy += rr.h + 4;
        }
        g.method_44380();
    }

    /**
     * Draws one settings row at its stored position and, unless it is a Pv, registers a box that
     * hands the press to the row.
     */
    void row(class_332 g, Rows.R r, int mx, int my, int ac, float a, int c0, int c1) {
        boolean ov = inside(mx, my, r.rx, r.ry, r.rw, r.h) && my >= c0 && my < c1;
        r.hv += ((ov ? 1f : 0f) - r.hv) * 0.3f;
        
        // Nt rows are plain text, wrapped to three lines, with no hover tint and no box.
        if (r instanceof Rows.Nt) {
            int ly = r.ry + 4;
            for (String s : wrap(r.lb, r.rw - 8, 8f, 3)) {
                Ui.ts(g, s, r.rx + 4, ly, 8f, 0xFFFFFF, 0.45f * a);
                ly += 10;
            }
            return;
        }
        
        if (r.hv > 0.02f) {
            Ui.rr(g, r.rx, r.ry, r.rw, r.h, 6, Ui.al(0xFFFFFF, 0.04f * r.hv * a));
        }
        
        // Cl, Sw and Ed rows put the label near the top and reserve 20 px; others centre it and
        // reserve room for the control: the slider's tw() + 54, 140 for Ch, 84 otherwise.
        boolean two = r instanceof Rows.Cl || r instanceof Rows.Sw || r instanceof Rows.Ed;
        if (!(r instanceof Rows.Pv)) {
            Ui.ts(g, Ui.fit(r.lb, 
                r.rw - (two ? 20 : (r instanceof Rows.Sl sl ? sl.tw() + 54 : (r instanceof Rows.Ch ? 140 : 84)))), 
                r.rx + 6, two ? r.ry + 8 : r.ry + (r.h - 9) / 2f, 9.5f, 0xFFFFFF, 0.92f * a);
        }
        
        r.dr(g, r.rx, r.ry, r.rw, mx, my, ac);
        
        // Added only while the cursor's y lies in the clip band, and cut to the band, so a
        // half-hidden row catches presses only in its visible part.
        if (!(r instanceof Rows.Pv) && my >= c0 && my < c1) {
            Rows.R rr = r;
            hitBoxes.add(new HitBox(Math.max(r.rx, 0), Math.max(r.ry, c0), r.rw, Math.min(r.ry + r.h, c1) - Math.max(r.ry, c0), 
                () -> { 
                    // The row decides through ck whether the press hit its control; if so it
                    // becomes act and receives later drags.
                    if (rr.ck(cursorX, cursorY)) act = rr; 
                }));
        }
    }

    /**
     * Framed list of rows under a centred title, at most 420 px wide and as tall as its rows plus
     * 36, capped by the content height. It shares scroll, targetScroll and maxScroll with the
     * grid, and openPage resets them on a page change.
     */
    void rows(class_332 g, List<Rows.R> l, String tl, int mx, int my, int ac, float k) {
        int x = contentX + 4, w = Math.min(contentW - 8, 420), y = contentY + 8;
        int tot = 0;
        for (Rows.R r : l) tot += r.h + 4;
        int h = Math.min(contentH - 16, tot + 36);
        
        Ui.rr(g, x, y, w, h, Cfg.gi("rb.mr", 6) + 2, Ui.al(0x0B0F1F, 0.6f * k));
        Ui.ro(g, x, y, w, h, Cfg.gi("rb.mr", 6) + 2, Ui.al(0xFFFFFF, 0.07f * k));
        
        int tw = Ui.w(tl, 8.5f);
        g.method_25294(x + 14, y + 15, x + w / 2 - tw / 2 - 8, y + 16, Ui.al(0xFFFFFF, 0.1f * k));
        g.method_25294(x + w / 2 + tw / 2 + 8, y + 15, x + w - 14, y + 16, Ui.al(0xFFFFFF, 0.1f * k));
        Ui.ts(g, tl, x + w / 2f - tw / 2f, y + 11, 8.5f, 0xFFFFFF, 0.6f * k);
        
        scroll += (targetScroll - scroll) * 0.3f;
        maxScroll = Math.max(0, tot - (h - 36));
        targetScroll = Math.max(0, Math.min(targetScroll, maxScroll));
        
        int c0 = y + 28, c1 = y + h - 6;
        g.method_44379(x, c0, x + w, c1);
        int yy = c0 - Math.round(scroll);
        for (Rows.R r : l) {
            r.rx = x + 8; r.ry = yy; r.rw = w - 16;
            if (yy + r.h > c0 && yy < c1) row(g, r, mx, my, ac, k, c0, c1);
            yy += r.h + 4;
        }
        g.method_44380();
    }

    /**
     * Name field and Save button, then one row per stored profile with Load and delete buttons.
     */
    void prof(class_332 g, int mx, int my, int ac, float k) {
        int x = contentX, y = contentY + 8, bw = 64, iw = contentW - bw - 8;
        
        Ui.rr(g, x, y, iw, 24, 7, Ui.al(0xFFFFFF, (profileFocused ? 0.08f : 0.05f) * k));
        Ui.ro(g, x, y, iw, 24, 7, Ui.al(profileFocused ? ac : 0xFFFFFF, (profileFocused ? 0.7f : 0.08f) * k));
        Icons.dr(g, "plus", x + 13, y + 12, 10, Ui.al(0xFFFFFF, 0.6f * k));
        
        boolean bl = class_156.method_658() / 500 % 2 == 0;
        Ui.ts(g, profileName.isEmpty() && !profileFocused 
            ? "New profile name..." 
            : profileName + (profileFocused && bl ? "_" : ""), x + 24, y + 8, 9f, 0xFFFFFF, 
            (profileName.isEmpty() && !profileFocused ? 0.45f : 1f) * k);
        hit(x, y, iw, 24, () -> profileFocused = true);
        
        int sx = x + iw + 8;
        boolean sh = inside(mx, my, sx, y, bw, 24);
        Ui.rr(g, sx, y, bw, 24, 7, Ui.al(Visuals.mix(ac, 0xFFFFFF, sh ? 0.12f : 0f), k));
        Icons.dr(g, "download", sx + 14, y + 12, 10, Ui.al(0xFFFFFF, k));
        Ui.ts(g, "Save", sx + 24, y + 8, 9f, 0xFFFFFF, k);
        hit(sx, y, bw, 24, this::psave);

        int yy = y + 34;
        List<String> ns = Profiles.names();
        
        for (int i = 0; i < ns.size(); i++) {
            String n = ns.get(i);
            float a = stagger(i) * k;
            // The list does not scroll: the first profile that would cross the content bottom ends
            // the loop, and later ones are not shown.
            if (yy + 28 > contentY + contentH) break;
            
            Ui.rr(g, x, yy, contentW, 28, Cfg.gi("rb.mr", 6), Ui.al(0x141A2E, 0.85f * a));
            Ui.ro(g, x, yy, contentW, 28, Cfg.gi("rb.mr", 6), Ui.al(0xFFFFFF, 0.06f * a));
            Icons.dr(g, "list", x + 14, yy + 14, 11, Ui.al(Visuals.mix(ac, 0xFFFFFF, 0.3f), a));
            Ui.ts(g, Ui.fit(n, contentW - 150), x + 28, yy + 10, 9.5f, 0xFFFFFF, a);
            
            int lx = x + contentW - 92; 
            boolean lh = inside(mx, my, lx, yy + 5, 56, 18);
            Ui.rr(g, lx, yy + 5, 56, 18, 5, 
                Ui.al(Visuals.mix(ac, 0xFFFFFF, lh ? 0.12f : 0f), a));
            Ui.cx(g, "Load", lx + 28, yy + 10, 0xFFFFFF, a);
            hit(lx, yy + 5, 56, 18, () -> toast(Profiles.load(n) ? "loaded " + n : "could not load " + n));
            
            int dx = x + contentW - 30; 
            boolean dh = inside(mx, my, dx, yy + 5, 22, 18);
            Ui.rr(g, dx, yy + 5, 22, 18, 5, Ui.al(0xFF5A6E, (dh ? 0.35f : 0.15f) * a));
            Icons.dr(g, "trash", dx + 11, yy + 14, 10, Ui.al(0xFF8A98, a));
            // Deletes at once, with no confirmation step.
            hit(dx, yy + 5, 22, 18, () -> { 
                Profiles.del(n); 
                toast("deleted " + n); 
            });
            
            yy += 34;
        }

        if (ns.isEmpty()) {
            Ui.cx(g, "No profiles yet, type a name and press save", 
                contentX + contentW / 2, yy + 20, 0xFFFFFF, 0.45f * k);
        }
        
        Ui.ts(g, "Autosave keeps your current setup, profiles are snapshots.", 
            x, contentY + contentH - 12, 7.5f, 0xFFFFFF, 0.4f * k);
    }

    /**
     * After trimming, keeps only letters, digits, spaces, underscores and hyphens, so "my/pvp!"
     * becomes "mypvp". A name that ends up empty saves nothing and keeps the field focused.
     */
    void psave() {
        String n = profileName.trim().replaceAll("[^A-Za-z0-9 _-]", "");
        if (n.isEmpty()) {
            profileFocused = true; 
            return;
        }
        
        Profiles.save(n); 
        toast("saved " + n); 
        profileName = ""; 
        profileFocused = false;
    }

    /**
     * A key-bind row waiting for input takes the mouse button as its binding. Otherwise every
     * focus is cleared, and for button 0 the newest box under the cursor runs. A press outside the
     * panel that hits no box closes the menu, and every press is reported handled.
     */
    @Override
    public boolean method_25402(class_11909 event, boolean doubled) {
        int mx = (int) event.comp_4798(), my = (int) event.comp_4799(); 
        cursorX = mx; 
        cursorY = my;
        
        // Any button is taken here, button 0 included, before the boxes are checked.
        if (Rows.Kb.foc != null) { 
            Rows.Kb.foc.bindm(event.method_74245()); 
            Rows.Kb.foc = null; 
            return true; 
        }
        
        // Cleared before the boxes run, so a press on empty space unfocuses everything, while the
        // search and profile boxes set their focus again.
        Rows.Ed.foc = null; 
        Rows.Sl.foc = null; 
        searchFocused = false; 
        profileFocused = false;
        
        if (event.method_74245() == 0) {
            for (int i = hitBoxes.size() - 1; i >= 0; i--) {
                HitBox h = hitBoxes.get(i);
                if (inside(mx, my, h.x, h.y, h.w, h.h)) { 
                    h.r.run(); 
                    return true; 
                }
            }
            // Reached only when no box matched; a press on empty space inside the panel does
            // nothing.
            if (!inside(mx, my, panelX, panelY, panelW, panelH)) method_25419();
        }
        return true;
    }

    @Override
    public boolean method_25403(class_11909 event, double dx, double dy) { 
        if (act != null) act.dg((int) event.comp_4798()); 
        return true; 
    }
    
    /**
     * Config is saved once at the end of a drag rather than on every move.
     */
    @Override
    public boolean method_25406(class_11909 event) { 
        if (act != null) Cfg.sv(); 
        act = null; 
        return super.method_25406(event); 
    }
    
    /**
     * With the overlay open, it scrolls directly by 18 px per unit of sy; otherwise it moves
     * targetScroll by 28 px and the next frames ease toward it. A wheel step of sy = 1 lowers the
     * target by 28, toward the top.
     */
    @Override
    public boolean method_25401(double mx, double my, double sx, double sy) {
        if (openModule != null) {
            modalScroll = Math.max(0, Math.min(modalMaxScroll, modalScroll - (float) sy * 18));
        } else {
            targetScroll = Math.max(0, Math.min(maxScroll, targetScroll - (float) sy * 28));
        }
        return true;
    }
    
    @Override
    public boolean method_25400(class_11905 event) {
        String s = event.method_74226();
        
        if (Rows.Ed.foc != null) {
            if (!s.isEmpty() && s.charAt(0) >= 32) {
                Rows.Ed.foc.ch(s);
            }
            return true;
        }
        
        // A focused slider takes every non-empty input, control codes included, through the static
        // Rows.Sl.ch.
        if (Rows.Sl.foc != null) {
            if (!s.isEmpty()) Rows.Sl.ch(s);
            return true;
        }
        
        if (!s.isEmpty() && s.charAt(0) >= 32) {
            // Codes below 32 are ignored. The query is capped at 32 characters and each new one
            // jumps the grid back to the top; the profile name is capped at 24.
            if (searchFocused && query.length() < 32) { 
                query += s; 
                targetScroll = 0; 
                scroll = 0; 
            } else if (profileFocused && profileName.length() < 24) {
                profileName += s;
            }
            return true;
        }
        return true;
    }
    
    /**
     * Keys go to the first owner that applies: a focused slider, a key-bind row awaiting a key, a
     * focused text row, Ctrl+F, the search field, the profile field, the open overlay, then the
     * menu's open key.
     */
    @Override
    public boolean method_25404(class_11908 event) {
        int k = event.comp_4795();
        
        // A focused slider swallows every key, so Escape cannot close the menu while it has focus.
        if (Rows.Sl.foc != null) {
            Rows.Sl.key(k); 
            return true;
        }
        
        if (Rows.Kb.foc != null) { 
            Rows.Kb.foc.bind(k); 
            Rows.Kb.foc = null; 
            Cfg.sv(); 
            return true; 
        }
        
        // 259 backspace, 256 escape, 257 enter
        if (Rows.Ed.foc != null) {
            if (k == 259) Rows.Ed.foc.bk();
            else if (k == 256 || k == 257) Rows.Ed.foc = null;
            return true;
        }
        
        // Ctrl+F focuses the search field
        if (k == 70 && (event.comp_4797() & 2) != 0) { 
            searchFocused = true; 
            profileFocused = false; 
            return true; 
        }
        
        if (searchFocused) {
            if (k == 259 && !query.isEmpty()) query = query.substring(0, query.length() - 1);
            else if (k == 256) { 
                // Escape first clears a non-empty query, and unfocuses only on a second press once
                // the query is empty.
                if (query.isEmpty()) searchFocused = false; 
                else query = ""; 
            } else if (k == 257) { 
                searchFocused = false; 
            }
            return true;
        }
        
        // Enter calls psave, which keeps focus when the cleaned name is empty.
        if (profileFocused) {
            if (k == 259 && !profileName.isEmpty()) profileName = profileName.substring(0, profileName.length() - 1);
            else if (k == 257) psave(); 
            else if (k == 256) { 
                profileFocused = false; 
            }
            return true;
        }
        
        if (openModule != null && k == 256) { 
            openModule = null; 
            return true; 
        }
        
        // The key that opens the menu also closes it; any other key goes to the superclass.
        if (AzureMod.key != null && AzureMod.key.method_1417(event)) { 
            method_25419(); 
            return true; 
        }
        
        return super.method_25404(event);
    }
    
    /**
     * Saves config and shows the parent screen again; both the open key and a press outside the
     * panel end here.
     */
    @Override 
    public void method_25419() { 
        Cfg.sv(); 
        field_22787.method_1507(parent); 
    }
}
