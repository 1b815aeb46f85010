/*
 * Draws a full-screen menu window with either a top tab bar or a left rail, and one of up to six
 * pages: a module grid with a settings side panel, a style picker, grouped settings rows, saved
 * profiles, reviews and an admin card. Each frame, method_25394 runs layout() to size the window
 * from the screen and menu scale, empties the hits list, and lets every drawing method both paint
 * and register clickable rectangles through hit(). method_25402 then walks those rectangles from
 * last to first, so whatever was registered later wins a click. Motion comes from animate(), which
 * keeps per-key floats in animValues, and from scroll fields that ease toward their targets every
 * frame. The page, category, open module, scroll and enabled-only filter are copied into static
 * fields at the end of each frame and read back by the constructor, so they survive closing and
 * reopening the menu.
 */
package dev.azure;

import dev.lorlenor.Accent;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntConsumer;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10799;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.joml.Matrix3x2fStack;

public class AzMenu extends class_437 {
    /**
     * Both arrays are indexed by sel; the sixth entry can only be reached once build() raises
     * pageCount to 6.
     */
    static final String[] pageNames = { "Modules", "Styles", "Settings", "Profiles", "Reviews", "Admin" };
    static final String[] pageIcons = { "modules", "brush", "gear", "profile", "review", "admin" };
    /**
     * Starts at 5 so the Admin tab stays hidden; the reflective check in build() is the only place
     * that raises it to 6.
     */
    int pageCount = 5;
    /**
     * Set only when the reflective check in build() returns true; tab clicks and admin() construct
     * a screen from it with this menu as the single constructor argument.
     */
    Class<?> adminClass;
    static final class_2960 logoTexture = class_2960.method_60655("azure", "textures/gui/logo.png");
    /**
     * Entry i is shown for category value i - 1, so the first pill or row sets cat to -1 and
     * matches every category.
     */
    static final String[] categoryNames = { "All", "", "", "Visuals", "Player", "Wysss" };
    static final String[] categoryIcons = { "modules", "sword", "", "", "c_player", "starf" };
    /**
     * Static copies of the page state; the constructor reads them and method_25394 writes them
     * back each frame, so they outlive one instance.
     */
    static int savedCat = -1;

    static int savedSel;

    // a clickable area recorded while drawing, checked on mouse click
    static class R {
        /**
         * clipTop and clipBottom bound the vertical range a click must fall in, so a row scrolled
         * under a clipped edge cannot be clicked even though its rectangle still reaches there.
         */
        int x, y, w, h, clipTop, clipBottom;
        /**
         * Receives the mouse button from method_74245; a null callback still consumes the click,
         * which hides whatever lies underneath.
         */
        IntConsumer onClick;
    }

    final class_437 parent;
    public int sel, cat = -1;
    /**
     * Static fields are initialized when the class loads, so savedEnabledOnly already holds the
     * last value even though it is declared further down.
     */
    public boolean eo = savedEnabledOnly;

    public boolean bell;
    int bellX, bellY;
    /**
     * -1 marks "not set yet"; layout() then snaps the rail straight to its target width instead of
     * animating from zero.
     */
    float railWidthAnim = -1f;

    static String savedMod = "";
    static float savedScroll;
    public Mod mod;
    static boolean savedEnabledOnly;
    String searchQuery = "";
    String tipText = "";

    String toastText = "";
    long toastTime;
    boolean toastOn;
    String toastSub = "";
    boolean searchFocused;
    float railIndicatorY = -1;
    /**
     * Each scroll value eases toward its target once per frame; wheel input only changes the
     * targets, and each page clamps its target to its content height.
     */
    float scroll, targetScroll, detailScroll, targetDetailScroll, detailAnim;
    /**
     * Set when a row accepts a click through ck(); mouse drags are forwarded to it until the
     * button is released.
     */
    Rows.R activeRow;

    /**
     * Flipped by clicking the rail header; while set, layout() treats the screen as narrow, which
     * shrinks the rail to 48 px.
     */
    public static boolean src;
    /**
     * pageChangeTime is reset on every page or category switch, restarting the content slide and
     * the per-item stagger.
     */
    long openTime = class_156.method_658(), pageChangeTime = class_156.method_658();
    final List<Rows.R> settingRows = new ArrayList<>();
    /**
     * Holds one eased float per key; keys are Mod objects or strings, and entries are never
     * removed.
     */
    final Map<Object, float[]> animValues = new HashMap<>();
    /**
     * Keyed by text plus width; the whole map is dropped once it passes 600 entries rather than
     * evicting single items.
     */
    final Map<String, String> fitCache = new HashMap<>();
    /**
     * Rebuilt from scratch every frame, so it only describes what was drawn last.
     */
    final List<R> hits = new ArrayList<>();

    /**
     * Eases toward 1 or 0 at a rate that does not depend on frame rate: the step is 1 - (1 -
     * s)^(frameDelta*60). With s = 0.3 at 60 fps the exponent is 0.96 and the step is about 0.29;
     * at 30 fps the exponent is 2 and the step is 0.51. A new key starts at its target, so nothing
     * animates the first time it is drawn.
     */
    float animate(Object k, boolean on, float s) {
        float[] a = animValues.computeIfAbsent(k, x -> new float[] { on ? 1 : 0 });
        a[0] += ((on ? 1 : 0) - a[0]) * (1 - (float) Math.pow(1 - s, frameDelta * 60));
        return a[0];
    }

    /**
     * Used until a second frame gives a real measurement; method_25394 caps it at 0.1 s.
     */
    float frameDelta = 0.016f;
    long lastFrameTime;

    /**
     * build() must run before sel is restored, because it may raise pageCount. The open module is
     * found again by matching savedMod against each Mod id, and detailAnim is set to 1 so that
     * module's side panel shows fully open at once instead of sliding in.
     */
    public AzMenu(class_437 parent) {
        super(class_2561.method_43470("Azure"));
        this.parent = parent;
        Mods.init();
        // The "hint" key is set to 1 and saved the first time the menu is constructed.
        if (Cfg.gi("hint", 0) == 0) {
            Cfg.si("hint", 1);
            Cfg.sv();
        }
        build();
        sel = savedSel;
        cat = savedCat;
        for (Mod m : Mod.ALL)
            if (m.id.equals(savedMod))
                mod = m;
        targetScroll = savedScroll;
        scroll = savedScroll;
        if (mod != null)
            detailAnim = 1;
    }

    /**
     * Fills settingRows in display order. In rows(), each Rows.Nt entry starts a new titled
     * section and the entries after it fill that section. It is also called again after the meow
     * unlock clears the list, so everything it adds must be safe to rebuild.
     */
    void build() {
        settingRows.add(new Rows.Nt("INTERFACE"));
        settingRows.add(new Rows.Kb("Menu key", () -> AzureMod.key).nm());
        settingRows.add(Rows.sl("Menu scale", () -> Cfg.c.ms, v -> Cfg.c.ms = v, 60, 150, "%"));
        // Opens HudEd with this menu as its parent.
        settingRows.add(new Rows.Bt("HUD editor", "Open", () -> field_22787.method_1507(new HudEd(this)))
                .tip("Drag and group every hud element."));
        settingRows.add(new Rows.Ch("Menu style", new String[] { "Tiles", "Classic" }, () -> Cfg.gi("gui", 0), v -> Cfg.si("gui", v)).tip("Tiles is the new grid look. Classic is the old list with the sidebar."));
        settingRows.add(new Rows.Ch("Server list", AzMulti.LN, AzMulti::lay, v -> Cfg.si("", v)).tip("Cards, Details, Tiles or Table. Tiles shows a big featured partner on top."));
        settingRows.add(Rows.tg("Azure title screen", () -> Cfg.c.ttl, v -> Cfg.c.ttl = v));
        settingRows.add(Rows.tg("Azure loading screen", () -> Cfg.c.lod, v -> Cfg.c.lod = v));
        settingRows.add(Rows.tg("Intro animation", () -> Cfg.gi("intro", 1) == 1, v -> Cfg.si("intro", v ? 1 : 0)).tip("A glow charges up while the game loads and bursts open into the menu."));
        settingRows.add(Rows.tg("Azure buttons and sliders", () -> Cfg.c.btn, v -> Cfg.c.btn = v).tip("Restyles the buttons of every menu."));
        settingRows.add(Rows.tg("Azure shortcut on menus", () -> Cfg.c.tag, v -> Cfg.c.tag = v).tip("Shows the Azure button on the title and pause screens."));
        settingRows.add(Rows.tg("Lite menus", () -> Cfg.c.lite, v -> Cfg.c.lite = v).tip("Turns off the animated sky behind menus. Better for slow pcs."));
        settingRows.add(Rows.tg("Azure font", () -> Cfg.gi("afont", 1) == 1, v -> Cfg.si("afont", v ? 1 : 0)).tip("Draws every Azure screen and the hud with Azure Sans. Off uses the plain Minecraft font."));
        settingRows.add(Rows.tg("Toggle messages", () -> Cfg.gi("toast", 1) == 1, v -> Cfg.si("toast", v ? 1 : 0)).tip("Shows a short message when you switch a module."));
        settingRows.add(new Rows.Nt("COLOR"));
        settingRows.add(new Rows.Cl("Accent", Accent::get, v -> Accent.set(v & 0xFFFFFF)));
        settingRows.add(new Rows.Ch("Accent motion", new String[] { "Static", "Rainbow", "Pulse" }, () -> Cfg.c.am, v -> Cfg.c.am = v).tip("Rainbow and pulse animate the accent everywhere."));
        settingRows.add(new Rows.Bt("Default accent", "Blue", () -> Accent.set(0x4AA8FF)));
        settingRows.add(new Rows.Bt("Second accent", "Purple", () -> Accent.set(0x8B5CF6)));
        settingRows.add(new Rows.Nt(""));
        settingRows.add(new Rows.Ch("Panels", new String[] { "Solid", "Gradient", "Outline", "None" }, () -> Cfg.c.bs, v -> Cfg.c.bs = v));
        settingRows.add(Rows.sl("", () -> Cfg.c.sc, v -> Cfg.c.sc = v, 50, 200, "%"));
        settingRows.add(Rows.sl("Panel opacity", () -> Cfg.c.op, v -> Cfg.c.op = v, 0, 100, "%"));
        settingRows.add(new Rows.Ch("Text color mode", new String[] { "Follow accent", "Custom" }, () -> Cfg.gi("", 0), v -> Cfg.si("", v)).tip("Follow accent makes every hud text use the client color."));
        settingRows.add(new Rows.Cl("Text color", () -> Cfg.c.tc, v -> Cfg.c.tc = v & 0xFFFFFF));
        settingRows.add(new Rows.Ch("Text effect", new String[] { "None", "Rainbow", "Wave", "Pulse", "Gradient", "Glitter" }, () -> Cfg.c.te, v -> Cfg.c.te = v).tip("Animates the color of every hud text."));
        settingRows.add(Rows.tg("Text shadow", () -> Cfg.c.ds, v -> Cfg.c.ds = v).tip("Draws a drop shadow under every hud text."));
        settingRows.add(new Rows.Nt("STYLES"));
        settingRows.add(Rows.tg("Only my texture pack", Styles::off, Styles::setOff).tip("Turns every style off so only your texture pack shows. Your picks stay saved for when you turn it back off."));
        settingRows.add(new Rows.Ch("Armor", new String[] { "One full set", "Each piece" }, () -> Cfg.gi("", 0), v -> Styles.setSep(v == 1)).tip("One full set changes the helmet, chestplate, leggings and boots together. Each piece lets you pick a different look for every piece."));
        settingRows.add(new Rows.Ch("When a resource pack changes the same texture", new String[] { "Your pack wins", "Styles win" }, () -> Cfg.gi("", 0), v -> {
            Cfg.si("", v);
            if (Cfg.c.v != null) Cfg.c.v.keySet().removeIf(k -> k.startsWith(""));
            Cfg.sv();
            Styles.redo();
        }).tip("You can still change this for each item on the Styles page."));
        // Switches straight to the Styles page and resets its scroll, but leaves pageChangeTime
        // alone, so no slide-in plays.
        settingRows.add(new Rows.Bt("Your own blocks and items", "Open Styles", () -> { sel = 1; targetScroll = 0; scroll = 0; }).tip("Press Add your own at the bottom of the Styles list to add any block or item."));
        settingRows.add(new Rows.Bt("Saved custom colors", "Clear", () -> {
            // Writes -1 into all six recent-color slots, the same empty marker that rec() and the
            // Styles page skip.
            for (int q = 0; q < 6; q++) Cfg.si("" + q, -1);
            Cfg.sv();
            showToast("Saved colors cleared");
        }).tip("The last colors you picked with the custom color picker show up as tiles on the Styles page."));
        settingRows.add(new Rows.Nt("AUDIO"));
        // The setter plays a click right after storing the value, so the user hears the pack they
        // just picked.
        settingRows.add(new Rows.Ch("Menu sounds", Sounds.opts(), () -> Cfg.c.sfx, v -> {
            Cfg.c.sfx = v;
            Sounds.p("click");
        }).tip("Only plays inside Azure screens."));
        settingRows.add(Rows.sl("Volume", () -> Cfg.c.sfv, v -> Cfg.c.sfv = v, 0, 100, "%"));
        settingRows.add(new Rows.Bt("Preview", "Play", () -> Sounds.p("done")));
        settingRows.add(new Rows.Nt("UPDATES"));
        settingRows.add(new Rows.Ch("Updates", new String[] { "Off", "", "Automatic" }, () -> Cfg.gi("", 1), v -> Cfg.si("", v)).tip("Ask shows a bell notification. Automatic downloads it and installs when you close the game. With the Azure loader the newest version is always loaded at launch, Off stops that."));
        settingRows.add(new Rows.Nt("BACKGROUND"));
        settingRows.add(new Rows.Ch("Background", Visuals.BGN, Visuals::sel, v -> Cfg.si("", v)).tip("The moving look behind the title screen and menus. It follows your mouse."));
        settingRows.add(Rows.sl("Background speed", () -> Cfg.gi("", 100), v -> Cfg.si("", v), 20, 300, "%"));
        settingRows.add(Rows.sl("Background brightness", () -> Cfg.gi("", 100), v -> Cfg.si("", v), 30, 150, "%"));
        settingRows.add(new Rows.Ch("Background color", new String[] { "Accent", "Custom", "Rainbow" }, () -> Cfg.gi("", 0), v -> Cfg.si("", v)));
        settingRows.add(new Rows.Cl("Custom color", () -> Cfg.gi("", 0x4AA8FF), v -> Cfg.si("", v & 0xFFFFFF)));
        settingRows.add(new Rows.Nt("MORE"));
        settingRows.add(new Rows.Bt("Setup", "Run again", () -> field_22787.method_1507(new AzSetup(this))));
        settingRows.add(new Rows.Bt("Accounts", "Open", () -> field_22787.method_1507(new AzAcc(this))).tip("Session ID switch and your saved accounts."));
        settingRows.add(new Rows.Bt("Friends", "Open", () -> field_22787.method_1507(new AzFriends(this))).tip("Add friends, see who is online and join their server."));
        // Looks up a class by name through reflection and calls a static method on it with one
        // String taken from field_22787. Only a Boolean true enables the Admin page; any
        // exception, including a null result failing to unbox, is swallowed and the page stays
        // hidden.
        try {
            Class<?> zc = Class.forName(Zx.d(""));
            if ((Boolean) zc.getMethod("", String.class).invoke(null, field_22787.method_1548().method_1676())) {
                adminClass = zc;
                pageCount = 6;
            }
        } catch (Throwable ignored) {
        }
        // PRIVACY sits at the end of the Settings page below MORE, its own section
        settingRows.add(new Rows.Nt("PRIVACY"));
        settingRows.add(Rows.tg("Share online count", () -> Cfg.c.onl, v -> Cfg.c.onl = v).tip("Sends a random id and your account name so the online players count works. Turn it off to stay out of the count."));
        settingRows.add(Rows.tg("Share my name for the Azure tag", () -> Cfg.gi("tagshare", 1) == 1, v -> Cfg.si("tagshare", v ? 1 : 0)).tip("Lets other Azure users see the tag next to your name."));
        settingRows.add(Rows.tg("Show Azure tags", () -> Cfg.gi("tagshow", 1) == 1, v -> Cfg.si("tagshow", v ? 1 : 0)).tip("Shows the Azure tag next to other Azure users."));
        settingRows.add(Rows.tg("Show my server to friends", () -> Cfg.gi("", 1) == 1, v -> Cfg.si("", v ? 1 : 0)).tip("Your Azure friends see which server you play on and can join you."));
    }

