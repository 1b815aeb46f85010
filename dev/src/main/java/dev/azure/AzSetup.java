/*
 * Runs a multi-step setup wizard inside one centred panel. Steps 0 to 3 and the last step are
 * drawn by their own methods; the steps in between are grids of on/off options. Each render clears
 * and refills a list of hit zones, and a mouse click scans that list backwards and runs the first
 * matching action. Option choices are held in the selected map, seeded from Mod.live, and are
 * written to the modules only in finish, which Skip, Done and closing all call. Colour,
 * background, menu style, server layout and key choices are stored at once when clicked.
 */
package dev.azure;

import dev.lorlenor.Accent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;

import org.joml.Matrix3x2fStack;

/**
 * Keeps wizard state between frames: the current step, the pending option choices, and the hit
 * zones and scale from the most recent render.
 */
public class AzSetup extends class_437 {

    // accent colours offered on the first step
    static final int[] accentColors = {0x4AA8FF, 0x8B5CF6, 0x6366F1, 0x06B6D4, 0x10B981, 0xF59E0B, 0xEF4444, 0xEC4899};

    /**
     * A single toggle on an option page. finish passes id to Mod.get, so the choice only takes
     * effect when a module with that id exists.
     */
    static class SetupOption {
        String id;
        String label;
        String description;

        SetupOption(String i, String l, String d) {
            id = i;
            label = l;
            description = d;
        }
    }

    /**
     * The four leading pages and the final page have no options, because their bodies are drawn by
     * step index rather than from this list.
     */
    static class SetupPage {
        String title;
        String subtitle;
        List<SetupOption> options = new ArrayList<SetupOption>();

        SetupPage(String t, String s, SetupOption... os) {
            title = t;
            subtitle = s;
            for (SetupOption o : os) options.add(o);
        }
    }

    /**
     * A clickable rectangle in unscaled panel coordinates, recorded while drawing so that clicks
     * match what was last drawn.
     */
    static class HitZone {
        int x, y, w, h;
        Runnable action;
    }

    /**
     * Ids that basics ticks. An id with no entry in selected is skipped there, and each of these
     * ids appears on one of the option pages.
     */
    static final String[] REC = {"fps", "cps", "armor", "pots", "zoom", "evleno", "cinv"};

    /**
     * The screen that finish returns to.
     */
    final class_437 parent;
    final List<SetupPage> pages = new ArrayList<SetupPage>();
    /**
     * Pending on/off value for each option id. If two pages used the same id they would share one
     * entry.
     */
    final Map<String, Boolean> selected = new HashMap<String, Boolean>();
    /**
     * Filled in draw order during render, so later zones sit on top. mouse clicks scan it from the
     * end.
     */
    final List<HitZone> hits = new ArrayList<HitZone>();
    /**
     * Index into pages, from 0 to pages.size() - 1. Navigation changes it only through goToStep.
     */
    int step;
    /**
     * True while the next key press should become the menu key. goToStep clears it, as do a key
     * press and a click that hits nothing.
     */
    boolean listening;
    /**
     * startTime drives the panel's entrance. pageTime is restarted by goToStep and drives the
     * fade-in of the step body.
     */
    long startTime = class_156.method_658(), pageTime = class_156.method_658();
    /**
     * panelX and panelY are recomputed every frame in scaled space. The size is fixed in unscaled
     * units.
     */
    int panelX, panelY, panelWidth = 440, panelHeight = 340;
    /**
     * Kept from the last render so a click can be divided back into panel space. It starts at 1
     * until the first frame runs.
     */
    float scale = 1;

    /**
     * Passes first as false, so module states are kept and only read.
     */
    public AzSetup(class_437 prev) {
        this(prev, false);
    }

