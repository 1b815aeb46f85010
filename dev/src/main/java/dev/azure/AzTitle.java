package dev.azure;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_426;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_526;
import net.minecraft.class_7532;
import net.minecraft.class_8685;
import net.minecraft.class_8765;

import org.joml.Matrix3x2fStack;

// The title replacement. Wordmark and menu on the left, the friends
// plate bottom left, the skin preview and account bottom right, and
// the clock, bell and Discord button top right.
public class AzTitle extends class_437 {

    // Menu item: label, icon name and action.
    static class MenuItem { String lb; String ic; Runnable r; int x, y, w, h; }
    final List<MenuItem> menuItems = new ArrayList<>();

    // A clickable rect paired with what it does. go defers the action
    // until the exit fade has played.
    static class HitArea { int x, y, w, h; Runnable r; boolean go; }
    final List<HitArea> hitAreas = new ArrayList<>();

    /**
     * Keys are compared by identity, not equals. The string literal keys work because literals are
     * interned, but a string built at runtime would get a fresh entry every frame.
     */
    final Map<Object, float[]> animValues = new IdentityHashMap<>();

    long startTime = class_156.method_658();
    // Set on the first init. Later rebuilds of the title start with the
    // reveal already finished, so the menu is simply there.
    boolean initialized;
    boolean mods;

    // Skin preview widget and the supplier for the account's face.
    class_8765 skin;
    SkinPreview skinPreview;
    Supplier<class_8685> skinSupplier;

    // Pill glides between options instead of hopping. pillY is where it
    // is, and lastTime makes the glide frame rate independent.
    float pillY = -1f;
    long lastTime = class_156.method_658();

    // A pressed element dips 1px for ClickMs ms. Deferred actions are
    // held in pend until the 180ms exit fade is done.
    static final long ClickMs = 90;
    long clickTime;
    Object clickedKey;
    Runnable pend;

    // emote picker, open when true
    boolean emoteOpen;

    // Previous unseen state, to catch the moment news arrives.
    boolean lastUnseen;

    static final String[] EN = {"Take the L", "Floss", "Dab", "Reanimated", "Fresh", "Worm", "Wiggle", "Jubilation", "Electro"};

    @Override public boolean method_25422() { return false; }

    public AzTitle() { super(class_2561.method_43470("Azure")); }

    @Override protected void method_25426() {
        // If we have already been on screen, start with the reveal
        // already played instead of letting it run again on the rebuild.
        long now = class_156.method_658();
        // Backdating by 5s puts rv past every reveal stage, since the latest one ends at 0.47 +
        // 0.3 = 0.77s, so a rebuild draws everything fully in.
        startTime = initialized ? now - 5000L : now;
        initialized = true;
        menuItems.clear();
        // Drop any action parked before the rebuild so it cannot fire on the new layout.
        pend = null; clickTime = 0;
        mods = false; // confirmed below

        // Top of the bottom row area.
        bottomY = field_22790 - 50;

        skinSupplier = AccountSkin.sk();
        // The preview is 0.7 as wide as it is tall, sized to the window
        // but kept clear of the account row below it.
        int ph = Math.max(60, Math.min(Math.round(field_22790 * 0.52f), bottomY - 74 - 6 - 30));
        skinPreview = new SkinPreview(Math.round(ph * 0.7f), ph, 0, 0);
        skin = skinPreview.w;
        // Stand the player on top of the account row, 6px above its top edge.
        int psw = Math.round(ph * 0.7f);
        accountX = field_22789 - 12 - 188;
        int cxs = accountX + 94;
        // Centred on the 188-wide account row, whose middle is accountX + 94. Its bottom sits at
        // bottomY - 80, which is 6px above the row's top at bottomY - 74.
        skin.method_48229(cxs - psw / 2, bottomY - 74 - 6 - ph);

        // Catching Throwable also covers linkage errors from a partly present mod.
        try { Class.forName("com.terraformersmc.modmenu.gui.ModsScreen"); mods = true; } catch (Throwable ignored) {}

        // Skip the item for a mod that isnt here.
        add("Singleplayer", "solo", () -> field_22787.method_1507(new class_526(this)));
        add("Multiplayer", "multi", () -> field_22787.method_1507(new class_500(this)));
        // Any failure while building the screen is swallowed, so the press does nothing.
        if (mods) add("Mods", "mods", () -> { try { field_22787.method_1507((class_437) Class.forName("com.terraformersmc.modmenu.gui.ModsScreen").getConstructor(class_437.class).newInstance(this)); } catch (Throwable ignored) {} });
        add("Options", "gear", () -> field_22787.method_1507(new class_429(this, field_22787.field_1690)));
        add("Quit", "power", () -> field_22787.method_1592());

        // The list sits on the left. The row pitch adjusts so however
        // long the list gets it never overlaps whatever sits below.
        leftX = Math.max(24, Math.round(field_22789 * 0.073f));
        contentY = Math.max(40, Math.round(field_22790 * 0.20f));
        // The pitch is the free height divided by the item count, clamped to 20..26. At a height
        // of 480, contentY is 96 and bottomY is 430, so (430 - 40 - 148) / 5 = 48, which clamps to
        // 26. max(1, ...) guards an empty list.
        gap = Math.max(20, Math.min(26, (bottomY - 40 - (contentY + 52)) / Math.max(1, menuItems.size())));
    }