    // screen coordinate to local UI coordinate
    int[] toLocal(int mx, int my) {
        // Undoes the pose transform from method_25394: divide by guiScale, then undo the zoom
        // around the view centre. With guiScale 2, zoom 0.97 and viewW 400, a mouse x of 200 gives
        // 100, and 200 + (100 - 200) / 0.97 rounds to 97.
        float cx = viewW / 2f, cy = viewH / 2f;
        return new int[] { Math.round(cx + (mx / guiScale - cx) / zoom), Math.round(cy + (my / guiScale - cy) / zoom) };
    }

    /**
     * lastMenuScale starts at -1 and after that only changes when the mouse is released, so
     * dragging the scale slider does not resize the menu mid-drag.
     */
    float guiScale = 1, lastMenuScale = -1, zoom = 1;

    /**
     * Holds the content rectangle of the list-like pages as left, top, right, bottom.
     */
    int[] gridRect = { 0, 0, 0, 0 };

    int tabBarHeight; // 0=sidebar, 64=+category row, 40=tabs only
    float tabIndicatorX = -1;

    /**
     * Config value 0 under "gui" selects the tile layout, matching the first choice of the Menu
     * style row.
     */
    boolean isTileLayout() { return Cfg.gi("gui", 0) == 0; }

    /**
     * Turns the menu scale (clamped to 50..160 %) and GuiScale.f() into guiScale, then shrinks it
     * so the tallest rail nav fits. Example: wide rail, 5 pages, Modules page: top = 50 + 150 + 10
     * + 12 + 6*24 = 366, need = max(414, 366 + 6 + 32 + 24) = 428, so a 800 px tall screen allows
     * at most 800 / 428 ≈ 1.87. guiScale never drops below 0.45.
     */
    void layout() {
        if (lastMenuScale < 0) lastMenuScale = Cfg.c.ms;
        guiScale = Math.max(0.5f, Math.min(1.6f, lastMenuScale / 100f)) * GuiScale.f();
        // shrink the scale until the nav and the window fit the screen height
        boolean wd = Math.min(field_22789 / guiScale - 24f, 900f) >= 620f && !src;
        // These spacings match rail() exactly: 30 or 27 px per page, a 10 px gap, 12 or 2 px for
        // the CATEGORIES caption, and 24 or 21 px per category.
        float top = 50 + pageCount * (wd ? 30 : 27) + (sel == 0 ? 10 + (wd ? 12 : 2) + categoryNames.length * (wd ? 24 : 21) : 0);
        float need = Math.max(wd ? 414f : 470f, top + 6f + (wd ? 32 : 84) + 24f);
        guiScale = Math.min(guiScale, Math.max(0.45f, field_22790 / need));
        viewW = Math.round(field_22789 / guiScale);
        viewH = Math.round(field_22790 / guiScale);
        // The window is at most 900 by 500 units and keeps a 12 unit margin on each side.
        winW = Math.min(viewW - 24, 900);
        winH = Math.min(viewH - 24, 500);
        winX = (viewW - winW) / 2;
        winY = (viewH - winH) / 2;
        // In the tile layout the bar is 64 tall on Modules to make room for the category pills,
        // and 40 on other pages.
        tabBarHeight = isTileLayout() ? (sel == 0 ? 64 : 40) : 0;
        // Target rail width: 0 for tiles, 152 when the window is at least 620 wide and src is off,
        // otherwise 48.
        int trw = isTileLayout() ? 0 : (winW >= 620 && !src ? 152 : 48);
        if (railWidthAnim < 0) railWidthAnim = trw;
        // Moves 25 % of the way each frame, which depends on frame rate unlike animate(), and
        // snaps once within half a pixel so railWidth settles on an exact value.
        railWidthAnim += (trw - railWidthAnim) * 0.25f;
        if (Math.abs(trw - railWidthAnim) < 0.5f) railWidthAnim = trw;
        railWidth = Math.round(railWidthAnim);
    }

    int winX, winY, winW, winH, railWidth, viewW, viewH;
    int lastMouseX, lastMouseY, clickButton;

    /**
     * Appends a click target; the order of calls matters, because method_25402 tests the newest
     * first.
     */
    void hit(int x, int y, int w, int h, int clipTop, int clipBottom, IntConsumer r) {
        R t = new R();
        t.x = x;
        t.y = y;
        t.w = w;
        t.h = h;
        t.clipTop = clipTop;
        t.clipBottom = clipBottom;
        t.onClick = r;
        hits.add(t);
    }

    /**
     * Returns s unchanged if it fits. Otherwise it drops one character at a time until the text
     * plus "..." passes the Ui.w test against max, keeping at least one character, so a very
     * narrow max can still give something wider than max.
     */
    String fitText(String s, int max) {
        String key = s + "|" + max, c = fitCache.get(key);
        if (c != null) return c;
        String o = s;
        if (Ui.w(o) > max) {
            while (o.length() > 1 && Ui.w(o + "...") > max)
                o = o.substring(0, o.length() - 1);
            o += "...";
        }
        if (fitCache.size() > 600) fitCache.clear();
        fitCache.put(key, o);
        return o;
    }

    /**
     * Greedy word wrap into at most mx lines. When the line count reaches mx - 1 it stops, and the
     * last line holds only the word that overflowed, shortened by fitText. An empty s still yields
     * one empty line. With mx = 3, any words after the one that started the third line are
     * dropped.
     */
    List<String> wrap(String s, int mw, int mx) {
        List<String> o = new ArrayList<>();
        String c = "";
        for (String wd : s.split(" ")) {
            String t = c.isEmpty() ? wd : c + " " + wd;
            if (Ui.w(t) <= mw) c = t;
            else {
                if (!c.isEmpty()) o.add(c);
                c = wd;
                if (o.size() == mx - 1) break;
            }
        }
        if (!c.isEmpty() && o.size() < mx) o.add(fitText(c, mw));
        if (o.isEmpty()) o.add("");
        return o;
    }

    /**
     * Applies four filters in turn: visible, category (category 4 also takes modules with wy set),
     * enabled-only, then a case-insensitive search in both name and description. Order follows
     * Mod.ALL.
     */
    List<Mod> list() {
        List<Mod> o = new ArrayList<>();
        String k = searchQuery.toLowerCase();
        for (Mod m : Mod.ALL) {
            if (!m.vis()) continue;
            // cat of -1 skips the category test, so every category passes.
            if (cat >= 0 && m.ct != cat && !(cat == 4 && m.wy)) continue;
            if (eo && !m.on.getAsBoolean()) continue;
            if (!k.isEmpty() && !m.nm.toLowerCase().contains(k) && !m.ds.toLowerCase().contains(k)) continue;
            o.add(m);
        }
        return o;
    }

    /**
     * Half-open on every edge, so two rectangles that touch never both claim the same point; the
     * clip range is applied on top of the rectangle.
     */
    boolean over(int mx, int my, int x, int y, int w, int h, int clipTop, int clipBottom) {
        return mx >= x && mx < x + w && my >= y && my < y + h && my >= clipTop && my < clipBottom;
    }

    float stagger(int i) {
        // Item i starts 12 ms later than the one before it, with the delay capped at item 16 (192
        // ms), and counts from whichever of page change and menu open happened later. The elapsed
        // time is divided by 200 ms before Ui.ez; item 3, for example, begins 36 ms in.
        float k = Ui.ez((class_156.method_658() - Math.max(pageChangeTime, openTime) - Math.min(i, 16) * 12) / 200f);
        return k;
    }

    /**
     * Uses the same category rule as list() but ignores search and the enabled-only filter, so the
     * rail counts show every visible module in the category.
     */
    int cnt(int c) {
        int n = 0;
        for (Mod m : Mod.ALL)
            if (m.vis() && (c < 0 || m.ct == c || (c == 4 && m.wy))) n++;
        return n;
    }

    void drawToggle(class_332 g, int x, int y, float o, int ac) {
        // o runs from 0 to 1; the glow appears only above 0.05 and grows with o.
        if (o > 0.05f) Ui.glow(g, x, y, 28, 12, 6, ac, 0.6f * o);
        Ui.rr(g, x, y, 28, 12, 6, Ui.al(Visuals.mix(Ui.tn(0x422A50), ac, o), 1f));
        // The knob slides 16 px, from x + 2 when off to x + 18 when on, and fades to white as it
        // goes.
        Ui.rr(g, x + 2 + (int) (o * 16), y + 2, 8, 8, 4, Ui.al(Visuals.mix(0xA8B2C8, 0xFFFFFF, o), 1f));
    }

    void sbar(class_332 g, int x, int y0, int y1, int total, int view, float scroll, int ac) {
        // Draws nothing when the content fits. Thumb height is view²/total, at least 18. Example:
        // view 300, total 900 gives 100; with scroll 300 of a 600 maximum the thumb sits 200 * 0.5
        // = 100 below y0.
        if (total <= view) return;
        int th = Math.max(18, view * view / total), ty = y0 + Math.round((view - th) * (scroll / (total - view)));
        Ui.rr(g, x, y0, 3, view, 1, Ui.al(0xFFFFFF, 0.05f));
        Ui.rr(g, x, ty, 3, th, 1, Ui.al(ac, 0.7f));
    }

    @Override
    public void method_25420(class_332 g, int mx, int my, float d) {
        // Returns without drawing when field_22787.field_1687 is set; otherwise passes Visuals.bg
        // a time in seconds that wraps every 1000 s.
        if (field_22787.field_1687 != null) return;
        Visuals.bg(g, class_156.method_658() % 1000000 / 1000f, 1f);
    }

    @Override
    public void method_25394(class_332 g, int mx0, int my0, float d) {
        // Order per frame: background, layout, empty hits, timing and mouse mapping, then drawing
        // inside the pushed pose, so every hit() call this frame uses the fresh layout.
        method_25420(g, mx0, my0, d);
        layout();
        hits.clear();
        long now = class_156.method_658();
        // Capped at 0.1 s so that after a stall the animations in animate() jump at most six 60
        // fps steps at once.
        frameDelta = lastFrameTime == 0 ? 0.016f : Math.min(0.1f, (now - lastFrameTime) / 1000f);
        lastFrameTime = now;
        // k fades the whole menu in over 140 ms and zoom grows from 0.97 to 1 over 180 ms;
        // toLocal() has to use this same zoom.
        float k = Ui.ez((now - openTime) / 140f);
        zoom = 0.97f + 0.03f * Ui.ez((now - openTime) / 180f);
        int[] mm = toLocal(mx0, my0);
        // Kept in local units so click callbacks such as row ck() calls can read the mouse without
        // converting it again.
        int mx = lastMouseX = mm[0], my = lastMouseY = mm[1];
        int ac = Hud.ac() & 0xFFFFFF;
        g.method_25296(0, 0, field_22789, field_22790, Ui.al(0x000000, 0.35f * k), Ui.al(0x000000, 0.60f * k));
        Matrix3x2fStack pose = g.method_51448();
        // Scale, then zoom around the view centre; toLocal() applies the inverse of exactly these
        // steps.
        pose.pushMatrix();
        pose.scale(guiScale, guiScale);
        pose.translate(viewW / 2f, viewH / 2f);
        pose.scale(zoom, zoom);
        pose.translate(-viewW / 2f, -viewH / 2f);
        // Ui.GA is set to k here, multiplied by page and item factors further down, and reset to 1
        // before the pose is popped.
        Ui.GA = k;

        Ui.glow(g, winX, winY, winW, winH, 12, ac, 0.22f);
        Ui.rr(g, winX, winY, winW, winH, 12, Ui.al(Ui.tn(0x06040D), 0.97f));
        Ui.ro(g, winX, winY, winW, winH, 12, Ui.al(Visuals.mix(0xFFFFFF, ac, 0.35f), 0.22f));
        Ui.rim(g, winX, winY, winW, winH, 12, ac, 1.0f);
        // top navbar (Tiles) replaces the left rail; Classic keeps the rail
        if (isTileLayout()) top(g, mx, my, ac, now); else rail(g, mx, my, ac, now);

        // Content. Every selected page slides in from below as it fades
        int x0 = winX + railWidth + 12, x1 = winX + winW - 14;
        // The page slides up from 10 units below over 180 ms after each page change; po carries
        // that offset into the page method.
        float pk = Ui.ez((now - pageChangeTime) / 180f);
        int po = Math.round((1 - pk) * 10);
        Ui.GA = k * pk;
        // sel 5 and any value above it land in admin().
        if (sel == 0) mods(g, mx, my, ac, x0, x1 - x0, po);
        else if (sel == 1) styles(g, mx, my, ac, x0, x1 - x0, po);
        else if (sel == 2) rows(g, mx, my, ac, x0, x1 - x0, po);
        else if (sel == 3) profiles(g, mx, my, ac, x0, x1 - x0, po);
        else if (sel == 4) review(g, mx, my, ac, x0, x1 - x0, po);
        else admin(g, mx, my, ac, x0, x1 - x0, po);
        Ui.GA = k;

        // Drawn after the page so its click targets are registered later and win over the page's
        // own.
        if (bell) bellp(g, mx, my, ac);
        // click press ripple
        if (pressRect != null && now - pressTime < 160) {
            float pf = 1f - (now - pressTime) / 160f;
            Ui.rr(g, pressRect[0], pressRect[1], pressRect[2], pressRect[3], Math.min(8, pressRect[3] / 2), Ui.al(0xFFFFFF, 0.12f * pf * pf));
        }
        // tipText is filled by hover code during this frame. A new tip shows after 350 ms of
        // hovering, but if another tip was visible within the last 400 ms, tipStart is moved 1000
        // ms back so the new one appears at once.
        if (!tipText.isEmpty()) {
            if (!tipText.equals(tipKey)) {
                tipKey = tipText;
                tipStart = now - (now - tipLast < 400 ? 1000 : 0);
            }
            long te = now - tipStart;
            if (te > 350) {
                tipLast = now;
                float ta = Ui.ez((te - 350) / 120f);
                float og = Ui.GA;
                Ui.GA = og * ta;
                String t = fitText(tipText, winW - 60);
                int tw = Ui.w(t) + 20;
                int tx = winX + railWidth + (winW - railWidth) / 2, ty = winY + winH - 30 + Math.round((1 - ta) * 3);
                Ui.rr(g, tx - tw / 2, ty, tw, 18, 9, Ui.al(0x000000, 0.9f));
                Ui.ro(g, tx - tw / 2, ty, tw, 18, 9, Ui.al(0xFFFFFF, 0.15f));
                Ui.cx(g, t, tx, ty + 5, 0xFFFFFF, 0.9f);
                Ui.GA = og;
            }
        } else tipKey = "";
        // Cleared after drawing, so a tip only stays while something keeps setting it each frame.
        tipText = "";
        // A toast lasts 2200 ms: it slides in from 12 units above over 200 ms and fades out over
        // the last 300 ms, starting at 1900 ms.
        if (!toastText.isEmpty() && now - toastTime < 2200) {
            long el = now - toastTime;
            float in = Ui.ez(Math.min(1, el / 200f));
            float out = el > 1900 ? 1 - Ui.ez((el - 1900) / 300f) : 1;
            String st = toastSub;
            // Width is the text, plus the subtitle and a 12 unit gap when there is one, plus 42
            // for the icon and padding.
            int tw = Ui.w(toastText) + (st.isEmpty() ? 0 : Ui.w(st, 8f) + 12) + 42;
            int tx = winX + railWidth + (winW - railWidth) / 2 - tw / 2, ty = winY + 8 + Math.round((1 - in) * -12);
            float kk = Ui.GA;
            Ui.GA = kk * in * out;
            Ui.rr(g, tx, ty, tw, 24, 8, Ui.al(Ui.tn(0x0E0B1C), 0.97f));
            Ui.ro(g, tx, ty, tw, 24, 8, Ui.al(0xFFFFFF, 0.14f));
            // The round badge holds a check mark when toastOn is true and a cross when it is
            // false.
            Ui.rr(g, tx + 7, ty + 6, 12, 12, 6, Ui.al(toastOn ? ac : 0x555566, toastOn ? 1 : 0.5f));
            if (toastOn) {
                Icons.ln(g, tx + 10, ty + 12, tx + 12, ty + 14, 0xFFFFFFFF);
                Icons.ln(g, tx + 12, ty + 14, tx + 16, ty + 10, 0xFFFFFFFF);
            } else {
                Icons.ln(g, tx + 10, ty + 9, tx + 16, ty + 15, 0xFFFFFFFF);
                Icons.ln(g, tx + 16, ty + 9, tx + 10, ty + 15, 0xFFFFFFFF);
            }
            Ui.tx(g, toastText, tx + 26, ty + 8, 0xFFFFFF, 1f);
            Ui.ts(g, st, tx + tw - 8 - Ui.w(st, 8f), ty + 8.5f, 8f, toastOn ? ac : 0xFFFFFF, toastOn ? 1f : 0.45f);
            Ui.GA = kk;
        }
        Ui.GA = 1;
        pose.popMatrix();
        // persist selection across menu opens
        savedSel = sel;
        savedCat = cat;
        savedMod = mod == null ? "" : mod.id;
        savedScroll = targetScroll;
        savedEnabledOnly = eo;
    }