    /**
     * With first set, clean runs before selected is seeded at the end of this constructor, so the
     * seeding reads the cleaned states. basics then ticks the recommended ids on top.
     */
    public AzSetup(class_437 prev, boolean first) {
        super(class_2561.method_43470("Azure setup"));
        parent = prev;
        // Runs before clean and before the Mod.live calls below.
        Mods.init();
        if (first) clean();
        // step 0 is a colour picker, not an option page
        pages.add(new SetupPage("Color", ""));
        // look: background and menu style
        pages.add(new SetupPage("Look", ""));
        // server list layout
        pages.add(new SetupPage("Server list", ""));
        // the key that opens our menu
        pages.add(new SetupPage("Menu key", ""));
        // This page must stay at index 4, because options shows Clear all and Pick the basics only
        // when step == 4.
        pages.add(new SetupPage("Your HUD", "Pick your HUD.",
                new SetupOption("fps", "FPS", "Frames per second"),
                new SetupOption("ping", "Ping", "Latency to the server"),
                new SetupOption("cps", "CPS", "Clicks per second"),
                new SetupOption("xyz", "Coordinates", "Where you are"),
                new SetupOption("keys", "Keystrokes", "The keys you press"),
                new SetupOption("armor", "Armor HUD", "Armor and durability"),
                new SetupOption("totem", "Totem Counter", "Totems you carry"),
                new SetupOption("pots", "Potion HUD", "Effects with time left"),
                new SetupOption("clock", "Clock", "Your local time"),
                new SetupOption("mark", "Watermark", "The Azure logo"),
                new SetupOption("sb", "Scoreboard", "Restyle the sidebar"),
                new SetupOption("spotify", "Spotify", "Song and cover")));
        pages.add(new SetupPage("Gameplay", "Pick the tools you actually use.",
                new SetupOption("zoom", "Zoom", "Hold a key to zoom"),
                new SetupOption("freelook", "Freelook", "Look around freely"),
                new SetupOption("evleno", "Tuff Bright", "See in the dark"),
                new SetupOption("cross", "Custom Crosshair", "Your own crosshair"),
                new SetupOption("hitcolor", "Hit Color", "Recolor the hit flash"),
                new SetupOption("wcrys", "Crystal Optimizer", "Faster crystals"),
                new SetupOption("nstp", "No Self Totem Particles", "Hide your own pop")));
        pages.add(new SetupPage("Look and speed", "Style and performance.",
                new SetupOption("cinv", "Custom Inventory", "Glass inventory and hotbar"),
                new SetupOption("sky", "Custom Sky", "Aurora and stars"),
                new SetupOption("fpsboost", "FPS Boost", "Lower settings for more frames"),
                new SetupOption("nohotbarname", "No Tooltips", "Hide the item name"),
                new SetupOption("snippet", "Snippet", "Screenshot buttons and gallery")));
        // Being last, this page is routed to done by the step == pages.size() - 1 check, and it
        // turns Next into Done.
        pages.add(new SetupPage("All set", ""));
        // Seeds every option from the current module state, so a run that is not the first shows
        // the existing setup.
        for (SetupPage g : pages) for (SetupOption o : g.options) selected.put(o.id, Mod.live(o.id));
        // Runs after seeding so that it overrides the seeded values for the recommended ids.
        if (first) basics();
    }

    // a fresh start: turn off every module except the few that are kept
    static void clean() {
        for (Mod m : Mod.ALL) {
            // These four ids keep whatever state they had in the loop. rpc, snippet and kbsearch
            // are then forced on below.
            if (m.id.equals("skinchg") || m.id.equals("rpc") || m.id.equals("snippet") || m.id.equals("kbsearch")) continue;
            try {
                // set is only called for modules whose on reports true. A Throwable is swallowed
                // so that one failing module does not stop the rest of the loop.
                if (m.on.getAsBoolean()) m.set.accept(false);
            } catch (Throwable ex) {
            }
        }
        // A null check covers ids with no module, so a missing module is skipped without error.
        Mod r = Mod.get("rpc");
        if (r != null) r.set.accept(true);
        // snippet and kbsearch are on by default
        for (String k : new String[]{"snippet", "kbsearch"}) {
            Mod d = Mod.get(k);
            if (d != null) d.set.accept(true);
        }
        // Fixed config values written on every fresh start, whatever was stored before.
        Cfg.c.onl = true;
        Cfg.si("tagshare", 1);
        Cfg.si("tagshow", 1);
        Cfg.si("upm", 2);
    }