    int contentY, bottomY, gap, leftX, accountX;

    void add(String l, String i, Runnable r) { MenuItem b = new MenuItem(); b.lb = l; b.ic = i; b.r = r; menuItems.add(b); }

    // One value per element, created on first touch. Keys are the
    // caller's own so an item keeps its value when the list reorders.
    float animate(Object o, boolean on, float sp) {
        float[] f = animValues.computeIfAbsent(o, k -> new float[]{0f});
        // Moves a fraction sp of the remaining way each frame, so the speed depends on frame rate.
        f[0] += ((on ? 1f : 0f) - f[0]) * sp; return f[0];
    }
    /**
     * Cubic ease out with t clamped, so negative start delays give 0. For example, t = 0.5 gives
     * 0.875.
     */
    static float easeOut(float t) { t = Math.max(0, Math.min(1, t)); return 1f - (1f - t) * (1f - t) * (1f - t); }

    void hit(int x, int y, int w, int h, boolean go, Runnable r) { HitArea t = new HitArea(); t.x = x; t.y = y; t.w = w; t.h = h; t.go = go; t.r = r; hitAreas.add(t); }

    // No vanilla background pass, render draws its own.
    @Override public void method_25420(class_332 g, int mx, int my, float d) {}

    // True while theres news nobody has picked up. Drives the dot
    // on the bell and its wobble.
    boolean unseen() { return Updater.unseen() || News.unseen() > 0 || Releases.unseen() > 0; }
    long bellWobbleTime;
    long dotPulseTime;

    // 1 for ClickMs ms right after the element was pressed, else 0.
    float clickFlash(Object o, long now) {
        return clickedKey == o && now - clickTime < ClickMs ? 1f : 0f;
    }