    /**
     * Draws the tile-layout navbar: logo, text tabs with a sliding underline, icon buttons on the
     * right and, on Modules, category pills on a second row.
     */
    void top(class_332 g, int mx, int my, int ac, long now) {
        int lc = Theme.lt();
        int y = winY + 10;
        // logo + name
        g.method_25293(class_10799.field_56883, logoTexture, winX + 14, y + 4, 0, 0, 16, 16, 256, 256, 256, 256, Ui.al(0xFFFFFF, 1f));
        Ui.ts(g, "Azure", winX + 36, Math.round(AzureFont.top(y + 12, 14f)), 14f, lc, 1f);
        // text tabs, active one underlined
        int tx = winX + 36 + Ui.w("Azure", 14f) + 22;
        // Tab x positions add up from left to right, each tab taking its text width plus 18.
        int[] xs = new int[pageCount];
        for (int i = 0; i < pageCount; i++) {
            xs[i] = tx;
            tx += Ui.w(pageNames[i]) + 18;
        }
        // Math.min keeps the index inside the drawn tabs, for example when sel is 5 from an
        // earlier menu but only five tabs exist now.
        float target = xs[Math.min(sel, pageCount - 1)];
        if (tabIndicatorX < 0) tabIndicatorX = target;
        // The underline moves 30 % of the way per frame toward the active tab.
        tabIndicatorX += (target - tabIndicatorX) * 0.3f;
        int sw = Ui.w(pageNames[Math.min(sel, pageCount - 1)]);
        g.method_25294(Math.round(tabIndicatorX), y + 20, Math.round(tabIndicatorX) + sw - 1, y + 22, Ui.al(ac, 1f));
        for (int i = 0; i < pageCount; i++) {
            final int ii = i;
            int w = Ui.w(pageNames[i]);
            boolean ov = over(mx, my, xs[i] - 4, y, w + 8, 24, 0, 9999);
            float a = animate("" + i, ov || i == sel, 0.3f);
            Theme.lt(g, pageNames[i], xs[i], y + 12, 9f, i == sel ? lc : 0xFFFFFF, i == sel ? 1f : 0.5f + 0.4f * a);
            // The Admin tab opens the admin screen instead of changing pages. Clicking another tab
            // closes the open module, resets both scrolls and restarts the page animation;
            // clicking the current tab does nothing.
            hit(xs[i] - 4, y, w + 8, 24, 0, 9999, b -> {
                if (ii == 5 && adminClass != null) { // Admin opens the panel screen
                    try { field_22787.method_1507((class_437) adminClass.getConstructor(class_437.class).newInstance(this)); } catch (Throwable ignored) {}
                    return;
                }
                if (sel != ii) {
                    sel = ii;
                    mod = null;
                    targetScroll = 0;
                    scroll = 0;
                    targetDetailScroll = 0;
                    detailScroll = 0;
                    pageChangeTime = class_156.method_658();
                }
            });
        }
        // right side: notifications, Discord, friends and the online count
        int bx = winX + winW - 14 - 23;
        boolean ovb = over(mx, my, bx, y, 23, 23, 0, 9999);
        float ab = animate("bell", ovb || bell, 0.3f);
        Theme.box(g, bx, y, 23, 23, ab);
        Icons.dr(g, "bell", bx + 11, y + 11, 12, Ui.al(0xFFFFFF, 0.65f + 0.35f * ab));
        // A small accent dot marks unread updates, news or releases.
        if (Updater.unseen() || News.unseen() > 0 || Releases.unseen() > 0) Ui.rr(g, bx + 15, y + 4, 4, 4, 2, Ui.al(ac, 1f));
        // Saved so bellp() can place its panel under this button.
        bellX = bx;
        bellY = y;
        hit(bx, y, 23, 23, 0, 9999, b -> obell());
        // Discord next to the bell
        int dx = bx - 27;
        boolean ovd = over(mx, my, dx, y, 23, 23, 0, 9999);
        float ad = animate("", ovd, 0.3f);
        Theme.box(g, dx, y, 23, 23, ad);
        Icons.dr(g, "discord", dx + 11, y + 11, 12, Ui.al(0xFFFFFF, 0.65f + 0.35f * ad));
        hit(dx, y, 23, 23, 0, 9999, b -> Api.dc());
        // Friends, next to the online count
        int fx = dx - 27;
        boolean ovf = over(mx, my, fx, y, 23, 23, 0, 9999);
        float af = animate("", ovf, 0.3f);
        Theme.box(g, fx, y, 23, 23, af);
        Icons.dr(g, "users3", fx + 11, y + 11, 12, Ui.al(0xFFFFFF, 0.65f + 0.35f * af));
        if (Friends.in.size() > 0) Ui.rr(g, fx + 15, y + 4, 4, 4, 2, Ui.al(ac, 1f));
        if (ovf) tipText = "Friends";
        hit(fx, y, 23, 23, 0, 9999, b -> field_22787.method_1507(new AzFriends(this)));
        // online badge
        boolean has = Online.n >= 0;
        String on = has ? Online.n + " online" : "offline";
        int ow = Ui.w(on) + 24, ox = fx - 4 - ow;
        Theme.box(g, ox, y, ow, 23, 0f);
        g.method_25294(ox + 9, y + 10, ox + 13, y + 14, Ui.al(has ? 0x5CE08A : 0x888888, 1f));
        Theme.lt(g, on, ox + 17, y + 12, 9f, 0xFFFFFF, 0.8f);
        // category filter pills, only under Modules
        if (sel == 0) {
            int cy = winY + 40;
            int cx = winX + 14;
            for (int i = 0; i < categoryNames.length; i++) {
                final int ii = i - 1;
                boolean on2 = cat == ii;
                int w = Ui.w(categoryNames[i]) + 30;
                boolean ov = over(mx, my, cx, cy, w, 18, 0, 9999);
                float a = animate("" + i, on2, 0.3f);
                Theme.box(g, cx, cy, w, 18, Visuals.mix(Theme.pn(), ac, 0.30f * a), 0.8f, (on2 || ov) ? ac : 0xFFFFFF, 0.12f + 0.55f * a + (ov ? 0.2f : 0));
                Icons.dr(g, categoryIcons[i], cx + 10, cy + 9, 11, Ui.al(on2 ? lc : 0xFFFFFF, on2 ? 1f : 0.6f));
                Theme.lt(g, categoryNames[i], cx + 20, cy + 9, 9f, on2 ? lc : 0xFFFFFF, on2 ? 1f : 0.7f);
                hit(cx, cy, w, 18, 0, 9999, b -> {
                    cat = ii;
                    targetScroll = 0;
                    scroll = 0;
                    pageChangeTime = class_156.method_658();
                });
                cx += w + 4;
            }
        }
        // A faint divider along the bottom of the tab bar, at the same height that pushes page
        // content down.
        g.method_25294(winX + 12, winY + tabBarHeight - 1, winX + winW - 12, winY + tabBarHeight, Ui.al(0xFFFFFF, 0.07f));
    }

    /**
     * Draws the classic left rail: a header that toggles src, page buttons with a sliding
     * highlight, the category list on Modules, and a footer with online count, bell and Discord.
     */
    void rail(class_332 g, int mx, int my, int ac, long now) {
        boolean wide = railWidth > 100;
        Ui.rr(g, winX + 6, winY + 6, railWidth - 4, winH - 12, 9, Ui.al(0x000000, 0.30f));
        // 0 at the narrow 48 px width and 1 at 152 px; for example a rail at 100 px gives (100 -
        // 48) / 104 = 0.5 before Ui.ez. It slides the logo from the centre to the left and fades
        // in the name once above 0.55.
        float wa = Ui.ez((railWidthAnim - 48) / 104f);
        // header
        int hx = winX + 12, hw = railWidth - 16;
        boolean ovh = over(mx, my, hx, winY + 10, hw, 32, 0, 9999);
        float ah = animate("", ovh, 0.3f);
        Ui.rr(g, hx, winY + 10, hw, 32, 9, Ui.al(ac, 0.04f + 0.14f * ah));
        int lsz = Math.round(18 + 4 * ah);
        int lcx = Math.round(hx + (17 + (hw / 2f - 17) * (1 - wa)));
        float keepg = Ui.GA;
        g.method_25293(class_10799.field_56883, logoTexture, lcx - lsz / 2, winY + 26 - lsz / 2, 0, 0, lsz, lsz, 256, 256, 256, 256, Ui.al(0xFFFFFF, 1f));
        if (wa > 0.55f)
            Ui.ts(g, "Azure", hx + 32, winY + 17, 14f, 0xFFFFFF, (wa - 0.55f) / 0.45f);
        // Toggling only works when the window is at least 620 wide, which is also the width
        // layout() needs before the wide rail can appear.
        hit(hx, winY + 10, hw, 32, 0, 9999, b -> {
            if (winW >= 620) src = !src;
        });

        // nav
        int nx = winX + 12, nw = railWidth - 16, ny = winY + 50;
        // Page pitch, category pitch and category height; the first two are the values layout()
        // uses to compute how tall the rail needs to be.
        int pp = wide ? 30 : 27, cp = wide ? 24 : 21, chh = wide ? 22 : 20;
        float ty = ny + sel * pp;
        if (railIndicatorY < 0) railIndicatorY = ty;
        // The highlight moves 30 % of the way per frame toward the selected page.
        railIndicatorY += (ty - railIndicatorY) * 0.3f;
        Ui.rr(g, nx, Math.round(railIndicatorY), nw, 26, 8, Ui.al(ac, 0.2f));
        Ui.ro(g, nx, Math.round(railIndicatorY), nw, 26, 8, Ui.al(ac, 0.55f));
        Ui.rr(g, nx + 3, Math.round(railIndicatorY) + 7, 2, 12, 1, Ui.al(ac, 1f));
        for (int i = 0; i < pageCount; i++) {
            int yy = ny + (i * pp);
            int ii = i;
            boolean ov = over(mx, my, nx, yy, nw, 26, 0, 9999);
            float a = animate("" + i, ov || i == sel, 0.3f);
            Icons.dr(g, pageIcons[i], nx + (wide ? 18 : nw / 2), yy + 13, 14, Ui.al(0xFFFFFF, 0.5f + 0.5f * a));
            if (wide)
                Ui.tx(g, pageNames[i], nx + 34, yy + 9, 0xFFFFFF, i == sel ? 1f : 0.55f + 0.30f * a);
            // Same click rules as the tabs in top(): the Admin slot opens the admin screen, and
            // any other new page resets the module, scroll and animation.
            hit(nx, yy, nw, 26, 0, 9999, b -> {
                if (ii == 5 && adminClass != null) { // Admin opens the panel screen
                    try { field_22787.method_1507((class_437) adminClass.getConstructor(class_437.class).newInstance(this)); } catch (Throwable ignored) {}
                    return;
                }
                if (sel != ii) {
                    sel = ii;
                    mod = null;
                    targetScroll = 0;
                    scroll = 0;
                    targetDetailScroll = 0;
                    detailScroll = 0;
                    pageChangeTime = class_156.method_658();
                }
            });
        }

        // category filter under Modules
        if (sel == 0) {
            int cy0 = ny + pageCount * pp + 10;
            if (wide) Ui.ts(g, "CATEGORIES", nx + 4, cy0, 6.5f, 0xFFFFFF, 0.4f);
            cy0 += wide ? 12 : 2;
            for (int i = 0; i < categoryNames.length; i++) {
                // Row i shows category i - 1; in the wide rail it also shows cnt() for that
                // category.
                int yy = cy0 + i * cp, ii = i - 1;
                boolean on = cat == ii;
                boolean ov = over(mx, my, nx, yy, nw, chh, 0, 9999);
                float a = animate("" + i, on, 0.3f);
                if (a > 0.03f || ov) Ui.rr(g, nx, yy, nw, chh, 7, Ui.al(on ? ac : 0xFFFFFF, 0.05f + 0.13f * a + (ov ? 0.03f : 0)));
                Icons.dr(g, categoryIcons[i], nx + (wide ? 15 : nw / 2), yy + chh / 2, 11, Ui.al(on ? ac : 0xFFFFFF, on ? 1f : 0.55f));
                if (wide) {
                    Ui.tx(g, categoryNames[i], nx + 28, yy + 7, 0xFFFFFF, on ? 1f : 0.65f);
                    String n = String.valueOf(cnt(ii));
                    Ui.tx(g, n, nx + nw - 8 - Ui.w(n), yy + 7, 0xFFFFFF, 0.35f);
                }
                hit(nx, yy, nw, chh, 0, 9999, b -> {
                    cat = ii;
                    targetScroll = 0;
                    scroll = 0;
                    pageChangeTime = class_156.method_658();
                });
            }
        }

        // footer: online summary + notifications
        int oy = winY + winH - 32;
        // In the wide rail, pw leaves 54 units for the bell and Discord buttons beside the online
        // pill.
        int pw = wide ? nw - 54 : nw;
        Ui.rr(g, nx, oy, pw, 22, 8, Ui.al(0xFFFFFF, 0.05f));
        boolean has = Online.n >= 0;
        Ui.rr(g, nx + (wide ? 9 : pw / 2 - 3), oy + 8, 6, 6, 3, Ui.al(has ? 0x5CE08A : 0x888888, 1f));
        if (wide)
            Ui.tx(g, has ? Online.n + " online" : "offline", nx + 22, oy + 7, 0xFFFFFF, 0.8f);
        // When narrow, the bell sits 26 units above the footer and Discord 52 units above it,
        // stacked over the online dot.
        int bxx = wide ? nx + nw - 22 : nx + nw / 2 - 11;
        int byy = wide ? oy : oy - 26;
        boolean ovb = over(mx, my, bxx, byy, 22, 22, 0, 9999);
        float ab = animate("bell", ovb || bell, 0.3f);
        Ui.rr(g, bxx, byy, 22, 22, 8, Ui.al(bell ? ac : 0xFFFFFF, 0.05f + 0.13f * ab));
        Icons.dr(g, "bell", bxx + 11, byy + 11, 12, Ui.al(0xFFFFFF, 0.6f + 0.4f * ab));
        // In the rail, unread items show as a red dot rather than the accent dot the navbar uses.
        if (Updater.unseen() || News.unseen() > 0 || Releases.unseen() > 0) Ui.rr(g, bxx + 13, byy + 3, 6, 6, 3, Ui.al(0xFF5050, 1f));
        // Discord next to the bell
        int dxx = wide ? bxx - 26 : bxx, dyy = wide ? oy : oy - 52;
        boolean ovd = over(mx, my, dxx, dyy, 22, 22, 0, 9999);
        float ad = animate("", ovd, 0.3f);
        Ui.rr(g, dxx, dyy, 22, 22, 8, Ui.al(0xFFFFFF, 0.05f + 0.13f * ad));
        Icons.dr(g, "discord", dxx + 11, dyy + 11, 12, Ui.al(0xFFFFFF, 0.6f + 0.4f * ad));
        hit(dxx, dyy, 22, 22, 0, 9999, b -> Api.dc());
        // Saved for bellp(), which in the classic layout opens the panel above and to the right of
        // this button.
        bellX = bxx;
        bellY = byy;
        hit(bxx, byy, 22, 22, 0, 9999, b -> obell());
    }

    /**
     * Toggles the notification panel. On opening, it first records the unread items as keys built
     * exactly like bellp()'s title + subtitle, then marks everything seen, so the "new" markers
     * last for as long as this panel stays open.
     */
    public void obell() {
        bell = !bell;
        freshItems.clear();
        if (bell) {
            // mark what is currently unread, then clear the unread counters
            int ns0 = Cfg.gi("nseen", 0), rs0 = Cfg.gi("rseen", -1);
            for (News.It it : News.items)
                if (it.id > ns0) freshItems.add(it.t + "Message");
            if (rs0 >= 0) for (Releases.R r : Releases.list)
                if (r.t > rs0) freshItems.add(r.name + r.tag + (r.pre ? "  pre-release" : ""));
            Updater.seen();
            News.seen();
            Releases.seen();
        }
    }

    /**
     * A second wrap with no line limit and no truncation, measured at text size z; a word longer
     * than px still gets a line to itself.
     */
    List<String> wrap(String s, int px, float z) {
        List<String> o = new ArrayList<>();
        StringBuilder c = new StringBuilder();
        for (String wd : s.split(" ")) {
            String t = c.length() == 0 ? wd : c + " " + wd;
            if (c.length() > 0 && Ui.w(t, z) > px) {
                o.add(c.toString());
                c = new StringBuilder(wd);
            } else
                c = new StringBuilder(t);
        }
        if (c.length() > 0) o.add(c.toString());
        return o;
    }