    // no default background, the render draws its own
    @Override
    public void method_25420(class_332 g, int mx, int my, float d) {
    }

    /**
     * Half-open test. For x = 10 and w = 5, columns 10 to 14 count as inside and 15 does not.
     */
    boolean contains(int mx, int my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /**
     * Stores the rectangle exactly as passed. Every caller passes panel-space values, which match
     * the scaled mouse coordinates.
     */
    void hit(int x, int y, int w, int h, Runnable r) {
        HitZone t = new HitZone();
        t.x = x;
        t.y = y;
        t.w = w;
        t.h = h;
        t.action = r;
        hits.add(t);
    }

    // a simple button, filled when it is the main one
    void btn(class_332 g, int mx, int my, int ac, int x, int y, int w, int h, String t, boolean pri, Runnable r) {
        // The alpha passed for the fill is 0.55 on a primary button, rising to 0.8 on hover. A
        // secondary button uses a fixed 0.8. The outline alpha is 0.9 for a primary button, 0.8
        // when hovered and 0.16 otherwise.
        boolean ov = contains(mx, my, x, y, w, h);
        Ui.rr(g, x, y, w, h, 9, Ui.al(pri ? ac : Ui.tn(0x120E26), pri ? 0.55f + (ov ? 0.25f : 0f) : 0.8f));
        Ui.ro(g, x, y, w, h, 9, Ui.al(pri || ov ? ac : 0xFFFFFF, pri ? 0.9f : ov ? 0.8f : 0.16f));
        // Centres the label horizontally at x + (w - width) / 2. For w = 80 and a 30-wide label,
        // it starts at x + 25.
        Ui.ts(g, t, x + (w - Ui.w(t, 9.0F)) / 2f, y + h / 2f - 3.7f, 9.0F, 0xFFFFFF, 1.0F);
        // The zone is registered as the button is drawn, so a button is only clickable after a
        // frame has drawn it.
        hit(x, y, w, h, r);
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float d) {
        // Cleared first so that zones from the previous step stop being clickable.
        hits.clear();
        // wrap the time so the float keeps its precision after hours open
        float t = (class_156.method_658() % 1000000L) / 1000f;
        Visuals.bg(g, t, 1.0F);
        int ac = Hud.ac() & 0xFFFFFF;
        // the panel slides and fades in, the step body fades in when you change page
        float k = Ui.ez((class_156.method_658() - startTime) / 400f);
        float pk = Ui.ez((class_156.method_658() - pageTime) / 250f);
        Ui.GA = k;
        // shrink the whole panel on small screens, the mouse has to follow in panel space
        scale = Math.min(1, (field_22790 - 8f) / panelHeight);
        int rx = (int) (mx / scale), ry = (int) (my / scale);
        Matrix3x2fStack ps = g.method_51448();
        ps.pushMatrix();
        ps.scale(scale, scale);
        panelX = (int) (((field_22789 / scale) - panelWidth) / 2f);
        // Adds round((1 - k) * 12): 12 pixels lower at k = 0 and none at k = 1, so the panel
        // slides up into place.
        panelY = (int) (((field_22790 / scale) - panelHeight) / 2f) + Math.round((1 - k) * 12);
        Ui.glow(g, panelX, panelY, panelWidth, panelHeight, 14, ac, 0.4f);
        Ui.rr(g, panelX, panelY, panelWidth, panelHeight, 14, Ui.al(Ui.tn(0x090714), 0.95f));
        Ui.ro(g, panelX, panelY, panelWidth, panelHeight, 14, Ui.al(0xFFFFFF, 0.14f));
        Ui.rim(g, panelX, panelY, panelWidth, panelHeight, 14, ac, 1.0F);
        // Step 0 shows a welcome heading instead of its page title "Color".
        SetupPage pg = pages.get(step);
        String h = step == 0 ? "Welcome to Azure" : pg.title;
        Ui.ts(g, h, panelX + 24, panelY + 22, 16.0F, 0xFFFFFF, 1.0F);
        // With 8 pages, the first step reads "Step 1 of 8".
        String sc = "Step " + (step + 1) + " of " + pages.size();
        Ui.tx(g, sc, panelX + panelWidth - 24 - Ui.w(sc), panelY + 27, 0xFFFFFF, 0.4f);
        float old = Ui.GA;
        // The body alpha starts at 40% of the panel's value and reaches 100% when pk hits 1.
        Ui.GA = old * (0.4f + 0.6f * pk);
        // The fixed indices 0 to 3 are checked before the last-page test. A page inserted before
        // index 4 would therefore change which body each step draws.
        if (step == 0) colors(g, rx, ry, ac);
        else if (step == 1) look(g, rx, ry, ac);
        else if (step == 2) slist(g, rx, ry, ac);
        else if (step == 3) key(g, rx, ry, ac);
        else if (step == pages.size() - 1) done(g, rx, ry, ac);
        else options(g, rx, ry, ac, pg);
        Ui.GA = old;
        // progress dots
        for (int i = 0; i < pages.size(); i++)
            Ui.rr(g, panelX + panelWidth / 2 - pages.size() * 7 + i * 14, panelY + panelHeight - 12, 8, 4, 2, Ui.al(i == step ? ac : 0xFFFFFF, i == step ? 1.0F : 0.2f));
        // footer
        btn(g, rx, ry, ac, panelX + 24, panelY + panelHeight - 44, 80, 26, "Skip", false, this::finish);
        // Back appears only after step 0, so goToStep never receives -1 from it.
        if (step > 0) btn(g, rx, ry, ac, panelX + 112, panelY + panelHeight - 44, 70, 26, "Back", false, () -> goToStep(step - 1));
        // The footer zones are added after the body's zones, so the reverse scan gives them
        // priority where they overlap.
        btn(g, rx, ry, ac, panelX + panelWidth - 24 - 110, panelY + panelHeight - 44, 110, 26, step == pages.size() - 1 ? "Done" : "Next", true, () -> {
            if (step == pages.size() - 1) finish();
            else goToStep(step + 1);
        });
        // Leaves GA at 1 after the frame, not at the entrance value k.
        Ui.GA = 1.0F;
        ps.popMatrix();
    }

    /**
     * Performs no bounds check. The callers only pass step ± 1 from behind their own guards.
     */
    void goToStep(int s) {
        step = s;
        // Stops a pending rebind from carrying over to another page.
        listening = false;
        pageTime = class_156.method_658();
    }

    void drawWrapped(class_332 g, String s, int y, float a) {
        String ln = "";
        for (String wd : s.split(" ")) {
            String nx = ln.isEmpty() ? wd : ln + " " + wd;
            if (Ui.w(nx) > panelWidth - 56 && !ln.isEmpty()) {
                Ui.cx(g, ln, panelX + panelWidth / 2, y, 0xFFFFFF, a);
                y += 13;
                nx = wd;
            }
            ln = nx;
        }
        Ui.cx(g, ln, panelX + panelWidth / 2, y, 0xFFFFFF, a);
    }

    // the colour picker
    void colors(class_332 g, int mx, int my, int ac) {
        Ui.tx(g, "Pick your color. You can change it any time in Settings.", panelX + 24, panelY + 56, 0xFFFFFF, 0.6f);
        // With 8 swatches: tw = 8 × 38 + 7 × 12 = 388, so sx = panelX + (440 - 388) / 2 = panelX +
        // 26.
        int sw = 38, gp = 12, tw = accentColors.length * sw + (accentColors.length - 1) * gp, sx = panelX + (panelWidth - tw) / 2, sy = panelY + 112;
        for (int i = 0; i < accentColors.length; i++) {
            int x = sx + i * (sw + gp);
            // Only the low 24 bits of the stored accent are compared, so an alpha byte does not
            // prevent a swatch from showing as selected.
            boolean on = (Accent.get() & 0xFFFFFF) == accentColors[i], ov = contains(mx, my, x, sy, sw, sw);
            if (on || ov) Ui.glow(g, x, sy, sw, sw, 10, accentColors[i], on ? 0.8f : 0.4f);
            Ui.rr(g, x, sy, sw, sw, 10, Ui.al(accentColors[i], 1.0F));
            if (on) Ui.ro(g, x - 3, sy - 3, sw + 6, sw + 6, 12, Ui.al(0xFFFFFF, 0.9f));
            int c = accentColors[i];
            // Stores and saves the colour immediately. Unlike the options, it does not wait for
            // finish.
            hit(x, sy, sw, sw, () -> {
                Accent.set(c);
                Cfg.sv();
            });
        }
        drawWrapped(g, "Your accent is used for buttons, glows and the HUD.", panelY + 182, 0.4f);
        drawWrapped(g, "The next steps let you pick what you need. The basics are already picked for you.", panelY + 210, 0.5f);
    }

    // background and menu style
    void look(class_332 g, int mx, int my, int ac) {
        Ui.tx(g, "Pick a background and how the Azure menu looks.", panelX + 24, panelY + 52, 0xFFFFFF, 0.6f);
        Ui.ts(g, "BACKGROUND", panelX + 24, panelY + 68, 7.5f, 0xFFFFFF, 0.45f);
        // pw = (440 - 64) / 3 = 125 and ph = round(125 × 270 / 480) = 70, giving three 16:9
        // previews per row.
        int pw = (panelWidth - 48 - 16) / 3, ph = Math.round(pw * 270f / 480f);
        float t = (class_156.method_658() % 1000000L) / 1000f;
        for (int i = 0; i < Visuals.BGN.length; i++) {
            int x = panelX + 24 + (i % 3) * (pw + 8), y = panelY + 80 + (i / 3) * (ph + 8);
            boolean on = Visuals.sel() == i, ov = contains(mx, my, x, y, pw, ph);
            float ga = Ui.GA;
            Matrix3x2fStack ps = g.method_51448();
            // Each preview is drawn at 480×270 and scaled by pw / 480 to fit. The clip is inset by
            // 1 pixel, so the preview stays inside the card's outline.
            g.method_44379(x + 1, y + 1, x + pw - 1, y + ph - 1);
            ps.pushMatrix();
            ps.translate(x, y);
            ps.scale(pw / 480f, pw / 480f);
            Visuals.draw(g, i, t, ga, 480, 270, false);
            ps.popMatrix();
            g.method_44380();
            // GA is put back to the value read before the preview was drawn.
            Ui.GA = ga;
            g.method_25296(x + 1, y + ph - 16, x + pw - 1, y + ph - 1, Ui.al(0, 0.0F), Ui.al(0, 0.7f));
            Theme.lt(g, Visuals.BGN[i], x + 7, y + ph - 8, 9.0F, on ? Theme.lt() : 0xFFFFFF, 1.0F);
            Theme.box(g, x, y, pw, ph, 0, 0.0F, on || ov ? ac : 0xFFFFFF, on ? 1.0F : ov ? 0.6f : 0.15f);
            int ii = i;
            // Stores the index under "bg" at once, so the next frame's previews show the new
            // selection.
            hit(x, y, pw, ph, () -> Cfg.si("bg", ii));
        }
        // menu style
        int my0 = panelY + 80 + 2 * (ph + 8) + 8;
        Ui.ts(g, "MENU STYLE", panelX + 24, my0, 7.5f, 0xFFFFFF, 0.45f);
        String[][] st = {{"Tiles", "The new grid look"}, {"Classic", "The old list with a sidebar"}};
        // bw = (440 - 56) / 2 = 192, giving two buttons side by side with an 8-pixel gap.
        int bw = (panelWidth - 48 - 8) / 2;
        for (int i = 0; i < 2; i++) {
            int x = panelX + 24 + i * (bw + 8), y = my0 + 12;
            boolean on = Cfg.gi("gui", 0) == i, ov = contains(mx, my, x, y, bw, 34);
            Theme.box(g, x, y, bw, 34, on ? Visuals.mix(Theme.pn(), ac, 0.25f) : Theme.pn(), 0.9f, on || ov ? ac : 0xFFFFFF, on ? 0.9f : ov ? 0.5f : 0.14f);
            Theme.lt(g, st[i][0], x + 12, y + 12, 9.0F, on ? Theme.lt() : 0xFFFFFF, 1.0F);
            Theme.lt(g, st[i][1], x + 12, y + 23, 8.0F, 0xFFFFFF, 0.5f);
            int ii = i;
            hit(x, y, bw, 34, () -> Cfg.si("gui", ii));
        }
    }

    // which multiplayer layout, each card shows a miniature of it
    void slist(class_332 g, int mx, int my, int ac) {
        Ui.tx(g, "How should your server list look? Partner servers are always on top.", panelX + 24, panelY + 52, 0xFFFFFF, 0.6f);
        String[] ds = {"Partner cards, then rows", "List with a big info panel", "Featured partner, then tiles", "Compact table with columns"};
        // bw = (440 - 58) / 2 = 191 with a fixed bh of 104, giving a 2×2 grid of layout cards.
        int bw = (panelWidth - 48 - 10) / 2, bh = 104;
        for (int i = 0; i < 4; i++) {
            int x = panelX + 24 + (i % 2) * (bw + 10), y = panelY + 72 + (i / 2) * (bh + 8);
            boolean on = AzMulti.lay() == i, ov = contains(mx, my, x, y, bw, bh);
            Theme.box(g, x, y, bw, bh, on ? Visuals.mix(Theme.pn(), ac, 0.2f) : Theme.pn(), 0.9f, on || ov ? ac : 0xFFFFFF, on ? 0.9f : ov ? 0.5f : 0.14f);
            // a miniature of the layout
            int px = x + 10, py = y + 10, pw = bw - 20, pa = Ui.al(Visuals.mix(ac, 0xFFFFFF, 0.3f), 0.55f), pb = Ui.al(0xFFFFFF, 0.14f);
            if (i == 0) {
                int cw2 = (pw - 8) / 3;
                for (int k = 0; k < 3; k++) Ui.rr(g, px + k * (cw2 + 4), py, cw2, 20, 3, pa);
                for (int k = 0; k < 4; k++) Ui.rr(g, px, py + 26 + k * 10, pw, 7, 2, pb);
            } else if (i == 1) {
                // List rows take 55% of the width, and the second row is tinted with the accent
                // colour. A tall block fills the remaining width.
                for (int k = 0; k < 6; k++) Ui.rr(g, px, py + k * 10, pw * 55 / 100, 7, 2, k == 1 ? pa : pb);
                Ui.rr(g, px + pw * 55 / 100 + 4, py, pw - pw * 55 / 100 - 4, 58, 3, pb);
            } else if (i == 2) {
                Ui.rr(g, px, py, pw, 18, 3, pa);
                int tw2 = (pw - 12) / 4;
                for (int k = 0; k < 8; k++) Ui.rr(g, px + (k % 4) * (tw2 + 4), py + 22 + (k / 4) * 18, tw2, 15, 3, pb);
            } else {
                g.method_25294(px, py + 4, px + pw, py + 5, pb);
                for (int k = 0; k < 7; k++) {
                    Ui.rr(g, px, py + 8 + k * 7, pw, 5, 1, k % 2 == 0 ? pb : Ui.al(0xFFFFFF, 0.07f));
                    g.method_25294(px + pw - 12, py + 9 + k * 7, px + pw - 4, py + 12 + k * 7, pa);
                }
            }
            // Index 2 carries the "(default)" suffix, whatever layout is currently selected.
            Theme.lt(g, AzMulti.LN[i] + (i == 2 ? "  (default)" : ""), x + 10, y + bh - 22, 9.0F, on ? Theme.lt() : 0xFFFFFF, 1.0F);
            Theme.lt(g, ds[i], x + 10, y + bh - 10, 8.0F, 0xFFFFFF, 0.5f);
            int ii = i;
            // Stored immediately under "mp.lay". finish does not touch it.
            hit(x, y, bw, bh, () -> Cfg.si("mp.lay", ii));
        }
    }

    // shows the menu key and lets you rebind it
    void key(class_332 g, int mx, int my, int ac) {
        drawWrapped(g, "This key opens the Azure menu in game.", panelY + 56, 0.6f);
        String s = listening ? "Press a key..." : AzureMod.key.method_16007().getString();
        // The box is at least 110 wide, otherwise the text width plus 40 of padding.
        int kw = Math.max(110, Ui.w(s) + 40), kx = panelX + (panelWidth - kw) / 2, ky = panelY + 120;
        boolean ov = contains(mx, my, kx, ky, kw, 34);
        Ui.rr(g, kx, ky, kw, 34, 10, Ui.al(listening ? ac : 0xFFFFFF, listening ? 0.3f : 0.08f + (ov ? 0.05f : 0)));
        Ui.ro(g, kx, ky, kw, 34, 10, Ui.al(listening ? ac : 0xFFFFFF, listening ? 0.9f : 0.22f));
        Ui.cx(g, s, panelX + panelWidth / 2, ky + 13, 0xFFFFFF, 1.0F);
        // The click only starts listening. The binding itself changes in the key handler.
        hit(kx, ky, kw, 34, () -> listening = true);
        drawWrapped(g, "Click the key to change it", panelY + 172, 0.4f);
        drawWrapped(g, "Every other Azure key starts unbound. Set them in the Minecraft controls if you want them.", panelY + 210, 0.4f);
    }

    void options(class_332 g, int mx, int my, int ac, SetupPage pg) {
        Ui.tx(g, pg.subtitle, panelX + 24, panelY + 56, 0xFFFFFF, 0.6f);
        // gw = (440 - 58) / 2 = 191. Option 5 falls in column 1, row 2, at y = panelY + 78 + 2 ×
        // 34 = panelY + 146.
        int cols = 2, gw = (panelWidth - 48 - 10) / cols, rh = 30;
        for (int i = 0; i < pg.options.size(); i++) {
            SetupOption o = pg.options.get(i);
            int x = panelX + 24 + (i % cols) * (gw + 10), y = panelY + 78 + (i / cols) * (rh + 4);
            // Unboxing is safe here because every option id was put into selected in the
            // constructor.
            boolean on = selected.get(o.id), ov = contains(mx, my, x, y, gw, rh);
            Ui.rr(g, x, y, gw, rh, 10, Ui.al(on ? ac : 0xFFFFFF, on ? 0.2f : 0.05f + (ov ? 0.05f : 0)));
            Ui.ro(g, x, y, gw, rh, 10, Ui.al(on ? ac : 0xFFFFFF, on ? 0.8f : 0.12f));
            Ui.rr(g, x + 10, y + 8, 14, 14, 4, Ui.al(on ? ac : 0xFFFFFF, on ? 1.0F : 0.12f));
            if (on) Icons.dr(g, "check", x + 17, y + 15, 10, Ui.al(0xFFFFFF, 1.0F));
            Ui.ts(g, o.label, x + 32, y + 5, 9.0F, 0xFFFFFF, 1.0F);
            String ds = o.description;
            while (ds.length() > 3 && Ui.w(ds, 7.5f) > gw - 40) ds = ds.substring(0, ds.length() - 1);
            Ui.ts(g, ds, x + 32, y + 17, 7.5f, 0xFFFFFF, 0.5f);
            // Only flips the pending value. Modules change when finish runs.
            hit(x, y, gw, rh, () -> {
                selected.put(o.id, !selected.get(o.id));
            });
        }
        // Shown on the HUD page only, but Clear all clears the options on every page.
        if (step == 4) {
            btn(g, mx, my, ac, panelX + panelWidth - 24 - 90, panelY + 50, 90, 20, "Clear all", false, () -> {
                for (SetupPage p : pages)
                    for (SetupOption o : p.options) selected.put(o.id, false);
            });
            btn(g, mx, my, ac, panelX + panelWidth - 24 - 90 - 8 - 120, panelY + 50, 120, 20, "Pick the basics", false, this::basics);
        }
    }

    void done(class_332 g, int mx, int my, int ac) {
        // Takes the current binding's name, so the summary reflects a rebind made on step 3.
        String k = AzureMod.key.method_16007().getString().toUpperCase();
        Ui.tx(g, "You're ready. Here is where everything is.", panelX + 24, panelY + 56, 0xFFFFFF, 0.6f);
        String[][] r = {{"Open Azure", "Press " + k + " in game or on the title screen."},
                {"Modules", "Turn features on and off. Use the search bar to find one."},
                {"Styles", "Change how totems, crystals, armor and more look."},
                {"Profiles", "Save your whole setup and switch between setups."},
                {"Settings", "Colors, HUD look, and Setup > Run again to see this again."}};
        for (int i = 0; i < r.length; i++) {
            int y = panelY + 80 + i * 34;
            // The first row, about opening the menu, is tinted with the accent colour.
            Ui.rr(g, panelX + 24, y, panelWidth - 48, 30, 10, Ui.al(i == 0 ? ac : 0xFFFFFF, i == 0 ? 0.2f : 0.05f));
            Ui.ts(g, r[i][0], panelX + 36, y + 5, 9.0F, 0xFFFFFF, 1.0F);
            Ui.ts(g, r[i][1], panelX + 36, y + 17, 7.5f, 0xFFFFFF, 0.55f);
        }
        btn(g, mx, my, ac, panelX + panelWidth / 2 - 70, panelY + 252, 140, 22, "Need help? Discord", false, Api::dc);
    }

    // the recommended set
    void basics() {
        // Only sets ids to true. Options ticked earlier stay ticked.
        for (String s : REC) if (selected.containsKey(s)) selected.put(s, true);
    }

    // applies the picked options to the modules and closes the setup
    void finish() {
        // Calls put only where a module exists and its state differs from the choice. A Throwable
        // is swallowed so that the remaining options are still applied.
        for (SetupPage p : pages)
            for (SetupOption o : p.options) {
                boolean v = selected.get(o.id);
                Mod m = Mod.get(o.id);
                try {
                    if (m != null && m.on.getAsBoolean() != v) m.put(v);
                } catch (Throwable ex) {
                }
            }
        // Sets the flag and saves before returning to parent. Skip goes through here too, so it
        // still applies the pending choices.
        Cfg.c.fs = true;
        Cfg.sv();
        field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25402(class_11909 c, boolean dbl) {
        // Divides by the scale from the last render to match the panel-space zones.
        int mx = (int) (c.comp_4798() / scale), my = (int) (c.comp_4799() / scale);
        // note the listening state before a hit can change it
        boolean was = listening;
        // Scans backwards so the last-drawn zone wins. Only one action runs per click.
        for (int i = hits.size() - 1; i >= 0; i--) {
            HitZone h = hits.get(i);
            if (contains(mx, my, h.x, h.y, h.w, h.h)) {
                Sounds.p("click");
                h.action.run();
                return true;
            }
        }
        // a click that hits nothing stops listening for a key
        if (was) listening = false;
        return super.method_25402(c, dbl);
    }

    @Override
    public boolean method_25404(class_11908 in) {
        if (listening) {
            // Any key code except 256 becomes the new binding. 256 only ends listening.
            if (in.comp_4795() != 256) {
                AzureMod.key.method_1422(class_3675.class_307.field_1668.method_1447(in.comp_4795()));
                class_304.method_1426();
                field_22787.field_1690.method_1640();
            }
            // Listening ends in both cases, and the press is consumed so it does not reach the
            // base handling.
            listening = false;
            return true;
        }
        return super.method_25404(in);
    }

    @Override
    public void method_25419() {
        // Closing the screen applies the choices through finish, which returns to parent.
        finish();
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