    @Override public void method_25394(class_332 g, int mx, int my, float d) {
        long now = class_156.method_658();
        // Rebuilt every frame, so clicks test the layout last drawn.
        hitAreas.clear();
        // Taking time modulo 1000s keeps the float seconds small enough to stay precise.
        // Animations driven by tt restart every 1000s.
        float tt = (now % 1000000L) / 1000f;
        // Start the intro once, when no overlay is up and it hasn't started yet.
        if (field_22787.method_18506() == null && Intro.t0 == 0) Intro.start(now - 900);
        // While the intro is busy the menu reveal runs in the intro's own ui time.
        float rv = (now - Math.max(startTime, Intro.busy() ? Intro.ui() : 0L)) / 1000f;
        // Press easing. The whole UI fades and drops over 180ms before
        // a deferred action runs.
        float ex = clickTime > 0 && pend != null ? easeOut((now - clickTime) / 180f) : 0f;
        float oa = 1f - ex; // out alpha
        int od = Math.round(4 * ex); // out drop

        // Theme read once per frame not per draw.
        int ac = Theme.ac();

        Visuals.bgx(g, tt, 1f);

        Matrix3x2fStack ps = g.method_51448();
        float p = easeOut(rv / 0.35f);
        Ui.GA = p * oa; ps.pushMatrix(); ps.translate(0, Math.round(4 * (1f - p)) + od);
        Visuals.logoAt(g, tt, 1f, leftX, contentY, 0.4f + rv);
        tag(g, leftX + 2, contentY + 20);
        ps.popMatrix(); Ui.GA = 1f;

        menu(g, mx, my, now, rv, oa, od, ac);

        // Skin preview and account row, only on wide enough windows.
        float kk = easeOut((rv - 0.08f) / 0.45f) * oa;
        // Narrower windows skip both the preview and the account row.
        if (skin != null && field_22789 >= 380) {
            Ui.GA = kk; ps.pushMatrix(); ps.translate(0, Math.round(3 * (1f - easeOut((rv - 0.08f) / 0.45f))) + od);
            skinPreview.render(g, mx, my, d);
            ps.popMatrix(); Ui.GA = 1f;
            acct(g, mx, my, now, rv, oa, od, ac);
        }

        if (field_22789 >= 560) drawFriends(g, mx, my, now, rv, oa, od, ac);

        clock(g, mx, my, now, tt, rv, oa, od, ac);

        float pg = easeOut((rv - 0.47f) / 0.3f) * oa; Ui.GA = pg;
        // With the friends plate shown, the globe sits 6px right of the 176-wide plate. Otherwise
        // it takes the left margin.
        int gx = field_22789 >= 560 ? leftX - 10 + 176 + 6 : 12;
        int gy = bottomY - 34 + 5 + Math.round(6 * (1f - easeOut((rv - 0.47f) / 0.3f))) + od;
        boolean ovg = contains(mx,my,gx,gy,23,23); float hg = animate("glb", ovg, 0.3f);
        gy += Math.round(clickFlash("glb", now));
        pill(g, gx, gy, 23, 23, hg, ac);
        Icons.dr(g, "globe", gx + 11, gy + 11, 12, Ui.al(0xFFFFFF, 0.65f + 0.35f * hg));
        hit(gx,gy,23,23,true,()->field_22787.method_1507(new class_426(this, field_22787.field_1690, field_22787.method_1526()))); ckreg("glb");

        // Version line and disclaimer along the bottom, not clickable.
        float fa = easeOut((rv - 0.4f) / 0.3f) * oa; Ui.GA = fa;
        String l = "Azure "+ Updater.ver() + "   Minecraft 1.21.11";
        Ui.ts(g, l, 12, field_22790 - 18, 8, 0xFFFFFF, 0.4f);
        String r = "Not affiliated with Mojang AB";
        Ui.ts(g,r,field_22789 - Ui.w(r,8) - 12,field_22790 - 18,8,0xFFFFFF,0.3f);
        Ui.GA = 1f;

        // Once the 180ms exit fade has elapsed, dispatch once.
        if (pend != null && now - clickTime >= 180L) { Runnable rn = pend; pend = null; clickTime = 0; rn.run(); }

        // The intro draws over the very top of everything else.
        if (field_22787.method_18506() == null) Intro.draw(g);
    }

    /**
     * Wraps whichever hit area was registered last, so it must be called straight after its hit().
     * Called later, it would decorate the wrong area.
     */
    void ckreg(Object o) { hitAreas.get(hitAreas.size() - 1).r = wrapr(o, hitAreas.get(hitAreas.size() - 1).r, hitAreas.get(hitAreas.size() - 1).go); }
    /**
     * Every wrapped press records the key and time so the element dips. A go action is parked in
     * pend for the exit fade, while any other runs at once.
     */
    Runnable wrapr(Object o, Runnable r, boolean go) { return () -> { clickedKey = o; clickTime = class_156.method_658(); if (go) pend = r; else r.run(); }; }

    // Hover plate. Fades in under the hover rather than popping.
    void pill(class_332 g, int x, int y, int w, int h, float hv, int ac) {
        if (hv < 0.02f) return;
        // The caller's alpha is restored afterwards, so nesting keeps the outer fade.
        float ga = Ui.GA; Ui.GA = ga * hv;
        Theme.box(g, x, y, w, h, ac, 0.13f, ac, 0f);
        Ui.GA = ga;
    }