    final SearchBar searchBox = new SearchBar();
    final Set<String> freshItems = new HashSet<>();
    int sideIndex;

    /**
     * Merges news and releases into Object[] rows with fixed slots: 0 sort date, 1 id, 2 title, 3
     * subtitle, 4 shown date, 5 body, 6 url, 7 kind (0 news, 1 release, 2 pre-release). Rows are
     * sorted by the date string from highest to lowest, then by id from highest to lowest.
     */
    List<Object[]> notes() {
        List<Object[]> o = new ArrayList<>();
        for (News.It it : News.items)
            o.add(new Object[] { it.d, it.id, it.t, "Message", it.d, it.b, it.u, 0 });
        for (Releases.R r : Releases.list)
            o.add(new Object[] { r.date, 0, r.name, r.tag + (r.pre ? "  pre-release" : ""), r.date, r.body, r.url, r.pre ? 2 : 1 });
        o.sort((x, y2) -> {
            int c = ((String) y2[0]).compareTo((String) x[0]);
            return c != 0 ? c : (Integer) y2[1] - (Integer) x[1];
        });
        return o;
    }

    /**
     * Returns the first line of body that is not blank once ** and backticks are removed and it is
     * trimmed, or "" if there is none; bellp() uses it as the one-line preview.
     */
    String first(String body) {
        for (String l : body.split("\n")) {
            String x = l.replace("**", "").replace("`", "").replaceFirst("", "").trim();
            if (!x.isEmpty()) return x;
        }
        return "";
    }

    void bellp(class_332 g, int mx, int my, int ac) {
        // The top block is 56 tall with the loader present and 84 without, the extra room holding
        // the progress bar or button.
        final int pad = 14, w = 310;
        boolean up = Updater.has();
        boolean ldr = FabricLoader.getInstance().isModLoaded("azureloader");
        List<Object[]> ns = notes();
        int topH = up ? (ldr ? 56 : 84) : 0;
        int rowH = 50, maxH = Math.min(winH - 16, 380);
        // Each row takes 56 (50 plus a 6 gap), and there is always room for at least one. Example:
        // 3 items, winH 460, no update: maxH = 380, listH = min(168, 326) = 168, so the panel is
        // 222 tall.
        int listH = Math.min(Math.max(ns.size(), 1) * (rowH + 6), maxH - 54 - topH);
        int h = 54 + topH + listH;
        int x = isTileLayout() ? winX + winW - w - 8 : Math.min(winX + winW - w - 8, bellX + 30);
        // Tiles: the panel opens under the top navbar. Classic: above the bell.
        int y = isTileLayout() ? bellY + 28 : Math.max(winY + 8, bellY + 22 - h);
        // The whole window closes the panel, then the panel rectangle registers a null callback so
        // clicks inside it don't fall through to that closer; row targets added later win over
        // both.
        hit(winX, winY, winW, winH, 0, 9999, b -> bell = false);
        hit(x, y, w, h, 0, 9999, null);
        Ui.glow(g, x, y, w, h, 14, ac, 0.16f);
        Theme.box(g, x, y, w, h, Theme.pn(), 0.98f, ac, 0.45f);
        Icons.dr(g, "bell", x + pad + 5, y + 18, 12, Ui.al(Theme.lt(), 1f));
        Theme.lt(g, "Notifications", x + pad + 16, y + 18, 9f, 0xFFFFFF, 1f);
        if (!freshItems.isEmpty()) {
            String nn = freshItems.size() + " new";
            int nw = Ui.w(nn) + 14;
            Theme.box(g, x + w - pad - nw, y + 10, nw, 16, Visuals.mix(Theme.pn(), ac, 0.3f), 0.9f, ac, 0.6f);
            Theme.ct(g, nn, x + w - pad - nw / 2f, y + 18, 9f, Theme.lt(), 1f);
        }
        g.method_25294(x + pad, y + 33, x + w - pad, y + 34, Ui.al(0xFFFFFF, 0.08f));

        int cy = y + 42;
        if (up) { // the update, above the feed
            Theme.box(g, x + 8, cy, w - 16, topH - 6, Visuals.mix(Theme.pn(), ac, 0.25f), 0.9f, ac, 0.55f);
            Ui.ts(g, "Azure " + Updater.tag + " is out", x + pad + 4, cy + 8, 9.5f, 0xFFFFFF, 1f);
            Ui.ts(g, ldr ? "Restart the game and Azure updates itself." : "You are on " + Updater.ver(), x + pad + 4, cy + 22, 8.5f, 0xFFFFFF, 0.65f);
            if (!ldr) {
                // A progress bar shows while a download is running (pr at 0 or above, not ready);
                // otherwise the button, which only does anything when no download has started.
                if (Updater.pr >= 0 && !Updater.ready) {
                    Ui.rr(g, x + pad + 4, cy + 44, w - pad * 2 - 8, 5, 2, Ui.al(0xFFFFFF, 0.1f));
                    // Fill width is pr percent of the bar, never under 5 units.
                    Ui.rr(g, x + pad + 4, cy + 44, Math.max(5, (w - pad * 2 - 8) * Updater.pr / 100), 5, 2, Ui.al(ac, 1f));
                } else {
                    final boolean can = Updater.pr < 0 && !Updater.ready;
                    drawButton(g, mx, my, ac, x + pad + 4, cy + 40, 96, 20, can ? "Update now" : (Updater.ready ? "Ready" : "Working"), can, 0, 9999, () -> {
                        if (can) Updater.install();
                    });
                }
            }
            cy += topH;
        }
        if (ns.isEmpty()) {
            Icons.dr(g, "check", x + w / 2, cy + 14, 16, Ui.al(ac, 0.9f));
            Ui.ts(g, "You are all caught up", x + w / 2f - Ui.w("You are all caught up", 9f) / 2f, cy + 30, 9f, 0xFFFFFF, 0.7f);
            return;
        }
        // Clamped and eased here, after the wheel changed the target, so the list can never scroll
        // past its last row.
        float mxs = Math.max(0, ns.size() * (rowH + 6) - listH);
        bellTargetScroll = Math.max(0, Math.min(mxs, bellTargetScroll));
        bellScroll += (bellTargetScroll - bellScroll) * 0.35f;
        g.method_44379(x + 4, cy, x + w - 4, cy + listH);
        int ry = cy - Math.round(bellScroll);
        for (Object[] n : ns) {
            // Only rows that overlap the clipped list are drawn and clickable.
            if (ry + rowH > cy && ry < cy + listH) {
                boolean ov = over(mx, my, x + 8, ry, w - 16, rowH, cy, cy + listH);
                float ah = animate("" + n[2] + n[3], ov, 0.3f);
                // Pre-releases, kind 2, use grey in place of the accent.
                int col = (Integer) n[7] == 2 ? 0x9A9AA8 : ac & 0xFFFFFF;
                Theme.box(g, x + 8, ry, w - 16, rowH, Visuals.mix(Theme.pn(), ac, 0.12f * ah), 0.7f, ah > 0.05f ? ac : 0xFFFFFF, 0.1f + 0.5f * ah);
                // Rows that were unread when the panel opened get a left marker, matched by the
                // key obell() built.
                if (freshItems.contains((String) n[2] + n[3]))
                    g.method_25294(x + 11, ry + 10, x + 13, ry + rowH - 10, Ui.al(col, 1f));
                Theme.lt(g, fitText((String) n[2], w - 120), x + pad + 6, ry + 12, 9f, 0xFFFFFF, 1f);
                String dt = (String) n[4];
                Theme.lt(g, dt, x + w - 16 - Ui.w(dt), ry + 12, 9f, 0xFFFFFF, 0.4f);
                Theme.lt(g, (String) n[3], x + pad + 6, ry + 24, 9f, Visuals.mix(col, 0xFFFFFF, 0.45f), 0.9f);
                Theme.lt(g, fitText(first((String) n[5]), w - 56), x + pad + 6, ry + 37, 9f, 0xFFFFFF, 0.55f);
                Icons.dr(g, "chev", x + w - 22, ry + 37, 9, Ui.al(0xFFFFFF, 0.3f + 0.5f * ah));
                final Object[] nn = n;
                final int nc = col;
                // The pre-release suffix is stripped before the subtitle goes to AzNote, and the
                // colour chosen above is passed along.
                hit(x + 8, ry, w - 16, rowH, cy, cy + listH, b -> field_22787.method_1507(new AzNote(this, (String) nn[2], ((String) nn[3]).replace("  pre-release", ""), (String) nn[4], (String) nn[5], (String) nn[6], nc)));
            }
            ry += rowH + 6;
        }
        g.method_44380();
        if (mxs > 0) {
            // Same thumb maths as sbar(), with a 16 unit minimum.
            int th = Math.max(16, listH * listH / (ns.size() * (rowH + 6)));
            int ty = cy + Math.round((listH - th) * (bellScroll / mxs));
            Ui.rr(g, x + w - 6, ty, 3, th, 1, Ui.al(ac, 0.6f));
        }
    }

    float bellScroll, bellTargetScroll;

    /**
     * The side panel is half the pane, clamped to 230..340, and the grid shrinks by its width plus
     * 10 scaled by detailAnim, so the cards reflow while the panel slides in.
     */
    void mods(class_332 g, int mx, int my, int ac, int x0, int mw, int po) {
        List<Mod> modList = list();
        // Moves 28 % per frame, which depends on frame rate, toward 1 while a module is open.
        detailAnim += ((mod != null ? 1f : 0f) - detailAnim) * 0.28f;
        int dw = Math.max(230, Math.min(340, Math.round(mw * 0.50f)));
        int gw = mw - Math.round((dw + 10) * detailAnim);

        int top = winY + tabBarHeight + 16 + po;
        int sbw = Math.min(250, gw);
        // The returned width becomes the width of the search hit area.
        int sbx = searchBox.dr(g, x0, top, Math.min(sbw, Ui.w("Search modules") + 46), sbw, 26, searchFocused, searchQuery, "Search modules", ac);
        hit(x0, top, sbx, 26, 0, 9999, b -> {
            // A click that SearchBar.cl places on the clear control empties a non-empty query;
            // either way the box takes focus.
            if (!searchQuery.isEmpty() && SearchBar.cl(x0, sbx, 26, lastMouseX, lastMouseY, top)) {
                searchQuery = "";
                targetScroll = 0;
                scroll = 0;
            }
            searchFocused = true;
        });
        // The Enabled only button appears only with at least 330 spare units, sitting 8 left of
        // the 100-wide editor button, which needs 216.
        if (gw - sbw >= 330) { // Enabled only filter
            int ex = x0 + gw - 100 - 8 - 96;
            boolean ove = over(mx, my, ex, top, 96, 26, 0, 9999);
            float ae = animate("", eo, 0.3f);
            Ui.rr(g, ex, top, 96, 26, 9, Ui.al(eo ? ac : 0xFFFFFF, 0.05f + 0.15f * ae + (ove ? 0.03f : 0)));
            Ui.ro(g, ex, top, 96, 26, 9, Ui.al(eo ? ac : 0xFFFFFF, 0.12f + 0.60f * ae));
            int eg2 = 18 + Ui.w("Enabled only"), es2 = ex + (96 - eg2) / 2;
            Icons.dr(g, "check", es2 + 6, top + 13, 12, Ui.al(0xFFFFFF, 0.5f + 0.5f * ae));
            Ui.tx(g, "Enabled only", es2 + 18, top + 9, 0xFFFFFF, 0.6f + 0.4f * ae);
            hit(ex, top, 96, 26, 0, 9999, b -> {
                eo = !eo;
                targetScroll = 0;
                scroll = 0;
            });
        }
        if (gw - sbw >= 216) {
            int hx = x0 + gw - 100;
            boolean ovh = over(mx, my, hx, top, 100, 26, 0, 9999);
            float ah = animate("", ovh, 0.3f);
            Ui.rr(g, hx, top, 100, 26, 9, Ui.al(0xFFFFFF, 0.05f + 0.10f * ah));
            Ui.ro(g, hx, top, 100, 26, 9, Ui.al(ovh ? ac : 0xFFFFFF, 0.12f + 0.6f * ah));
            int eg = 18 + Ui.w(""), es = hx + (100 - eg) / 2;
            Icons.dr(g, "edit", es + 6, top + 13, 12, Ui.al(0xFFFFFF, 0.6f + 0.4f * ah));
            Ui.tx(g, "", es + 18, top + 9, 0xFFFFFF, 0.7f + 0.3f * ah);
            hit(hx, top, 100, 26, 0, 9999, b -> field_22787.method_1507(new HudEd(this)));
        }

        // Category 0 adds the warning banner and pushes the list down 46 units.
        boolean warn = cat == 0;
        int vy0 = top + 36 + (warn ? 46 : 0);
        if (warn) {
            int bwd = Math.min(gw, 560);
            Ui.rr(g, x0, top + 34, bwd, 38, 10, Ui.al(0xF59E0B, 0.14f));
            Ui.ro(g, x0, top + 34, bwd, 38, 10, Ui.al(0xF59E0B, 0.70f));
            Ui.ts(g, "HEADS UP", x0 + 12, top + 41, 9.5f, 0xFFC857, 1f);
            Ui.ts(g, fitText("Using these modules may get you banned on some servers. You use them at your own risk.", bwd - 24), x0 + 12, top + 54, 8.5f, 0xFFFFFF, 0.8f);
        }

        int vy1 = winY + winH - 12;
        boolean tg = isTileLayout();
        int gap = 8;
        // tile cards grow with the pane, so a wider panel shows more columns
        int cols = tg ? Math.max(2, (gw - 8 + gap) / (104 + gap)) : (gw >= 460 ? 2 : 1);
        int cw = (gw - (cols - 1) * gap - 8) / cols;
        int chh = tg ? 112 : Math.round(48 - 14 * detailAnim);
        int rows = (modList.size() + cols - 1) / cols;
        int tot = rows * (chh + gap);
        // The clamp uses this frame's rows, so a filter that shortens the list pulls the scroll
        // back within range.
        targetScroll = Math.max(0, Math.min(Math.max(0, tot - (vy1 - vy0)), targetScroll));
        scroll += (targetScroll - scroll) * 0.3f;
        gridRect = new int[] { x0, vy0, x0 + gw, vy1 };
        g.method_44379(x0 - 4, vy0, x0 + gw + 6, vy1);
        for (int i = 0; i < modList.size(); i++) {
            Mod m = modList.get(i);
            // cy is computed from the index before the stagger offset is added, so hidden cards
            // can be skipped without calling stagger().
            int cx = x0 + (i % cols) * (cw + gap), cy = vy0 - Math.round(scroll) + (i / cols) * (chh + gap);
            if (cy + chh < vy0 || cy > vy1) continue;
            float kk = stagger(i);
            float keep = Ui.GA;
            Ui.GA = keep * kk;
            cy += Math.round((1 - kk) * 10);
            boolean ov = over(mx, my, cx, cy, cw, chh, vy0, vy1);
            boolean on = m.on.getAsBoolean(), se = m == mod;
            // Hover is keyed by the Mod object and the on state by its id string; detail() uses
            // the same id key so its toggle matches the card.
            float h = animate(m, ov || se, 0.28f), o = animate(m.id + "", on, 0.3f);
            if (tg) {
                tile(g, m, mx, my, ac, cx, cy, cw, chh, vy0, vy1, ov, on, se, h, o);
                Ui.GA = keep;
            } else {
            int ly = cy - Math.round(h * 1.5f);
            if (h > 0.2f) Ui.glow(g, cx, ly, cw, chh, 10, ac, 0.18f * h);
            Ui.rr(g, cx, ly, cw, chh, 10, Ui.al(on ? Visuals.mix(Ui.tn(0x120E26), ac, 0.14f) : Ui.tn(0x0E0B1E), 0.6f + 0.25f * h));
            Ui.ro(g, cx, ly, cw, chh, 10, Ui.al((se || on) ? ac : 0xFFFFFF, se ? 0.95f : (on ? 0.32f + 0.25f * h : 0.09f + 0.14f * h)));
            if (on) Ui.rr(g, cx + 1, ly + 10, 3, chh - 20, 1, Ui.al(ac, 1f));
            int ib = (chh - 30) / 2;
            Ui.rr(g, cx + 9, ly + ib, 30, 30, 9, Ui.al(on ? ac : 0xFFFFFF, on ? 0.32f : 0.07f));
            Icons.dr(g, m.ic, cx + 24, ly + ib + 15, 16, Ui.al(0xFFFFFF, on ? 1f : 0.6f));
            int tw = cw - 48 - 50;
            Ui.tx(g, fitText(m.nm, tw), cx + 48, ly + Math.round(11 + ((chh - 9) / 2f - 11) * detailAnim), 0xFFFFFF, 1f);
            if (detailAnim < 0.98f) Ui.tx(g, fitText(m.ds, tw), cx + 48, ly + 24, 0xFFFFFF, 0.42f * (1 - detailAnim));
            drawToggle(g, cx + cw - 40, ly + chh / 2 - 6, o, ac);
            if (ov) tipText = m.ds;
            Ui.GA = keep;
            // Button value 1 opens or closes this module's detail panel and resets its scroll; any
            // other button flips the module.
            hit(cx, cy, cw, chh, vy0, vy1, b -> {
                if (b == 1) {
                    mod = mod == m ? null : m;
                    savedMod = mod == null ? "" : mod.id;
                    detailScroll = 0;
                    targetDetailScroll = 0;
                } else flip(m);
            });
            } // end classic card
        }
        g.method_44380();
        sbar(g, x0 + gw + 1, vy0, vy1, tot, vy1 - vy0, scroll, ac);

        // Shown when filters leave nothing; the icon and two lines sit near the vertical middle of
        // the list area.
        if (modList.isEmpty()) {
            int ex = x0 + gw / 2, ey = vy0 + Math.max(24, (vy1 - vy0) / 2 - 50);
            Ui.rr(g, ex - 26, ey, 52, 52, 16, Ui.al(0xFFFFFF, 0.06f));
            Ui.ro(g, ex - 26, ey, 52, 52, 16, Ui.al(ac, 0.6f));
            Icons.dr(g, "search", ex, ey + 26, 20, Ui.al(0xFFFFFF, 0.9f));
            String a1 = "No modules found", a2 = "Try another search";
            Ui.ts(g, a1, ex - Ui.w(a1, 12f) / 2f, ey + 64, 12f, 0xFFFFFF, 1f);
            Ui.ts(g, a2, ex - Ui.w(a2, 9f) / 2f, ey + 82, 9f, 0xFFFFFF, 0.45f);
        }

        // Skipped once the panel has nearly closed, which also stops it registering hits.
        if (detailAnim > 0.02f) detail(g, mx, my, ac, x0 + gw + 10, top, dw, vy1);
    }

    // Tile: big icon, name, a small "Settings" text and an ON/OFF button
    void tile(class_332 g, Mod m, int mx, int my, int ac, int cx, int cy, int cw, int chh, int vy0, int vy1, boolean ov, boolean on, boolean se, float h, float o) {
        // Registers the card body first and the ON/OFF button second, so a click on the button
        // skips the body. The body toggles the detail panel for any mouse button, while the button
        // opens settings for button value 1 and flips the module otherwise.
        int lc = Theme.lt();
        int ly = cy - Math.round(h * 1.5f);
        if (h > 0.2f) Ui.glow(g, cx, ly, cw, chh, 10, ac, 0.14f * h);
        Theme.box(g, cx, ly, cw, chh, on ? Visuals.mix(Theme.pn(), ac, 0.16f + 0.08f * h) : Visuals.mix(Theme.pn(), ac, 0.06f * h), 0.85f, (se || on || h > 0.05f) ? ac : 0xFFFFFF, se ? 0.95f : (on ? 0.45f + 0.30f * h : 0.12f + 0.5f * h));
        // big icon
        Icons.dr(g, m.ic, cx + cw / 2, ly + 30, 30, Ui.al(on ? lc : 0xFFFFFF, on ? 1f : 0.7f + 0.3f * h));
        Theme.ct(g, fitText(m.nm, cw - 12), cx + cw / 2f, ly + 62, 9f, 0xFFFFFF, 1f);
        Theme.ct(g, "Settings", cx + cw / 2f, ly + 75, 8f, h > 0.5f ? lc : 0xFFFFFF, 0.3f + 0.6f * h);
        // ON/OFF button
        int bx = cx + 8, by = ly + chh - 26, bw = cw - 16;
        boolean ob = over(mx, my, bx, by, bw, 18, vy0, vy1);
        Theme.box(g, bx, by, bw, 18, on ? ac : 0xFFFFFF, on ? 0.75f + 0.20f * o : (ob ? 0.12f : 0.06f), on ? Visuals.mix(ac, 0xFFFFFF, 0.4f) : 0xFFFFFF, on ? 0.6f : (ob ? 0.4f : 0.12f));
        Theme.ct(g, on ? "" : "OFF", bx + bw / 2f, by + 9, 9f, 0xFFFFFF, on ? 1f : 0.5f);
        if (ov) tipText = m.ds;
        hit(cx, cy, cw, chh, vy0, vy1, b -> {
            // card click opens its settings
            mod = mod == m ? null : m;
            savedMod = mod == null ? "" : mod.id;
            detailScroll = 0;
            targetDetailScroll = 0;
        });
        hit(bx, by, bw, 18, vy0, vy1, b -> {
            if (b == 1) { // right click = settings
                mod = m;
                savedMod = m.id;
                detailScroll = 0;
                targetDetailScroll = 0;
            } else flip(m);
        });
    }

    /**
     * Draws the open module's panel: header with toggle and close, wrapped description, then
     * scrolling setting rows. rx, ry and rw are written into every row, on screen or not, so each
     * row's ck() and dg() calls see where it is currently drawn.
     */
    void detail(class_332 g, int mx, int my, int ac, int x, int y, int w, int y1) {
        Mod m = mod;
        if (m == null) return;
        float keep = Ui.GA;
        // fade the contents in together with the sliding panel
        Ui.GA = keep * Math.min(1f, detailAnim * 1.4f);
        // Stored for method_25401, which scrolls this panel when the wheel is over its x range.
        detailRect = new int[] { x, y, x + w, y1 };
        Ui.rr(g, x, y, w, y1 - y, 12, Ui.al(Ui.tn(0x0E0B1E), 0.9f));
        Ui.ro(g, x, y, w, y1 - y, 12, Ui.al(0xFFFFFF, 0.13f));
        boolean on = m.on.getAsBoolean();
        float o = animate(m.id + "", on, 0.3f);
        // header
        Ui.rr(g, x + 10, y + 10, 32, 32, 10, Ui.al(on ? ac : 0xFFFFFF, on ? 0.26f : 0.08f));
        Icons.dr(g, m.ic, x + 26, y + 26, 18, Ui.al(0xFFFFFF, 1f));
        Ui.tx(g, fitText(m.nm, w - 130), x + 50, y + 13, 0xFFFFFF, 1f);
        Ui.tx(g, Mod.CT[m.ct] + (m.wy ? "  -  Wysss" : ""), x + 50, y + 26, ac, 0.85f);
        drawToggle(g, x + w - 70, y + 20, o, ac);
        hit(x + w - 74, y + 12, 36, 28, 0, 9999, b -> flip(m));
        boolean ovx = over(mx, my, x + w - 30, y + 14, 22, 22, 0, 9999);
        float ax = animate("", ovx, 0.3f);
        Ui.rr(g, x + w - 30, y + 14, 22, 22, 8, Ui.al(0xFFFFFF, 0.05f + 0.10f * ax));
        Icons.dr(g, "", x + w - 19, y + 25, 11, Ui.al(0xFFFFFF, 0.6f + 0.4f * ax));
        hit(x + w - 30, y + 14, 22, 22, 0, 9999, b -> mod = null);
        // The description gets at most three lines, and the rows start 11 units lower per line.
        List<String> dl = wrap(m.ds, w - 24, 3);
        for (int li = 0; li < dl.size(); li++)
            Ui.tx(g, dl.get(li), x + 12, y + 50 + li * 11, 0xFFFFFF, 0.5f);
        int ry0 = y + 58 + dl.size() * 11;
        g.method_25294(x + 10, ry0 - 4, x + w - 10, ry0 - 3, Ui.al(0xFFFFFF, 0.07f));
        g.method_44379(x, ry0, x + w, y1 - 4);
        int yy = ry0 - Math.round(detailScroll), tot = 0;
        for (Rows.R r : m.st) {
            r.rx = x + 6;
            r.ry = yy;
            r.rw = w - 14;
            // The total includes every row, visible or not, so the scroll range covers the whole
            // list.
            tot += r.h + 4;
            if (yy + r.h > ry0 && yy < y1) {
                boolean ov = over(mx, my, r.rx, yy, r.rw, r.h, ry0, y1);
                r.hv += ((ov ? 1f : 0f) - r.hv) * 0.30f;
                if (ov) tipText = r.tp;
                rowdraw(g, r, mx, my, ac, false);
                // Rows.Nt and Rows.Pv rows are drawn but get no click target.
                if (!(r instanceof Rows.Nt) && !(r instanceof Rows.Pv)) {
                    final Rows.R rr = r;
                    hit(r.rx, yy, r.rw, r.h, ry0, y1, b -> {
                        // A row that accepts the click through ck() becomes activeRow and then
                        // receives mouse drags.
                        if (rr.ck(lastMouseX, lastMouseY)) activeRow = rr;
                    });
                }
            }
            yy += r.h + 4;
        }
        if (m.st.isEmpty())
            Ui.tx(g, "No settings for this module", x + 14, ry0 + 8, 0xFFFFFF, 0.35f);
        g.method_44380();
        int view = (y1 - 4) - ry0;
        // Clamped after drawing, using the total counted in this frame.
        targetDetailScroll = Math.max(0, Math.min(Math.max(0, tot - view), targetDetailScroll));
        detailScroll += (targetDetailScroll - detailScroll) * 0.3f;
        sbar(g, x + w - 5, ry0, y1 - 4, tot, view, detailScroll, ac);
        Ui.GA = keep;
    }

    // Draws one settings row; flat rows are the ones on the Settings page
    void rowdraw(class_332 g, Rows.R r, int mx, int my, int ac, boolean flat) {
        if (r instanceof Rows.Nt) {
            Ui.tx(g, r.lb, r.rx + 4, r.ry + 6, 0xFFFFFF, 0.4f);
            return;
        }
        // Non-flat rows always get a card, while flat rows get a faint background only when
        // hovered.
        if (!flat) Ui.rr(g, r.rx, r.ry, r.rw, r.h, 8, Ui.al(0xFFFFFF, 0.035f + 0.05f * r.hv));
        else if (r.hv > 0.02f) Ui.rr(g, r.rx, r.ry, r.rw, r.h, 7, Ui.al(0xFFFFFF, 0.05f * r.hv));
        if (!flat && r.hv > 0.02f) Ui.ro(g, r.rx, r.ry, r.rw, r.h, 8, Ui.al(ac, 0.45f * r.hv));
        // These three row types put the label on its own line near the top and leave 20 units;
        // otherwise the label is centred and leaves room for the control: sliders tw() + 54,
        // choice rows 140, others 84.
        boolean two = r instanceof Rows.Cl || r instanceof Rows.Sw || r instanceof Rows.Ed;
        if (!(r instanceof Rows.Pv))
            Ui.tx(g, fitText(r.lb, r.rw - (two ? 20 : (r instanceof Rows.Sl sl2 ? sl2.tw() + 54 : (r instanceof Rows.Ch ? 140 : 84)))), r.rx + 10, two ? r.ry + 8 : r.ry + (r.h - 9) / 2, 0xFFFFFF, 0.92f);
        r.dr(g, r.rx, r.ry, r.rw, mx, my, ac);
    }

    void drawPreview(class_332 g, Styles.C c, String v, int x, int y, int sz) {
        // Draws a 16x16 source image scaled to sz.
        g.method_25293(class_10799.field_56883, Styles.prv(c, v), x, y, 0, 0, sz, sz, 16, 16, 16, 16, Ui.al(0xFFFFFF, 1f));
    }

    // style id -> modules that also style it, toggled on the Styles page
    final static Map<String, String[]> linkMap = Map.of("crystal", new String[] { "pribelio" }, "anchor", new String[] { "anchorglow" }, "fire", new String[] { "fireglow", "firecolor", "fireshape", "nofire" }, "", new String[] { "seecob" }, "totem", new String[] { "totglow", "pops", "totpop" }, "glitter", new String[] { "zalvinex", "" });
    /**
     * Stored as left, top, right, bottom so method_25401 can send the wheel to the style list.
     */
    int[] styleListRect = { 0, 0, 0, 0 };
    float styleListScroll, targetStyleListScroll;
    /**
     * Caches the result of Styles.own for the selected style, refreshed when the selection changes
     * or after 2000 ms.
     */
    String ownerKey, ownerValue;
    long ownerTime;
    boolean pickerOpen;
    /**
     * Current picker colour in HSB; saturation and value start at 1.
     */
    float pickHue, pickSaturation = 1, pickValue = 1;
    /**
     * 0 means no drag, 1 means dragging in the saturation and value square, 2 means dragging on
     * the hue strip.
     */
    int pickDrag;
    int[] pickRect = { 0, 0, 0, 0 };
    Styles.C pickedStyle;
    long keyTime;

    // remember the last six colors picked, shown as tiles on the Styles page
    static void rec(int col) {
        // The new colour goes first, followed by the old slots that are set and differ from it,
        // then the first six are written back with -1 for the gaps. Example: slots A, B, C and
        // rec(B) leaves B, A, C, -1, -1, -1.
        List<Integer> l = new ArrayList<>();
        l.add(col & 0xFFFFFF);
        for (int q = 0; q < 6; q++) {
            int r = Cfg.gi("" + q, -1);
            if (r >= 0 && (r & 0xFFFFFF) != (col & 0xFFFFFF)) l.add(r & 0xFFFFFF);
        }
        for (int q = 0; q < 6; q++)
            Cfg.si("" + q, q < l.size() ? l.get(q) : -1);
        Cfg.sv();
    }