    // "pvp client" strapline under the wordmark, low opacity, then a
    // dot and the version.
    void tag(class_332 g, int x, int y) {
        String a = "pvp client";
        Ui.ts(g, a, x, y, 9, 0xFFFFFF, 0.45f);
        int x2 = x + Ui.w(a) + 3; g.method_25294(x2, y+4, x2+3, y+5, Ui.al(0xFFFFFF,0.45f));
        Ui.ts(g, Updater.ver(), x2+6, y, 9, 0xFFFFFF, 0.45f);
    }

    // The menu is just labels. The accent appears on hover,
    // sliding down under one item at a time, and a pressed item
    // dips 1px so something happened.
    void menu(class_332 g, int mx, int my, long now, float rv, float oa, int od, int ac) {
        int n = menuItems.size(), y0 = contentY + 52, bw = 160, bh = 22, hx = leftX - 10;
        int hov = -1;
        // Lay out the rows and find the hovered one.
        for (int i = 0; i < n; i++) { MenuItem b = menuItems.get(i); b.x = hx; b.y = y0 + i * gap - 11; b.w = bw; b.h = bh; if (pend == null && contains(mx, my, b.x, b.y, bw, bh)) hov = i; }
        // dt is capped at 0.1s so a stall or a return to the screen does not turn into one huge
        // step.
        float dt = Math.min(0.1f, (now - lastTime) / 1000f); lastTime = now;
        // pillY starts at -1 as a "not placed yet" mark, so the first frame snaps it to the
        // hovered row, or to the first row when nothing is hovered. After that it closes dt*18 of
        // the gap per frame. At 60fps that is about 0.3 of the gap, and any dt of 1/18 s or more
        // jumps straight there.
        float ty = hov >= 0 ? y0 + hov * gap : pillY; if (pillY < 0) pillY = ty < 0 ? y0 : ty; pillY += (ty - pillY) * Math.min(1f, dt * 18f);
        // The pill stays lit while a menu press is waiting out its fade, even though hover is
        // suppressed.
        float pa = animate("pill", hov >= 0 || (pend != null && clickedKey instanceof MenuItem), 0.25f);
        // A separate 300ms flash brightens the pill's fill and outline after a menu press.
        float fl = clickTime > 0 && clickedKey instanceof MenuItem ? Math.max(0,1f - (now - clickTime) / 300f) : 0;
        // The hover pill fades in with the list.
        float k0 = easeOut((rv - 0.12f) / 0.3f);
        if (pa > 0.01f) { int dp = clickedKey instanceof MenuItem && now - clickTime < ClickMs ? 1 : 0; int py = Math.round(pillY) - bh / 2 + dp + od; Ui.GA = pa*oa*k0; Theme.box(g, hx, py, bw, bh, ac, 0.13f + 0.12f * fl, ac, 0.7f * fl); g.method_25294(hx + 4, py + 7, hx + 6, py + bh - 7, Ui.al(ac, 1f)); Ui.GA = 1f; }

        int lc = Theme.lt();
        for (int i = 0; i < n; i++) {
            MenuItem b = menuItems.get(i);
            // Each row starts 40ms after the one above it.
            float k = easeOut((rv - 0.12f - i * 0.04f) / 0.3f);
            int rcy = y0 + i * gap + od + (clickedKey == b && now - clickTime < ClickMs ? 1 : 0);
            // Weight is 1 for the row under the pill centre and falls linearly to 0 one row pitch
            // away. A pill halfway between two rows gives each 0.5.
            float wgt = pa * Math.max(0, 1f - Math.abs(pillY - (y0 + i * gap)) / gap);
            int c = Visuals.mix(0xFFFFFF, lc, wgt);
            int sx = Math.round(-6 * (1f - k));
            Ui.GA = k * oa;
            Icons.dr(g, b.ic, leftX + 6 + sx, rcy, 12, Ui.al(c, 0.75f + 0.25f * wgt));
            Theme.lt(g, b.lb, leftX + 18 + sx, rcy, 9, c, 0.85f + 0.15f * wgt);
            Ui.GA = 1f; hit(b.x, b.y, b.w, b.h, true, b.r); ckreg(b);
        }
    }