    /**
     * Draws the Styles page: a header with action buttons, the style list on the left with "Add
     * your own" as its last row, and the selected style's option tiles on the right. The tiles
     * fall into three sections, built-in choices, library entries and the user's own packs, each
     * laid out in its own run of rows.
     */
    void styles(class_332 g, int mx, int my, int ac, int x0, int mw, int po) {
        if (!Styles.scanned) Styles.scan();
        StylesLibrary.ld();
        int lc = Theme.lt();
        int top = winY + tabBarHeight + 16 + po;
        Ui.ts(g, "Styles", x0, top, 14f, 0xFFFFFF, 1f);
        int pbx = x0 + Ui.w("Styles", 14f) + 8, pbw = Ui.w("BETA", 8f) + 12;
        Theme.box(g, pbx, top + 1, pbw, 13, Visuals.mix(Theme.pn(), ac, 0.3f), 0.95f, ac, 0.9f);
        Theme.lt(g, "BETA", pbx + 6, top + 8, 8f, ac, 1f);
        Ui.tx(g, "Pick a look for each PvP item, it changes right away", pbx + pbw + 10, top + 3, 0xFFFFFF, 0.38f);
        int rpw = Ui.w("Report a broken texture", 9f) + 18, rpx = x0 + mw - rpw;
        // While Styles.lq is set, the reload button takes the right edge and the report button
        // moves to its left.
        if (Styles.lq) {
            int qw = 112, qx = x0 + mw - qw;
            rpx = qx - 6 - rpw;
            boolean qov = over(mx, my, qx, top - 4, qw, 20, 0, 9999);
            Theme.box(g, qx, top - 4, qw, 20, qov ? Visuals.mix(Theme.pn(), ac, 0.4f) : Visuals.mix(Theme.pn(), ac, 0.2f), 0.9f, ac, qov ? 1f : 0.7f);
            Theme.ct(g, "Reload to finish", qx + qw / 2f, top + 6, 9f, 0xFFFFFF, 1f);
            if (qov) tipText = "Some styles are bigger than the normal texture. Press this when you are done picking to load them in full. Your picks stay saved.";
            hit(qx, top - 4, qw, 20, 0, 9999, b -> {
                // The flag is cleared before method_1521 is called on field_22787.
                Styles.lq = false;
                field_22787.method_1521();
            });
        }

        boolean rov = over(mx, my, rpx, top - 4, rpw, 20, 0, 9999);
        Theme.box(g, rpx, top - 4, rpw, 20, Visuals.mix(Theme.pn(), ac, rov ? 0.35f : 0.18f), 0.9f, ac, rov ? 0.90f : 0.60f);
        Theme.ct(g, "Report a broken texture", rpx + rpw / 2f, top + 6, 9f, 0xFFFFFF, 1f);
        hit(rpx, top - 4, rpw, 20, 0, 9999, b -> Api.dc());
        String okt = Styles.off() ? "Turn styles back on" : "Only my texture pack";
        int opw = Ui.w(okt, 9f) + 18, opx = x0 + mw - opw;
        boolean oov = over(mx, my, opx, top + 16, opw, 20, 0, 9999);
        Theme.box(g, opx, top + 16, opw, 20, Visuals.mix(Theme.pn(), ac, Styles.off() ? 0.45f : (oov ? 0.35f : 0.18f)), 0.9f, ac, (oov || Styles.off()) ? 0.9f : 0.6f);
        Theme.ct(g, okt, opx + opw / 2f, top + 26, 9f, 0xFFFFFF, 1f);
        hit(opx, top + 16, opw, 20, 0, 9999, b -> {
            Styles.setOff(!Styles.off());
            showToast(Styles.off() ? "Styles off, only your texture pack is showing" : "Styles back on");
        });
        Ui.tx(g, Styles.off() ? "Styles are off, only your texture pack is showing. Your picks are saved." : "Styles is still in beta, some textures may not look right yet.", x0, top + 22, 0xFFFFFF, 0.42f);
        int y0 = top + 40, y1 = winY + winH - 12;

        int lw = 150, ih = 22;
        Styles.C[] L = Styles.list();
        // Wraps back to 0 if the list got shorter, for example after a style was removed.
        if (sideIndex >= L.length) sideIndex = 0;
        // One extra row is counted for "Add your own".
        int ltot = (L.length + 1) * (ih + 2), lview = y1 - y0;
        styleListRect = new int[] { x0, y0, x0 + lw, y1 };
        targetStyleListScroll = Math.max(0, Math.min(Math.max(0, ltot - lview), targetStyleListScroll));
        styleListScroll += (targetStyleListScroll - styleListScroll) * 0.3f;
        g.method_44379(x0 - 2, y0, x0 + lw + 2, y1);
        for (int i = 0; i <= L.length; i++) {
            // Index L.length is the "Add your own" row.
            if (i == L.length) {
                // Add your own, at the bottom of the list
                int y = y0 + i * (ih + 2) - Math.round(styleListScroll);
                if (y + ih < y0 || y > y1) continue;
                boolean ov2 = over(mx, my, x0, y, lw, ih, y0, y1);
                float a2 = animate("scadd", ov2 || adding, 0.3f);
                Theme.box(g, x0, y, lw, ih, Visuals.mix(Theme.pn(), ac, 0.10f + 0.2f * a2), 0.7f, ac, 0.30f + 0.5f * a2);
                Theme.plus(g, x0 + 12, y + ih / 2, Ui.al(ac, 1f));
                Theme.lt(g, "Add your own", x0 + 26, y + ih / 2, 9f, 0xFFFFFF, 0.85f + 0.15f * a2);
                // Clicking starts the add form with empty text and focuses the field, so typing
                // goes straight into it.
                hit(x0, y, lw, ih, y0, y1, b -> {
                    adding = true;
                    addName = "";
                    addMessage = "";
                    Rows.Ed.foc = addField;
                });
                continue;
            }
            Styles.C c = L[i];
            int y = y0 + i * (ih + 2) - Math.round(styleListScroll);
            if (y + ih < y0 || y > y1) continue;
            boolean on = i == sideIndex, ov = over(mx, my, x0, y, lw, ih, y0, y1);
            float a = animate("" + i, on || ov, 0.3f);
            Theme.box(g, x0, y, lw, ih, on ? Visuals.mix(Theme.pn(), ac, 0.25f) : Theme.pn(), 0.7f, on ? ac : 0xFFFFFF, on ? 0.8f : (0.08f + 0.4f * a));
            drawPreview(g, c, Styles.get(c), x0 + 4, y + (ih - 16) / 2, 16);
            Theme.lt(g, fitText(c.nm, lw - 40), x0 + 26, y + ih / 2, 9f, on ? lc : 0xFFFFFF, on ? 1f : (0.75f + 0.25f * a));
            // a dot on styles you changed
            if (!Styles.get(c).isEmpty()) g.method_25294(x0 + lw - 9, y + ih / 2 - 2, x0 + lw - 5, y + ih / 2 + 2, Ui.al(ac, 1f));
            final int ii = i;
            hit(x0, y, lw, ih, y0, y1, b -> {
                sideIndex = ii;
                targetScroll = 0;
                scroll = 0;
                // Choosing a style also resets the option scroll and leaves the add form.
                adding = false; // picking a style closes Add your own
            });
        }
        g.method_44380();

        // selected style options on the right, separate from the list
        int rx = x0 + lw + 12, rw = x0 + mw - rx;
        Styles.C c = L[sideIndex];
        String cur = Styles.get(c);
        // preview banner
        Theme.box(g, rx, y0, rw, y1 - y0, Theme.pn(), 0.6f, 0xFFFFFF, 0.08f);
        // While adding, the add form replaces the options and the method returns early, so no
        // option tiles and no picker are drawn.
        if (adding) { addp(g, mx, my, ac, rx, y0, rw); return; }
        drawPreview(g, c, cur, rx + 12, y0 + 10, 32);
        Ui.ts(g, c.nm, rx + 52, y0 + 12, 12f, 0xFFFFFF, 1f);
        String now = cur.isEmpty() ? "Default look" : cur.startsWith("") ? "Custom tint #" + cur.substring(2)
                : cur.startsWith("") ? Styles.TN[Integer.parseInt(cur.substring(2))] + " tint"
                : cur.startsWith("") ? "From " + SkyLibrary.nm(Integer.parseInt(cur.substring(2))) : cur.startsWith("") ? "From " + cur.substring(2) : "From your pack " + cur.substring(2);
        Theme.lt(g, fitText(now, rw / 2 - 60), rx + 52, y0 + 34, 9f, lc, 1f);
        // if a resource pack changes this same texture, say so and offer to flip who wins
        if (!c.id.equals(ownerKey) || class_156.method_658() - ownerTime > 2000) {
            ownerKey = c.id;
            ownerTime = class_156.method_658();
            ownerValue = Styles.own(c);
        }
        if (ownerValue != null) {
            boolean pw = Styles.packWins(c);
            String pn = ownerValue.replace(".zip", "");
            String lbl = pw ? "Your pack wins" : "Styles win";
            int cw0 = Ui.w(lbl, 8f) + 18;
            String ot = "Your pack " + pn + " also changes this.";
            int otw = Math.min(rw - 120 - cw0, Ui.w(ot, 8f));
            Theme.lt(g, fitText(ot, otw), rx + 52, y0 + 47, 8f, 0xFFB020, 0.9f);
            int chx = rx + 52 + otw + 8;
            boolean cov = over(mx, my, chx, y0 + 40, cw0, 15, 0, 9999);
            Theme.box(g, chx, y0 + 40, cw0, 15, Visuals.mix(Theme.pn(), ac, cov ? 0.4f : 0.2f), 0.95f, ac, cov ? 1f : 0.6f);
            Theme.ct(g, lbl, chx + cw0 / 2f, y0 + 47.5f, 8f, 0xFFFFFF, 1f);
            if (cov) tipText = pw ? "Your resource pack shows its texture. Click to let Styles win."
                    : "Styles shows its texture over your pack. Click to let your pack win.";
            hit(chx, y0 + 40, cw0, 15, 0, 9999, b -> {
                // Flips whether the pack or Styles wins for this style, then reports the new
                // state.
                Styles.setWin(c, !Styles.packWins(c));
                showToast(Styles.packWins(c) ? "Your pack wins for " + c.nm : "Styles win for " + c.nm);
            });
        }
        // own styles can be removed from here
        if (c.own) {
            int bw = 64, bx = rx + rw - 12 - bw;
            boolean bov = over(mx, my, bx, y0 + 12, bw, 20, 0, 9999);
            Theme.box(g, bx, y0 + 12, bw, 20, Theme.pn(), 0.9f, bov ? 0xFF6060 : 0xFFFFFF, bov ? 0.9f : 0.25f);
            Theme.ct(g, "Remove", bx + bw / 2f, y0 + 22, 9f, 0xFFFFFF, 0.9f);
            hit(bx, y0 + 12, bw, 20, 0, 9999, b -> {
                // After removal the selection goes back to the first style.
                Styles.rmc(c);
                sideIndex = 0;
                showToast(c.nm + " removed");
            });
        }
        // quick toggles for the modules that also style this
        String[] lk = linkMap.getOrDefault(c.id, new String[0]);
        int lx = rx + rw - 12;
        for (int i = lk.length - 1; i >= 0; i--) {
            Mod md = Mod.get(lk[i]);
            if (md == null) continue;
            boolean mo = md.on.getAsBoolean();
            int bw = Math.round(Ui.w(md.nm)) + 26, bx = lx - bw;
            boolean bov = over(mx, my, bx, y0 + 12, bw, 20, 0, 9999);
            Theme.box(g, bx, y0 + 12, bw, 20, mo ? Visuals.mix(Theme.pn(), ac, 0.3f) : Theme.pn(), 0.9f, (mo || bov) ? ac : 0xFFFFFF, mo ? 0.9f : (bov ? 0.6f : 0.2f));
            g.method_25294(bx + 8, y0 + 20, bx + 12, y0 + 24, Ui.al(mo ? 0x5CE08A : 0xFFFFFF, mo ? 1f : 0.3f));
            Theme.lt(g, md.nm, bx + 17, y0 + 22, 9f, 0xFFFFFF, mo ? 1f : 0.7f);
            hit(bx, y0 + 12, bw, 20, 0, 9999, b -> {
                md.put(!md.on.getAsBoolean());
                showToast(md.nm + (md.on.getAsBoolean() ? "" : " off"), md.on.getAsBoolean());
            });
            lx = bx - 6;
        }
        // opacity step buttons for this style
        if (c.id.equals("") && Cfg.on("seecob")) {
            int op = Cfg.gi("seecob.op", 35);
            int ox = rx + rw - 12 - 120;
            Theme.lt(g, "Opacity " + op + "%", ox, y0 + 44, 9f, 0xFFFFFF, 0.8f);
            for (int q = 0; q < 2; q++) {
                int qx = rx + rw - 12 - 44 + q * 24;
                boolean qov = over(mx, my, qx, y0 + 36, 20, 16, 0, 9999);
                Theme.box(g, qx, y0 + 36, 20, 16, Theme.pn(), 0.9f, qov ? ac : 0xFFFFFF, qov ? 0.8f : 0.25f);
                Theme.ct(g, q == 0 ? "-" : "+", qx + 10f, y0 + 44, 9f, 0xFFFFFF, 1f);
                int dq = q == 0 ? -5 : 5;
                // Each press moves the value by 5 from its default of 35, clamped to 5..95.
                hit(qx, y0 + 36, 20, 16, 0, 9999, b -> Cfg.si("seecob.op", Math.max(5, Math.min(95, Cfg.gi("seecob.op", 35) + dq))));
            }
        }
        // the styles to pick from
        boolean sk = c.id.equals("");
        if (sk) SkyLibrary.ld();
        // When sk is set the options come from SkyLibrary and no pack entries are listed;
        // otherwise from StylesLibrary for c.lib plus what Styles.FOUND lists for this style.
        List<String> lb = sk ? SkyLibrary.idx : StylesLibrary.of(c.lib), pk = sk ? List.of() : Styles.FOUND.getOrDefault(c.id, List.of());
        List<String> op = new ArrayList<>();
        op.add("");
        if (!sk) {
            for (int i = 0; i < Styles.TN.length; i++)
                op.add("" + i);
        }
        String cc = String.format("", Cfg.gi("", 0xFF3355) & 0xFFFFFF);
        if (!sk) op.add(cur.startsWith("") ? cur : "" + cc);
        // up to six colors you picked in the color picker, so they stay one click away
        if (!sk) for (int q = 0; q < 6; q++) {
            int rc = Cfg.gi("" + q, -1);
            if (rc < 0) break;
            String rv = "" + String.format("", rc & 0xFFFFFF);
            if (!op.contains(rv)) op.add(rv);
        }
        // nt marks the end of the first section; library entries follow it, then pack entries.
        int nt = op.size();
        for (int i = 0; i < lb.size(); i++)
            op.add(sk ? "" + i : "" + lb.get(i));
        for (String n : pk)
            op.add("" + n);
        int gy0 = y0 + 58, gy1 = y1 - 6;
        int cw = 76, chh = 66;
        // Example: rw 500 gives (486) / 82 = 5 columns; with nt 9, r1 = 2 and s2 = 2 * 72 + 34 =
        // 178. r2 and r3 are at least 1 so an empty section still keeps room for its message.
        int cols = Math.max(1, (rw - 20 + 6) / (cw + 6)), rh = chh + 6;
        int r1 = (nt + cols - 1) / cols, r2 = Math.max(1, (lb.size() + cols - 1) / cols), r3 = Math.max(1, (pk.size() + cols - 1) / cols);
        // The 34 and 22 extra units leave room for the LIBRARY and FROM YOUR PACKS headers above
        // sections two and three.
        int s2 = r1 * rh + 34, s3 = s2 + r2 * rh + 22, tot = s3 + r3 * rh, view = gy1 - gy0;
        targetScroll = Math.max(0, Math.min(Math.max(0, tot - view), targetScroll));
        scroll += (targetScroll - scroll) * 0.3f;
        g.method_44379(rx + 2, gy0, rx + rw - 2, gy1);
        int yy = gy0 - Math.round(scroll);
        for (int i = 0; i < op.size(); i++) {
            // sct picks the section and k is the index within it, so every section starts at its
            // own column 0.
            int sct = i < nt ? 0 : (i < nt + lb.size() ? 1 : 2), k = sct == 0 ? i : (sct == 1 ? i - nt : i - nt - lb.size());
            int bx = rx + 10 + (k % cols) * (cw + 6), by = yy + (sct == 0 ? 0 : (sct == 1 ? s2 : s3)) + (k / cols) * rh;
            if (by + chh < gy0 || by > gy1) continue;
            String v = op.get(i);
            boolean on = v.startsWith("") ? (cur.startsWith("") && !op.contains("" + cur.substring(2))) : (v.equals(cur) || (v.startsWith("") && cur.equals("" + v.substring(2))));
            boolean ov = over(mx, my, bx, by, cw, chh, gy0, gy1);
            float a = animate("" + c.id + v, on || ov, 0.3f);
            Theme.box(g, bx, by, cw, chh, on ? Visuals.mix(Theme.pn(), ac, 0.25f) : Theme.pn(), 0.85f, (on || ov) ? ac : 0xFFFFFF, on ? 0.9f : (0.1f + 0.5f * a));
            drawPreview(g, c, v.startsWith("") ? "" + v.substring(2) : v, bx + (cw - 32) / 2, by + 8, 32);
            String nm = v.isEmpty() ? "Default" : v.startsWith("") ? "Custom" : v.startsWith("") ? "#" + v.substring(2)
                    : v.startsWith("") ? Styles.TN[Integer.parseInt(v.substring(2))] : v.startsWith("") ? SkyLibrary.nm(Integer.parseInt(v.substring(2))) : v.substring(2).replaceAll("(?i)\\.zip$", "");
            Theme.ct(g, fitText(nm, cw - 8), bx + cw / 2f, by + chh - 12, 9f, on ? lc : 0xFFFFFF, on ? 1f : 0.8f);
            final String vv = v;
            hit(bx, by, cw, chh, gy0, gy1, b -> {
                if (vv.startsWith("")) {
                    Styles.set(c, "" + vv.substring(2));
                    showToast(c.nm + " color #" + vv.substring(2));
                } else {
                    Styles.set(c, vv);
                    if (vv.startsWith("")) {
                        pickerOpen = true;
                        // Reads hex pairs at positions 2-3, 4-5 and 6-7 of the value and turns
                        // them into HSB, so the picker opens on that colour.
                        float[] hs = Color.RGBtoHSB(Integer.parseInt(vv.substring(2, 4), 16), Integer.parseInt(vv.substring(4, 6), 16), Integer.parseInt(vv.substring(6, 8), 16), null);
                        pickHue = hs[0];
                        pickSaturation = hs[1];
                        pickValue = hs[2];
                    } else showToast(vv.isEmpty() ? c.nm + " back to default" : c.nm + " style applied");
                }
            });
        } // end style tiles
        // The library header sits 30 units above section two and is drawn only while it is at
        // least partly in view.
        int ly = yy + s2 - 30;
        if (ly > gy0 - 30 && ly < gy1) {
            Theme.lt(g, "LIBRARY  " + lb.size(), rx + 12, ly + 7, 8f, 0xFFFFFF, 0.45f);
            Theme.lt(g, fitText("From public packs, named after their pack. Made one and want it removed? Open a ticket in our Discord.", rw - 30), rx + 12, ly + 19, 8f, 0xFFFFFF, 0.35f);
            if (lb.isEmpty()) {
                // Status 3 means the download failed and 2 means nothing exists for this style;
                // anything else shows the downloading text.
                int lst = sk ? SkyLibrary.st : StylesLibrary.st;
                String t = lst == 3 ? "Could not download the library, check your internet." : (lst == 2 ? "No library looks for this one yet." : "Downloading the style library...");
                Theme.lt(g, fitText(t, rw - 30), rx + 12, ly + 60, 9f, 0xFFFFFF, 0.5f);
            }
        }
        // The pack header sits 18 units above section three.
        int ly2 = yy + s3 - 18;
        if (ly2 > gy0 - 12 && ly2 < gy1) {
            Theme.lt(g, "FROM YOUR PACKS", rx + 12, ly2 + 7, 8f, 0xFFFFFF, 0.45f);
            if (pk.isEmpty()) {
                String t = Styles.scanning ? "Looking through your resource packs..." : "None of the packs in your resourcepacks folder change this.";
                Theme.lt(g, fitText(t, rw - 30), rx + 12, ly2 + 48, 9f, 0xFFFFFF, 0.5f);
            }
        }
        g.method_44380();
        sbar(g, rx + rw - 5, gy0, gy1, tot, view, scroll, ac);
        // Drawn last so its click targets win over the tiles beneath it; it is never shown for sk
        // styles.
        if (pickerOpen && !sk) picker(g, mx, my, ac, rx + rw - 12 - 184, y0 + 54, c);
    }