    // Bottom right: the account row, and under it the Wardrobe, Emotes
    // and Capes plates. Emotes opens the picker instead of a screen.
    void acct(class_332 g, int mx, int my, long now, float rv, float oa, int od, int ac) {
        int w = 188;
        float k = easeOut((rv - 0.37f) / 0.3f);
        int y = bottomY - 74 + Math.round(6 * (1f - k)) + od; Ui.GA = k * oa;
        // No hover while a press is pending.
        boolean ov = pend == null && contains(mx, my, accountX, y, w, 30); float h = animate("acc", ov, 0.3f);
        y += Math.round(clickFlash("acc", now));
        pill(g, accountX, y, w, 30, h, ac);
        class_7532.method_44443(g, skinSupplier.get(), accountX + 8, y + 7, 16, Ui.al(0xFFFFFF, 1f));
        Theme.lt(g, field_22787.method_1548().method_1676(), accountX + 32, y + 10, 9, 0xFFFFFF, 1f);
        Theme.lt(g, "Switch account", accountX + 32, y + 21, 9, ac, 1f);
        Icons.dr(g, "chev", accountX + w - 13, y + 15, 10, Ui.al(0xFFFFFF, 0.5f + 0.5f * h));
        hit(accountX, y, w, 30, true, () -> field_22787.method_1507(new AzAcc(this))); ckreg("acc");

        String[][] bt = { {"Wardrobe", "shirt"}, {"Emotes", "hand"}, {"Capes", "cape"} };
        // (188 - 8) / 3 = 60, and three plates with two 4px gaps fill exactly 188.
        int bw = (w - 8) / 3;
        for (int j = 0; j < 3; j++) {
            float kb = easeOut((rv - 0.42f - j * 0.04f) / 0.3f);
            int bx = accountX + j * (bw + 4), by = bottomY - 38 + Math.round(6 * (1f - kb)) + od;
            Ui.GA = kb * oa;
            boolean ob = pend == null && contains(mx, my, bx, by, bw, 38);
            // Wardrobe and Capes land on their tabbed pages. Only Emotes
            // shows state here, as the picker it still is.
            String key = bt[j][0]; float hb = animate(key, ob || (j == 1 && emoteOpen), 0.3f);
            by += Math.round(clickFlash(key, now));
            pill(g, bx, by, bw, 38, hb, ac);
            Icons.dr(g, bt[j][1], bx + bw / 2, by + 14, 12, Ui.al(hb > 0.5f ? Theme.lt() : 0xFFFFFF, 0.8f + 0.2f*hb));
            Theme.ct(g, bt[j][0], bx + bw / 2f, by + 28, 9, 0xFFFFFF, 0.7f + 0.3f*hb);
            // j == 1 is the emote panel, it toggles right away instead of
            // navigating after the exit fade.
            // Wardrobe and Capes open the skin screen on the matching tab.
            int jj=j; hit(bx, by, bw, 38, j != 1, () -> {
                if (jj == 1) { emoteOpen = !emoteOpen; return; }
                // Capes maps to tab 1, and Wardrobe maps to tab 0.
                AzSkin s = new AzSkin(this); s.tab = jj == 2 ? 1 : 0; field_22787.method_1507(s);
            });
            ckreg(key);
        }
        Ui.GA = 1f;

        float ea = animate("emo", emoteOpen, 0.3f);
        if (ea > 0.02f) {
            int pw = w, phh = 90, px0 = accountX, py0 = bottomY - 74 - 6 - phh + Math.round(6 * (1f - ea));
            Ui.GA = ea * oa;
            Theme.box(g, px0, py0, pw, phh, 0f);
            // (188 - 24) / 3 = 54 per cell. Nine emotes make 3 rows at a 26px pitch: 8 + 78 - 4 =
            // 82, which fits the 90 high panel.
            int cw = (pw - 16 - 8) / 3;
            for (int i = 0; i < EN.length; i++) {
                int ex = px0 + 8 + (i % 3) * (cw + 4), ey = py0 + 8 + (i / 3) * 26;
                boolean oe = contains(mx, my, ex, ey, cw, 22);
                float he = animate(EN[i], oe, 0.3f);
                Theme.box(g, ex, ey, cw, 22, Visuals.mix(Theme.pn(), ac, 0.25f * he), 0.6f, he > 0.02f ? ac : 0xFFFFFF, 0.1f + 0.5f * he);
                Theme.ct(g, EN[i], ex + cw / 2f, ey + 11, 8, 0xFFFFFF, 0.75f + 0.25f * he);
                // These cells are registered after the plates, so the reverse hit test gives them
                // the click. They get no ckreg, so they neither dip nor defer.
                int ii = i; hit(ex, ey, cw, 22, false, () -> { skinPreview.play(ii); emoteOpen = false; });
            }
            Ui.GA = 1f;
        }
    }

    // The friends plate, bottom left. A pending request shows in the
    // status line and as a dot on the icon chip.
    void drawFriends(class_332 g, int mx, int my, long now, float rv, float oa, int od, int ac) {
        float k = easeOut((rv - 0.32f) / 0.3f);
        int x = leftX - 10, w = 176, h = 34;
        int y = bottomY - 34 + Math.round(6 * (1f - k)) + od;
        Ui.GA = k * oa;
        Theme.box(g, x, y, w, h, 0f);
        Theme.box(g, x + 7, y + 7, 20, 20, Visuals.mix(Theme.pn(), ac, 0.2f), 0.9f, 0xFFFFFF, 0.1f); // icon chip
        Icons.dr(g, "users3", x + 17, y + 17, 12, Ui.al(0xFFFFFF, 0.8f));
        Theme.lt(g, "Friends", x + 34, y + 12, 9, 0xFFFFFF, 1f);
        Friends.tick();
        // Checked in order: account, setup, loading, then pending requests ahead of the online
        // count.
        String fs = !Friends.premium() ? "Needs a Microsoft account" : !Friends.in() ? "Click to set up" : !Friends.ld ? "Loading..."
            : Friends.in.size() > 0 ? Friends.in.size() + (Friends.in.size() == 1 ? " new request" : " new requests")
            : Friends.onl() + " of " + Friends.fr.size() + " online";
        Theme.lt(g, fs, x + 34, y + 23, 9, Friends.in.size() > 0 ? ac : 0xFFFFFF, Friends.in.size() > 0 ? 1f : 0.45f);
        if (Friends.in.size() > 0) Ui.rr(g, x + 23, y + 7, 5, 5, 2, Ui.al(ac, 1f)); // the dot
        // Only 140 wide, so this area ends before the plus button at x + 146.
        hit(x, y, 140, h, false, () -> field_22787.method_1507(new AzFriends(this)));
        // The plus button also just opens the friends page.
        boolean ov = contains(mx, my, x + 146, y + 6, 21, 21);
        hit(x + 146, y + 6, 21, 21, false, () -> field_22787.method_1507(new AzFriends(this)));
        float h2 = animate("fpl", ov, 0.3f);
        Theme.box(g, x + 146, y + 6, 21, 21, Visuals.mix(Theme.pn(), ac, 0.2f + 0.2f * h2), 0.9f, ac, 0.35f + 0.3f * h2);
        Theme.plus(g, x + 156, y + 16, Ui.al(Theme.lt(), 0.6f + 0.4f*h2));
        Ui.GA = 1f;
    }