    // Styles own "Add your own" page, typed directly into the right panel
    boolean adding;
    /**
     * addField reads and writes addName; addMessage holds the last error from Styles.add.
     */
    String addName = "", addMessage = "";
    final Rows.Ed addField = new Rows.Ed("Block or item", 60, () -> addName, v -> addName = v);

    /**
     * Draws the add form; pressing Enter or keypad Enter in the field also calls doadd(), through
     * method_25404.
     */
    void addp(class_332 g, int mx, int my, int ac, int x, int y, int w) {
        Ui.ts(g, "Add your own block or item", x + 14, y + 14, 12f, 0xFFFFFF, 1f);
        Theme.lt(g, fitText("Type its Minecraft name. You then get the colors, a custom color and the textures from your own packs.", w - 28), x + 14, y + 38, 8.5f, 0xFFFFFF, 0.55f);
        addField.dr(g, x + 6, y + 48, w - 12, mx, my, ac);
        // Clicks on the field area are passed to addField.ck() with the local mouse position.
        hit(x + 14, y + 69, w - 28, 17, 0, 9999, b -> addField.ck(lastMouseX, lastMouseY));
        Theme.lt(g, "For example diamond_block, golden_carrot, netherite_ingot or ender_chest", x + 14, y + 98, 8f, 0xFFFFFF, 0.4f);
        drawButton(g, mx, my, ac, x + 14, y + 112, 80, 20, "Add", true, 0, 9999, this::doadd);
        drawButton(g, mx, my, ac, x + 100, y + 112, 70, 20, "Cancel", false, 0, 9999, () -> {
            adding = false;
            Rows.Ed.foc = null;
        });
        if (!addMessage.isEmpty()) Theme.lt(g, fitText(addMessage, w - 200), x + 182, y + 122, 8.5f, 0xFF8080, 1f);
    }

    void doadd() {
        // A non-empty result is an error message shown next to the buttons, and the form stays
        // open.
        String r = Styles.add(addName);
        if (!r.isEmpty()) {
            addMessage = r;
            return;
        }
        adding = false;
        Rows.Ed.foc = null;
        Styles.C[] L = Styles.list();
        // Selects the last entry, since a style that was just added shows up at the end of the
        // list.
        sideIndex = L.length - 1;
        targetScroll = 0;
        scroll = 0;
        // Clamped to the real maximum on the next frame, which leaves the list scrolled to the
        // bottom.
        targetStyleListScroll = 99999; // jump to the new item at the bottom of the list
        Styles.scan();
        showToast(L[sideIndex].nm + " added");
    }

    /**
     * Drops the alpha byte that HSBtoRGB sets, leaving plain RGB.
     */
    int pcol() { return Color.HSBtoRGB(pickHue, pickSaturation, pickValue) & 0xFFFFFF; }

    /**
     * Draws a 184x132 picker: a 140x84 saturation-value square built from one vertical gradient
     * per column, a hue strip below it, a swatch and a Done button. The panel's empty callback is
     * registered first, so the square, strip and button registered after it take their own clicks.
     */
    void picker(class_332 g, int mx, int my, int ac, int x, int y, Styles.C c) {
        pickedStyle = c;
        int w = 184, h = 132;
        Theme.box(g, x, y, w, h, Theme.pn(), 0.98f, ac, 0.8f);
        hit(x, y, w, h, 0, 9999, b -> {
        }); // swallow clicks so they don't land behind
        int sx = x + 10, sy = y + 10, sw = 140, sh = 84;
        pickRect = new int[] { sx, sy, sw, sh };
        for (int i = 0; i < sw; i++) {
            // Column i has saturation i/139 at full value at the top and fades to black at the
            // bottom, so the vertical axis is value.
            g.method_25296(sx + i, sy, sx + i + 1, sy + sh, 0xFF000000 | Color.HSBtoRGB(pickHue, i / (float) (sw - 1), 1f), 0xFF000000);
        }
        int kx = sx + Math.round(pickSaturation * (sw - 1)), ky = sy + Math.round((1 - pickValue) * (sh - 1));
        Ui.ro(g, kx - 3, ky - 3, 7, 7, 2, 0xFFFFFFFF);
        int hy = sy + sh + 8;
        for (int i = 0; i < sw; i++)
            g.method_25294(sx + i, hy, sx + i + 1, hy + 10, 0xFF000000 | Color.HSBtoRGB(i / (float) sw, 1f, 1f));
        int hx = sx + Math.round(pickHue * (sw - 1));
        g.method_25294(hx - 1, hy - 2, hx + 2, hy + 12, 0xFFFFFFFF);
        g.method_25294(sx + sw + 8, sy, sx + sw + 26, sy + 30, 0xFF000000 | pcol());
        Theme.lt(g, "#" + String.format("", pcol()), sx, hy + 22, 9f, 0xFFFFFF, 0.85f);
        int dx = x + w - 52;
        boolean dov = over(mx, my, dx, hy + 13, 42, 18, 0, 9999);
        Theme.box(g, dx, hy + 13, 42, 18, dov ? Visuals.mix(Theme.pn(), ac, 0.4f) : Theme.pn(), 1f, ac, dov ? 1f : 0.6f);
        Theme.ct(g, "Done", dx + 21f, hy + 22, 9f, 0xFFFFFF, 1f);
        // Done closes the picker and adds the colour to the six recent slots.
        hit(dx, hy + 13, 42, 18, 0, 9999, b -> {
            pickerOpen = false;
            rec(pcol());
            showToast(c.nm + " custom color applied");
        });
        hit(sx, sy, sw, sh, 0, 9999, b -> {
            // Setting pickDrag makes method_25403 keep updating the colour while the mouse is
            // dragged.
            pickDrag = 1;
            pickSet(lastMouseX, lastMouseY);
        });
        hit(sx, hy - 2, sw, 14, 0, 9999, b -> {
            pickDrag = 2;
            pickSet(lastMouseX, lastMouseY);
        });
    }

    /**
     * Maps a local mouse point to picker values, clamped to 0..1. Example: pickRect x 100 and
     * width 140, mouse x 169 gives saturation 69 / 139 ≈ 0.50. Hue is divided by the full width
     * and capped at 0.999.
     */
    void pickSet(int x, int y) {
        if (pickDrag == 1) {
            pickSaturation = Math.max(0, Math.min(1, (x - pickRect[0]) / (float) (pickRect[2] - 1)));
            pickValue = Math.max(0, Math.min(1, 1 - (y - pickRect[1]) / (float) (pickRect[3] - 1)));
        } else if (pickDrag == 2) pickHue = Math.max(0f, Math.min(0.999f, (x - pickRect[0]) / (float) pickRect[2]));
    }

    /**
     * Draws the Settings page by grouping settingRows into titled cards; rows before the first
     * Rows.Nt go into a card with no title. Each card is 22 of header plus 8 plus (h + 2) per row,
     * then a 10 unit gap; three rows of height 24 add up to 118.
     */
    void rows(class_332 g, int mx, int my, int ac, int x0, int mw, int po) {
        int top = winY + tabBarHeight + 16 + po;
        Ui.ts(g, "Settings", x0, top, 14f, 0xFFFFFF, 1f);
        int vy0 = top + 26, vy1 = winY + winH - 12;
        int w = mw - 8;
        // group the rows into titled sections, split at each label row
        List<List<Rows.R>> secs = new ArrayList<>();
        List<String> tit = new ArrayList<>();
        for (Rows.R r : settingRows) {
            if (r instanceof Rows.Nt || secs.isEmpty()) {
                secs.add(new ArrayList<>());
                tit.add(r instanceof Rows.Nt ? r.lb : "");
            }
            if (!(r instanceof Rows.Nt)) secs.get(secs.size() - 1).add(r);
        }
        int tot = 0;
        for (List<Rows.R> s : secs) {
            int hh = 8;
            for (Rows.R r : s)
                hh += r.h + 2;
            tot += 22 + hh + 10;
        }
        targetScroll = Math.max(0, Math.min(Math.max(0, tot - (vy1 - vy0)), targetScroll));
        scroll += (targetScroll - scroll) * 0.3f;
        gridRect = new int[] { x0, vy0, x0 + w, vy1 };
        g.method_44379(x0 - 4, vy0, x0 + w + 8, vy1);
        int yy = vy0 - Math.round(scroll);
        int si = 0;
        for (List<Rows.R> s : secs) {
            // The stagger steps per section, not per row, so whole cards fade in one after
            // another.
            float kk = stagger(si++);
            float keep = Ui.GA;
            Ui.GA = keep * kk;
            int hh = 8;
            for (Rows.R r : s)
                hh += r.h + 2;
            int yo = yy + Math.round((1 - kk) * 8);
            Ui.tx(g, tit.get(si - 1), x0 + 6, yo + 6, ac, 0.9f);
            int cy = yo + 22;
            Ui.rr(g, x0, cy, w, hh, 10, Ui.al(0xFFFFFF, 0.035f));
            Ui.ro(g, x0, cy, w, hh, 10, Ui.al(0xFFFFFF, 0.08f));
            int ry = cy + 5;
            for (Rows.R r : s) {
                r.rx = x0 + 4;
                r.ry = ry;
                r.rw = w - 8;
                if (ry + r.h > vy0 && ry < vy1) {
                    boolean ov = over(mx, my, r.rx, ry, r.rw, r.h, vy0, vy1);
                    r.hv += ((ov ? 1f : 0f) - r.hv) * 0.30f;
                    if (ov) tipText = r.tp;
                    rowdraw(g, r, mx, my, ac, true);
                    final Rows.R rr = r;
                    // Every row drawn here gets a click target; ck() decides whether the row takes
                    // the click and becomes the drag target.
                    hit(r.rx, ry, r.rw, r.h, vy0, vy1, b -> {
                        if (rr.ck(lastMouseX, lastMouseY)) activeRow = rr;
                    });
                }
                ry += r.h + 2;
            }
            Ui.GA = keep;
            yy += 22 + hh + 10;
        }
        g.method_44380();
        sbar(g, x0 + w + 4, vy0, vy1, tot, vy1 - vy0, scroll, ac);
    }

    int[] detailRect = { 0, 0, 0, 0 };

    /**
     * Draws a button and registers its click; the callback ignores which mouse button was used.
     * Hover state is keyed by position plus label, so two buttons with the same label at the same
     * spot share it.
     */
    void drawButton(class_332 g, int mx, int my, int ac, int x, int y, int w, int h, String t, boolean pri, int c0, int c1, Runnable r) {
        boolean ov = over(mx, my, x, y, w, h, c0, c1);
        float a = animate("" + x + "_" + y + t, ov, 0.3f);
        int rd = Math.min(9, h / 2);
        Ui.rr(g, x, y, w, h, rd, Ui.al(pri ? ac : 0xFFFFFF, pri ? (0.45f + 0.35f * a) : (0.07f + 0.10f * a)));
        Ui.ro(g, x, y, w, h, rd, Ui.al((pri || a > 0.05f) ? ac : 0xFFFFFF, pri ? 0.9f : (0.15f + 0.7f * a)));
        Ui.ts(g, t, x + (w - Ui.w(t, 8.5f)) / 2f, y + h / 2f - 3.7f, 8.5f, 0xFFFFFF, 1f);
        hit(x, y, w, h, c0, c1, b -> r.run());
    }

    /**
     * The toast only appears if put() really changed the state and the toggle-message setting is
     * on.
     */
    void flip(Mod m) {
        boolean v = !m.on.getAsBoolean();
        m.put(v);
        if (m.on.getAsBoolean() == v && Cfg.gi("toast", 1) == 1) showToast(m.nm, v);
    }

    /**
     * Shows a plain toast with the check icon and no subtitle.
     */
    void showToast(String s) {
        showToast(s, true);
        toastSub = "";
    }

    void showToast(String s, boolean on) {
        toastText = s;
        toastOn = on;
        // Off toasts carry an "Off" subtitle, drawn dimmed on the right.
        toastSub = on ? "" : "Off";
        toastTime = class_156.method_658();
    }

    /**
     * Draws the Reviews page. Reviews.refresh() is called every frame, and each card's height
     * comes from its wrapped text: 44 + 11 per line + 22, so three lines give 99.
     */
    void review(class_332 g, int mx, int my, int ac, int x0, int mw, int po) {
        Reviews.refresh();
        int top = winY + tabBarHeight + 16 + po;
        int w = mw - 8;
        Ui.ts(g, "Reviews", x0, top, 14f, 0xFFFFFF, 1f);
        if (Reviews.ok) {
            String av = String.format("", Reviews.avg) + " out of 5  |  " + Reviews.cnt + (Reviews.cnt == 1 ? " review" : " reviews");
            Ui.tx(g, av, x0 + Ui.w("Reviews", 14f) + 12, top + 3, 0xFFFFFF, 0.45f);
        }
        drawButton(g, mx, my, ac, x0 + w - 116, top - 2, 116, 20, "Leave a review", true, 0, 9999, () -> field_22787.method_1507(new AzReview(this)));
        int ly0 = top + 28, ly1 = winY + winH - 12;
        List<Reviews.R> rl = Reviews.list;
        int tw = w - 20, gap = 8;
        int tot = 0;
        List<List<String>> wl = new ArrayList<>();
        for (Reviews.R r : rl) {
            // Lines are wrapped once per frame and reused by the drawing loop below, so heights
            // and drawing agree.
            List<String> l = wrap(r.t, tw - 30, 8.5f);
            wl.add(l);
            tot += 44 + l.size() * 11 + 22 + gap;
        }
        targetScroll = Math.max(0, Math.min(Math.max(0, tot - (ly1 - ly0)), targetScroll));
        scroll += (targetScroll - scroll) * 0.3f;
        if (rl.isEmpty())
            Ui.tx(g, Reviews.ok ? "No reviews yet. Be the first." : "Loading reviews...", x0, ly0 + 8, 0xFFFFFF, 0.5f);
        g.method_44379(x0 - 4, ly0, x0 + w + 4, ly1);
        int y = ly0 - Math.round(scroll);
        for (int i = 0; i < rl.size(); i++) {
            Reviews.R r = rl.get(i);
            List<String> l = wl.get(i);
            int ch = 44 + l.size() * 11 + 22;
            if (y + ch >= ly0 && y <= ly1) {
                Ui.rr(g, x0, y, w, ch, 10, Ui.al(0xFFFFFF, 0.04f));
                Ui.ro(g, x0, y, w, ch, 10, Ui.al(0xFFFFFF, 0.09f));
                // head texture drawn from a 64x64 image, placeholder box while it loads
                class_2960 hid = Reviews.head(r.n);
                if (hid != null) g.method_25302(class_10799.field_56883, hid, x0 + 10, y + 10, 0, 0, 24, 24, 64, 64, 64, 64);
                else
                    Ui.rr(g, x0 + 10, y + 10, 24, 24, 4, Ui.al(0xFFFFFF, 0.08f));
                Ui.ts(g, r.n, x0 + 42, y + 12, 10f, 0xFFFFFF, 1f);
                Ui.ts(g, r.d, x0 + w - 10 - Ui.w(r.d, 7.5f), y + 14, 7.5f, 0xFFFFFF, 0.35f);
                Ui.ts(g, "player", x0 + 42, y + 24, 7f, 0xFFFFFF, 0.35f);
                for (int k = 0; k < l.size(); k++)
                    Ui.ts(g, l.get(k), x0 + 10, y + 42 + k * 11, 8.5f, 0xFFFFFF, 0.88f);
                int sy = y + ch - 14;
                // Star k is filled when k is below the rating, so a rating of 3 fills three of
                // five.
                for (int k = 0; k < 5; k++)
                    Icons.dr(g, k < r.r ? "starf" : "star", x0 + 16 + k * 14, sy, 11, Ui.al(k < r.r ? 0xFFD24A : 0xFFFFFF, k < r.r ? 1f : 0.25f));
                Ui.ts(g, r.r + "/5", x0 + 16 + 70 + 4, sy - 3, 8f, 0xFFFFFF, 0.5f);
            }
            y += ch + gap;
        }
        g.method_44380();
    }