    // Top right: clock and date, then the bell and Discord buttons.
    void clock(class_332 g, int mx, int my, long now, float tt, float rv, float oa, int od, int ac) {
        float k = easeOut((rv - 0.28f) / 0.3f);
        int w = 132;
        int x = field_22789 - 12 - w, y = 12 - Math.round(4 * (1f - k)) - od;
        Ui.GA = k * oa;
        Theme.box(g, x, y, w, 30, 0f);
        LocalTime lt = LocalTime.now();
        String hh = String.format("%02d", lt.getHour()), mi = String.format("%02d", lt.getMinute());
        // The colon is bright for the first half of each second.
        boolean cl = now % 1000 < 500;
        Theme.lt(g, hh, x + 12, y + 10, 9, 0xFFFFFF, 1f);
        Theme.lt(g, ":", x + 12 + Ui.w(hh), y + 10, 9, 0xFFFFFF, cl ? 1f : 0.25f);
        Theme.lt(g, mi, x + 12 + Ui.w(hh) + Ui.w(":"), y + 10, 9, 0xFFFFFF, 1f);
        // Day and month names come out in English, then lowercased.
        String dt = LocalDate.now().format(DateTimeFormatter.ofPattern("EEE d MMM", Locale.ENGLISH)).toLowerCase(Locale.ROOT);
        Theme.lt(g, dt, x + 12, y + 21, 9, 0xFFFFFF, 0.45f);
        // Hairline between the clock and the bell and Discord buttons.
        g.method_25294(x+w-54, y+8, x+w-53, y+22, Ui.al(0xFFFFFF,0.1f));

        // Updates, news and releases share one dot. It follows the
        // accent so it stays on theme. When news arrives the bell
        // wobbles and the dot pulses in.
        boolean un = unseen();
        // Fires only on the frame unseen turns true, not while it stays true.
        if (un && !lastUnseen) { bellWobbleTime = now; dotPulseTime = now; }
        lastUnseen = un;

        int bx = x + w - 38;
        boolean ob = contains(mx,my,bx-9,y+4,18,22); float hb = animate("bel",ob,0.3f);
        int sh = 0; long be = now - bellWobbleTime;
        // Six 100ms steps. The be < 600 check keeps the index within 0..5, and a time of 0 means
        // it never wobbled.
        if (bellWobbleTime > 0 && be < 600) sh = new int[]{1,-1,1,-1,0,0}[(int)(be / 100)];
        Icons.dr(g, "bell", bx + sh, y + 15, 12, Ui.al(hb > 0.5f ? Theme.lt() : 0xFFFFFF, 0.75f + 0.25f * hb));
        if (un) {
            // Grows to full size over 120ms, overshooting 1.25x until 200ms. The radius peaks at 5
            // before settling at 4.
            float ds = Math.min(1f, (now - dotPulseTime) / 120f) * (now - dotPulseTime < 200 ? 1.25f : 1f);
            int r = Math.max(1, Math.round(4 * ds));
            Ui.rr(g, bx + 6 - r/2, y + 9 - r/2, r, r, Math.max(1, r/2), Ui.al(ac, 1f));
        }
        hit(bx-9,y+4,18,22,true,()->{ class_437 s = Gui.open(this); if (s instanceof AzMenu mn) mn.obell(); field_22787.method_1507(s); }); ckreg("bel");
        int dx = x + w - 17;
        boolean od2 = contains(mx,my,dx-9,y+4,18,22); float hd = animate("dcb",od2,0.3f);
        Icons.dr(g, "discord", dx, y + 15, 12, Ui.al(hd > 0.5f ? Theme.lt() : 0xFFFFFF, 0.75f + 0.25f * hd));
        hit(dx-9,y+4,18,22,false,Api::dc);
        Ui.GA = 1f;
    }

    /**
     * Half-open: the right and bottom edges are outside.
     */
    boolean contains(double mx, double my, int x, int y, int w, int h) { return mx >= x && mx < x + w && my >= y && my < y + h; }

    @Override public boolean method_25402(class_11909 e, boolean dbl) {
        // While the intro plays, a click only skips it.
        if (Intro.busy()) { Intro.skip(); return true; }
        // Clicks are swallowed until the parked action runs.
        if (pend != null) return true;
        double mx = e.comp_4798(), my = e.comp_4799();
        // Latest registered first, overlays register last so they win.
        for (int i = hitAreas.size() - 1; i >= 0; i--) {
            HitArea h = hitAreas.get(i);
            if (contains(mx, my, h.x, h.y, h.w, h.h)) { Sounds.p("click"); h.r.run(); return true; }
        }
        // A click outside every area closes the picker and goes no further.
        if (emoteOpen) { emoteOpen = false; return true; }
        // Click the player model to poke it. Only when nothing else
        // took the click.
        if (skin != null && skinPreview != null && contains(mx, my, skin.method_46426(), skin.method_46427(), skin.method_25368(), skin.method_25364())) skinPreview.poke();
        return super.method_25402(e, dbl);
    }

    // The keybind opens the big menu.
    @Override public boolean method_25404(class_11908 e) {
        if (Intro.busy()) { Intro.skip(); return true; }
        if (AzureMod.key != null && AzureMod.key.method_1417(e)) { field_22787.method_1507(Gui.open(this)); return true; }
        return super.method_25404(e);
    }

}