    /**
     * Draws a single card whose button opens the reflected admin screen; any failure while
     * building that screen is ignored.
     */
    void admin(class_332 g, int mx, int my, int ac, int x0, int mw, int po) {
        int top = winY + tabBarHeight + 16 + po;
        int w = mw - 8;
        Ui.ts(g, "Admin", x0, top, 14f, 0xFFFFFF, 1f);
        int cy = top + 30;
        Ui.rr(g, x0, cy, w, 70, 10, Ui.al(0xFFFFFF, 0.035f));
        Ui.ro(g, x0, cy, w, 70, 10, Ui.al(0xFFFFFF, 0.08f));
        Icons.dr(g, "admin", x0 + 28, cy + 35, 28, Ui.al(ac, 1f));
        Ui.tx(g, "Tools for the Azure team.", x0 + 56, cy + 17, 0xFFFFFF, 0.9f);
        drawButton(g, mx, my, ac, x0 + 56, cy + 46, 110, 17, "Open panel", true, 0, 9999, () -> {
            try { field_22787.method_1507((class_437) adminClass.getConstructor(class_437.class).newInstance(this)); } catch (Throwable ignored) {}
        });
    }

    String profileName = "";
    /**
     * The field reads and writes profileName, limited to 28 characters.
     */
    final Rows.Ed profileNameField = new Rows.Ed("Profile name", 28, () -> profileName, v -> profileName = v);
    List<String> profileNames = new ArrayList<>();
    long profileNamesTime;

    /**
     * Draws the Profiles page: a save form, a scrolling list of saved profiles, and footer buttons
     * for pasting, the folder and importing. The name list is fetched again from Profiles at most
     * every 1500 ms.
     */
    void profiles(class_332 g, int mx, int my, int ac, int x0, int mw, int po) {
        long now = class_156.method_658();
        if (now - profileNamesTime > 1500) {
            profileNames = Profiles.names();
            profileNamesTime = now;
        }
        int top = winY + tabBarHeight + 16 + po;
        int w = mw - 8;
        Ui.ts(g, "Profiles", x0, top, 14f, 0xFFFFFF, 1f);
        Ui.tx(g, "Save your whole setup and load or share it later", x0 + Ui.w("Profiles", 14f) + 12, top + 3, 0xFFFFFF, 0.38f);

        int y = top + 26;
        Ui.tx(g, "SAVE CURRENT SETUP", x0 + 6, y + 6, ac, 0.9f);
        int cy = y + 22;
        Ui.rr(g, x0, cy, w, 52, 10, Ui.al(0xFFFFFF, 0.035f));
        Ui.ro(g, x0, cy, w, 52, 10, Ui.al(0xFFFFFF, 0.08f));
        Ui.tx(g, "Profile name", x0 + 12, cy + 8, 0xFFFFFF, 0.8f);
        int fx = x0 + 8, fy = cy + 29, fw = w - 124;
        // The field's rectangle is set before it draws, so its own click and caret logic see where
        // it is.
        profileNameField.rx = x0;
        profileNameField.ry = cy + 8;
        profileNameField.rw = fw + 16;
        profileNameField.dr(g, x0, cy + 8, fw + 16, mx, my, ac);
        hit(fx, fy, fw, 17, 0, 9999, b -> profileNameField.ck(lastMouseX, lastMouseY));
        drawButton(g, mx, my, ac, x0 + w - 104, fy, 96, 17, "Save profile", true, 0, 9999, () -> {
            // A blank name becomes "profile " plus one more than the current count, for example
            // "profile 4" with three saved.
            String nm = profileName.trim().isEmpty() ? "profile " + (profileNames.size() + 1) : profileName.trim();
            Profiles.save(nm);
            profileNames = Profiles.names();
            profileNamesTime = class_156.method_658();
            showToast("Saved " + nm);
        });

        y = cy + 62;
        Ui.tx(g, "SAVED PROFILES", x0 + 6, y + 6, ac, 0.9f);
        int ly0 = y + 22, ly1 = winY + winH - 50, rh = 32;
        int tot = profileNames.size() * (rh + 6), view = ly1 - ly0;
        targetScroll = Math.max(0, Math.min(Math.max(0, tot - view), targetScroll));
        scroll += (targetScroll - scroll) * 0.3f;
        gridRect = new int[] { x0, ly0, x0 + w, ly1 };
        g.method_44379(x0 - 2, ly0, x0 + w + 6, ly1);
        if (profileNames.isEmpty())
            Ui.tx(g, "Nothing saved yet. Name your setup and press Save profile.", x0 + 10, ly0 + 12, 0xFFFFFF, 0.4f);
        for (int i = 0; i < profileNames.size(); i++) {
            String nm = profileNames.get(i);
            int ry = ly0 - Math.round(scroll) + i * (rh + 6);
            if (ry + rh < ly0 || ry > ly1) continue;
            boolean ov = over(mx, my, x0, ry, w, rh, ly0, ly1);
            float a = animate("" + nm, ov, 0.28f);
            Ui.rr(g, x0, ry, w, rh, 10, Ui.al(0xFFFFFF, 0.04f + 0.04f * a));
            Ui.ro(g, x0, ry, w, rh, 10, Ui.al(a > 0.05f ? ac : 0xFFFFFF, 0.09f + 0.30f * a));
            Ui.rr(g, x0 + 8, ry + 6, 20, 20, 7, Ui.al(ac, 0.20f));
            Icons.dr(g, "profile", x0 + 18, ry + 16, 12, Ui.al(0xFFFFFF, 0.9f));
            Ui.tx(g, fitText(nm, w - 290), x0 + 36, ry + 8, 0xFFFFFF, 1f);
            // Profiles.time gives milliseconds, shown as day, short month, hours and minutes.
            String dt = new SimpleDateFormat("d MMM  HH:mm").format(new Date(Profiles.time(nm)));
            Ui.tx(g, dt, x0 + 36, ry + 19, 0xFFFFFF, 0.35f);
            // Row buttons are placed right to left: Delete 54 wide, Copy code 60, Load 44, with
            // small gaps between them.
            int bx = x0 + w - 8;
            bx -= 54;
            // Row buttons take the list clip, so they can't be clicked once scrolled out of view.
            drawButton(g, mx, my, ac, bx, ry + 7, 54, 18, "Delete", false, ly0, ly1, () -> {
                Profiles.del(nm);
                profileNames = Profiles.names();
                showToast("Deleted " + nm);
            });
            bx -= 64;
            drawButton(g, mx, my, ac, bx, ry + 7, 60, 18, "Copy code", false, ly0, ly1, () -> {
                Profiles.share(nm);
                showToast("Code copied");
            });
            bx -= 48;
            drawButton(g, mx, my, ac, bx, ry + 7, 44, 18, "Load", true, ly0, ly1, () -> showToast(Profiles.load(nm) ? "Loaded " + nm : "Could not load " + nm));
        }
        g.method_44380();
        sbar(g, x0 + w + 4, ly0, ly1, tot, ly1 - ly0, scroll, ac);

        int by = winY + winH - 38;
        // The toast text shows whether Profile.in accepted the value read through
        // field_22787.field_1774.
        drawButton(g, mx, my, ac, x0, by, 96, 20, "Paste a code", false, 0, 9999, () -> showToast(Profile.in(field_22787.field_1774.method_1460()) ? "Profile applied" : "That is not a profile code"));
        drawButton(g, mx, my, ac, x0 + 104, by, 96, 20, "Open folder", false, 0, 9999, Profiles::folder);
        drawButton(g, mx, my, ac, x0 + 208, by, 96, 20, "Import files", false, 0, 9999, () -> {
            profileNames = Profiles.names();
            showToast(profileNames.size() + " profiles found");
        });
        Ui.tx(g, "Drop .azp files into the folder to import them", x0 + 316, by + 6, 0xFFFFFF, 0.3f);
    }

    /**
     * tipKey is the tip currently timing, tipStart when it started showing, and tipLast the last
     * frame a tip was visible.
     */
    String tipKey = "";
    long tipStart, tipLast;
    /**
     * Holds the clicked target's rectangle, clipped to its visible range, for the press flash in
     * method_25394.
     */
    int[] pressRect;
    long pressTime;

    /**
     * Handles a mouse press. A key row waiting for input takes the mouse button as its binding and
     * nothing else happens. Otherwise every text, slider and search focus is cleared first, and
     * then the newest matching hit runs, so a click anywhere drops focus unless its own callback
     * sets it again.
     */
    @Override
    public boolean method_25402(class_11909 e, boolean dbl) {
        int[] mm = toLocal((int) e.comp_4798(), (int) e.comp_4799());
        lastMouseX = mm[0];
        lastMouseY = mm[1];
        clickButton = e.method_74245();
        if (Rows.Kb.foc != null) {
            Rows.Kb.foc.bindm(e.method_74245()); // bind a mouse button
            Rows.Kb.foc = null;
            return true;
        }
        searchFocused = false;
        Rows.Ed.foc = null;
        Rows.Sl.foc = null;
        for (int i = hits.size() - 1; i >= 0; i--) {
            R h = hits.get(i);
            if (lastMouseX >= h.x && lastMouseX < h.x + h.w && lastMouseY >= h.y && lastMouseY < h.y + h.h && lastMouseY >= h.clipTop && lastMouseY < h.clipBottom) {
                // The flash height is the part of the target inside its clip range.
                pressRect = new int[] { h.x, Math.max(h.y, h.clipTop), h.w, Math.min(h.y + h.h, h.clipBottom) - Math.max(h.y, h.clipTop) };
                pressTime = class_156.method_658();
                // A null callback still ends the search and plays the click, which is how panels
                // block clicks to what lies below them.
                if (h.onClick != null) h.onClick.accept(clickButton);
                Sounds.p("click");
                return true;
            }
        }
        return super.method_25402(e, dbl);
    }

    @Override
    public boolean method_25403(class_11909 e, double dx, double dy) {
        // A picker drag takes priority over a row drag.
        if (pickDrag > 0) {
            int[] pm = toLocal((int) e.comp_4798(), (int) e.comp_4799());
            pickSet(pm[0], pm[1]);
            return true;
        }
        if (activeRow == null) return super.method_25403(e, dx, dy);
        int[] mm = toLocal((int) e.comp_4798(), (int) e.comp_4799());
        // Only the local x is passed, so dragging moves a row's control horizontally.
        activeRow.dg(mm[0]);
        return true;
    }

    @Override
    public boolean method_25406(class_11909 e) {
        // Releasing always ends a row drag.
        activeRow = null;
        if (pickDrag > 0) {
            pickDrag = 0;
            // A finished picker drag stores pcol() through Cfg.si and applies it to the style the
            // picker was last drawn for.
            Cfg.si("", pcol());
            if (pickedStyle != null) Styles.set(pickedStyle, "" + String.format("", pcol()));
        }
        // a changed menu scale is applied and saved once the mouse is released
        if (lastMenuScale != Cfg.c.ms) {
            lastMenuScale = Cfg.c.ms;
            Cfg.sv();
        }
        return super.method_25406(e);
    }

    @Override
    public boolean method_25401(double mx0, double my0, double sx, double sy) {
        // While the bell panel is open it takes the wheel, 34 units per notch.
        if (bell) {
            bellTargetScroll -= (float) sy * 34;
            return true;
        }
        int[] mm = toLocal((int) mx0, (int) my0);
        // The detail test checks only the x range, so anywhere in that column on Modules scrolls
        // the side panel.
        boolean inDet = mod != null && sel == 0 && mm[0] >= detailRect[0] && mm[0] < detailRect[2];
        if (sel == 1 && mm[0] >= styleListRect[0] && mm[0] < styleListRect[2] && mm[1] >= styleListRect[1] && mm[1] < styleListRect[3]) targetStyleListScroll -= (float) sy * 30;
        else if (inDet) targetDetailScroll -= (float) sy * 26;
        else targetScroll -= (float) sy * 30;
        return true;
    }

    // typed text goes to the focused text field, the focused slider or the module search
    @Override
    public boolean method_25400(class_11905 e) {
        // Skips characters for 250 ms after a key binding, so the character that follows the bound
        // key is not typed anywhere.
        if (class_156.method_658() - keyTime < 250) return true; // see method_25404
        if (Rows.Ed.foc != null) {
            String s = e.method_74226();
            // ignore control chars
            if (!s.isEmpty() && s.charAt(0) >= 32) Rows.Ed.foc.ch(s);
            return true;
        }
        if (Rows.Sl.foc != null) {
            String s = e.method_74226();
            if (!s.isEmpty()) Rows.Sl.ch(s);
            return true;
        }
        // A key row waiting for input swallows characters.
        if (Rows.Kb.foc != null) return true;
        if (sel == 0) {
            String s = e.method_74226();
            // On Modules, printable characters start a search even when the box isn't focused,
            // except space, which needs focus; the query stops at 24 characters.
            if (searchQuery.length() < 24 && !s.isEmpty() && s.charAt(0) >= 32 && (searchFocused || s.charAt(0) > 32)) {
                searchFocused = true;
                searchQuery += s;
                targetScroll = 0;
                scroll = 0;
                // typing meow once unlocks a hidden sound pack
                if (searchQuery.equalsIgnoreCase("meow") && Cfg.gi("meow", 0) == 0) {
                    Cfg.si("meow", 1);
                    Cfg.c.sfx = Sounds.ST.length - 1;
                    searchQuery = "";
                    // The settings list is cleared and rebuilt so the sound row is made again from
                    // the current Sounds.opts().
                    settingRows.clear();
                    build();
                    Sounds.p("done");
                    showToast("Secret sound pack unlocked: Meow");
                }
                return true;
            }
        }
        return super.method_25400(e);
    }

    @Override
    public boolean method_25404(class_11908 e) {
        if (Rows.Sl.foc != null) {
            Rows.Sl.key(e.comp_4795());
            return true;
        }
        if (Rows.Kb.foc != null) { // bind the focused key row
            Rows.Kb.foc.bind(e.comp_4795()); // keyTime swallows the char event that follows
            Rows.Kb.foc = null;
            keyTime = class_156.method_658();
            return true;
        }
        if (Rows.Ed.foc != null) {
            // In GLFW key codes, 259 is Backspace, 257 and 335 are Enter and keypad Enter (which
            // submit the add form), and 256 is Escape; Escape or Enter leaves any other field.
            if (e.comp_4795() == 259) Rows.Ed.foc.bk();
            else if (Rows.Ed.foc == addField && (e.comp_4795() == 257 || e.comp_4795() == 335)) doadd();
            else if (e.comp_4795() == 256 || e.comp_4795() == 257) Rows.Ed.foc = null;
            return true;
        }
        // the menu key closes the menu unless the search box is focused
        if (AzureMod.key != null && AzureMod.key.method_1417(e) && !searchFocused) {
            method_25419();
            return true;
        }
        if (searchFocused) {
            // Backspace removes the last search character; Escape or Enter then unfocuses the box,
            // so the menu key can close the menu again.
            if (e.comp_4795() == 259 && !searchQuery.isEmpty()) {
                searchQuery = searchQuery.substring(0, searchQuery.length() - 1);
                return true;
            }
            if (e.comp_4795() == 256 || e.comp_4795() == 257) {
                searchFocused = false;
                return true;
            }
        }
        // 258 is GLFW's Tab; it cycles through the pages modulo pageCount and goes through the
        // same page switch as a tab click, except the detail scroll and the Admin redirect are
        // left out.
        if (e.comp_4795() == 258) {
            sel = (sel + 1) % pageCount;
            mod = null;
            targetScroll = 0;
            scroll = 0;
            pageChangeTime = class_156.method_658();
            return true;
        }
        return super.method_25404(e);
    }

    public void method_25419() {
        // Saves before handing control back to parent.
        Cfg.sv();
        field_22787.method_1507(parent);
    }

    public void method_25432() {
        // Saves again here, since the menu can also be replaced by another screen without
        // method_25419 running.
        Cfg.sv();
    }

    public boolean method_25421() {
        return false;
    }
}
