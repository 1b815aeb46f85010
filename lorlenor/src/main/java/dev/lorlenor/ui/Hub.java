/*
 * Draws a three-tab hub panel. Mods lists a fixed set of companion mods, Packs lists Packs.ALL
 * with download, progress and use controls, and Theme edits the shared accent color through a
 * picker and preset swatches. draw lays out the panel, handles the tab selector and calls the
 * active tab's method, with the content sliding in as tabK eases back to 1. Mods and Packs share
 * the scroll offset sy and its limit msy; scrollbar recomputes them, wheel adjusts sy, and
 * switching tabs resets it. save also stores the accent.
 */
package dev.lorlenor.ui;

import dev.lorlenor.Colors;
import dev.lorlenor.Packs;
import dev.lorlenor.Accent;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class Hub extends Kit {
    @Environment(EnvType.CLIENT)
    private record Md(String id, String nm, String ds, String repo, String cls) {}

    private static final Md[] MODS = {
            new Md("glowlib", "Glow Library", "all glow mods in one place, sync colors and rainbow", "Glow-Library", "dev.glib.Gl"),
            new Md("hitglow", "Hit Glow", "glow when something gets hit", "Hit-Glow", "dev.renrevia.ui.Panel"),
            new Md("hitcolor", "Hit Color", "color, gradient and fade of the hit flash", "Hit-Color", "dev.galsaria.ui.Panel"),
            new Md("xpglow", "XP Glow", "experience orbs glow", "XP-Glow", "dev.quanotor.ui.Panel"),
            new Md("pribelio", "Crystal Glow", "end crystals glow", "Crystal-Glow", "dev.evlevan.ui.Panel"),
            new Md("anchorglow", "Anchor Glow", "respawn anchors glow with their charge", "Anchor-Glow", "dev.angl.ui.Panel"),
            new Md("totemparticleglow", "Totem Particle Glow", "totem particles glow", "Totem-Particle-Glow", "dev.tortenex.ui.Panel"),
            new Md("klfx", "Kill Effects", "effects and sounds when you kill", "Kill-Effects", "dev.soundfx.Gui"),
            new Md("tuffglint", "Tuff Glint", "stronger enchant glint with presets", "Tuff-Glint", "dev.fennenex.Gui"),
            new Md("itemsopacity", "Items Opacity", "change how see through blocks and items are", "Items-Opacity", "dev.itop.ui.Gui"),
    };
    /**
     * Order matters: index 0 draws mods, 1 draws packs, and any other index draws the theme tab.
     */
    private static final String[] TABS = {"Mods", "Packs", "Theme"};

    private int tab;
    private float tabK = 1f;
    private float sy, msy;

    private static boolean has(Md m) {
        return FabricLoader.getInstance().isModLoaded(m.id);
    }

    private static String ver(Md m) {
        // Returns an empty string when no container with that id is present.
        return FabricLoader.getInstance().getModContainer(m.id).map(c -> c.getMetadata().getVersion().getFriendlyString()).orElse("");
    }

    /**
     * Passes the value of field_1755 first to a static open method taking a class_437. If no such
     * method exists, it passes the value to a one-argument constructor instead, then hands the
     * result to method_1507.
     */
    private static void go(Md m) {
        class_310 mc = class_310.method_1551();
        try {
            class_437 p = mc.field_1755;
            Class<?> k = Class.forName(m.cls);
            try {
                mc.method_1507((class_437) k.getMethod("open", class_437.class).invoke(null, p));
            } catch (NoSuchMethodException e) {
                mc.method_1507((class_437) k.getConstructor(class_437.class).newInstance(p));
            }
        } catch (Throwable ignored) {
            // unloadable panel: the button just does nothing rather than crashing the hub
        }
    }

    @Override
    public void draw(Canvas g, int W, int H, double mx, double my) {
        begin(mx, my);
        tabK = ease(tabK, 1, 11);
        // The panel is at most 400 by 260 px, with at least 12 px of margin at each side and 6 px
        // above and below. A 300 px wide window gives cw = 276.
        float cw = Math.min(W - 24, 400), ch = Math.min(H - 12, 260);
        float x = (W - cw) / 2, y = (H - ch) / 2 + (1 - open) * 16;
        dim(g, W, H);
        glass(g, x, y, cw, ch);
        // The header label is v followed by this library's version, or just v if the container is
        // missing.
        String v = "v" + FabricLoader.getInstance().getModContainer("modderlib").map(c -> c.getMetadata().getVersion().getFriendlyString()).orElse("");
        head(g, x, y, cw, "Modder Lib", v);
        float rx = x + 14, rw = cw - 28;
        seg(g, "tabs", rx, y + 40, rw, 18, TABS, tab, i -> {
            commit();
            if (tab != i) {
                tabK = 0;
                sy = 0;
            }
            tab = i;
        });
        // Tab content starts below the selector drawn at y + 40 and ends 12 px above the panel
        // bottom.
        float top = y + 66, bot = y + ch - 12;
        float so = (1 - tabK) * 18;
        cf = tabK;
        if (tab == 0) mods(g, rx + so, top, rw, bot);
        else if (tab == 1) packs(g, rx + so, top, rw, bot);
        else thm(g, rx + so, top, rw);
        cf = 1;
        tipDraw(g, W);
    }

    private void scrollbar(Canvas g, float x, float top, float bot, float tot) {
        // This must run before the rows read sy, because it derives msy from the content height
        // and clamps sy even when no bar is drawn. For the 10 mod rows of 34 px, tot = 340; with
        // ch = 260 the view is 182 px, so msy = 158.
        float vis = bot - top;
        msy = Math.max(0, tot - vis);
        sy = Colors.clamp(sy, 0, msy);
        if (msy <= 0) return;
        float th = Math.max(16, vis * vis / tot), ty = top + (vis - th) * (sy / msy);
        g.fill(x, top, 3, vis, 1.5f, fd(0x22FFFFFF));
        g.fill(x, ty, 3, th, 1.5f, fd(Colors.alpha(AC, .8f)));
    }

    private void mods(Canvas g, float x, float top, float w, float bot) {
        float rh = 34;
        scrollbar(g, x + w + 2, top, bot, MODS.length * rh);
        float yy = top - sy;
        for (int i = 0; i < MODS.length; i++) {
            // Cards are rh - 4 px tall, leaving a 4 px gap. A card not wholly inside the view is
            // skipped, but yy still advances so the later rows keep their positions.
            if (yy < top - 1 || yy + rh - 4 > bot + 1) {
                yy += rh;
                continue;
            }
            Md m = MODS[i];
            boolean on = has(m);
            boolean over = hov(x - 4, yy, w + 8, rh - 4);
            float k = an("m" + i, over ? 1 : 0, 14);
            // Hover scales both fill alphas from 40% up to 100% as k goes from 0 to 1.
            g.fill(x - 4, yy, w + 8, rh - 4, 9, fd(Colors.alpha(0x1CFFFFFF, .4f + k * .6f)), fd(Colors.alpha(0x0AFFFFFF, .4f + k * .6f)));
            g.text(m.nm, x + 6, yy + 6, fd(on ? TX : MU));
            // Installed mods show their version after the description and get Open. The others get
            // Get, which passes the repository address to method_670.
            String ds = on ? m.ds + "  v" + ver(m) : m.ds;
            g.text(ds, x + 6, yy + 17, fd(MU));
            if (on) btn(g, "open" + i, "Open", x + w - 52, yy + 5, 46, true, () -> go(m));
            else btn(g, "get" + i, "Get", x + w - 52, yy + 5, 46, false, () -> class_156.method_668().method_670("https://github.com/modder/" + m.repo));
            yy += rh;
        }
    }

    private void thm(Canvas g, float x, float top, float w) {
        g.text("Accent color", x, top, fd(MU));
        g.text("changes every modder mod menu", x + w - g.width("changes every modder mod menu"), top, fd(MU));
        pick(g, "acc", Accent::get, c -> Accent.set(c), x, top + 14, w, 58);

        // Preset swatches sit 84 px below the tab top, under the 58 px picker.
        float sy2 = top + 84, gap = 5;
        // swatch size shrinks to fit the row, capped at 24
        float sz = Math.min(24, (w - gap * (Accent.PRE.length - 1)) / Accent.PRE.length);
        for (int i = 0; i < Accent.PRE.length; i++) {
            float sx = x + i * (sz + gap);
            // Only the RGB bits are compared, so a preset counts as selected whatever alpha is
            // stored.
            boolean sel = (Accent.get() & 0xFFFFFF) == Accent.PRE[i];
            boolean over = hov(sx, sy2, sz, sz);
            float k = an("pre" + i, sel ? 1 : over ? .5f : 0, 14);
            int col = 0xFF000000 | Accent.PRE[i];
            g.fill(sx, sy2 - k * 1.5f, sz, sz, 5, fd(col), fd(Colors.mix(col, 0xFF000000, .3f)));
            g.ring(sx - 1.5f, sy2 - 1.5f - k * 1.5f, sz + 3, sz + 3, 6, 1.5f, fd(Colors.alpha(KN1, k)));
            if (over) tip = Accent.NM[i];
            int idx = i;
            add("pre" + i, sx, sy2, sz, sz, () -> Accent.set(Accent.PRE[idx]));
        }
        // Reset writes a fixed accent value rather than the first preset.
        btn(g, "rsttm", "Reset", x + w - 60, sy2 + sz + 14, 60, false, () -> Accent.set(0xA040FF));
    }

    private void packs(dev.lorlenor.ui.Canvas g, float x, float top, float w, float bot) {
        List<Packs.P> ps = Packs.ALL;
        float rh = 34;
        scrollbar(g, x + w + 2, top, bot, ps.size() * rh);
        float yy = top - sy;
        for (int i = 0; i < ps.size(); i++) {
            if (yy < top - 1 || yy + rh - 4 > bot + 1) {
                yy += rh;
                continue;
            }
            Packs.P p = ps.get(i);
            boolean over = hov(x - 4, yy, w + 8, rh - 4);
            float k = an("p" + i, over ? 1 : 0, 14);
            g.fill(x - 4, yy, w + 8, rh - 4, 9, fd(Colors.alpha(0x1CFFFFFF, .4f + k * .6f)), fd(Colors.alpha(0x0AFFFFFF, .4f + k * .6f)));
            g.text(p.nm(), x + 6, yy + 6, fd(TX));
            // cut before the size column, or the description runs under it
            String ds = Packs.failed(p) ? "Download failed, try again" : p.ds();
            // Leaves 120 px on the right for the size label and the state control.
            int mw = (int) (w - 120);
            while (g.width(ds) > mw && ds.length() > 4) ds = ds.substring(0, ds.length() - 4) + "...";
            g.text(ds, x + 6, yy + 17, fd(MU));
            String sz = Packs.mb(p.sz());
            g.text(sz, x + w - 72 - g.width(sz), yy + 11, fd(MU));
            // State 0 shows Download, 1 a progress bar, 2 Use, and any other value Using, which
            // turns the pack off again.
            int st = Packs.state(p);
            if (st == 1) {
                int pc = Packs.pct(p);
                g.fill(x + w - 58, yy + 11, 52, 4, 2, fd(WL));
                // The filled width is 52 px scaled by the percentage, with a 4 px minimum, so 50%
                // gives 26 px and 0% still shows a sliver.
                g.fill(x + w - 58, yy + 11, Math.max(4, 52 * pc / 100f), 4, 2, fd(Colors.mix(AC, 0xFFFFFFFF, .25f)), fd(AC));
                g.text(pc + "%", x + w - 58, yy + 18, fd(MU));
            } else if (st == 0) {
                btn(g, "dl" + i, "Download", x + w - 62, yy + 5, 56, false, () -> Packs.get(p));
            } else if (st == 2) {
                btn(g, "use" + i, "Use", x + w - 62, yy + 5, 56, true, () -> Packs.use(p, true));
            } else {
                btn(g, "off" + i, "Using", x + w - 62, yy + 5, 56, false, () -> Packs.use(p, false));
            }
            yy += rh;
        }
    }

    @Override
    protected boolean wheel(double a) {
        // Each wheel unit scrolls 26 px, clamped to the msy computed by the last scrollbar call.
        sy = Colors.clamp(sy - (float) a * 26, 0, msy);
        return true;
    }

    @Override
    public void save() {
        super.save();
        // The accent is stored here because the Theme tab changes it directly through Accent.set.
        Accent.sv();
    }

    @Override
    public boolean key(int a) {
        // tab cycles the sections — but never out from under a widget someone is typing into
        if (typ == null && a == 4) {
            // Cycles Mods, Packs, Theme and wraps back to Mods, resetting the scroll and the
            // slide-in.
            tab = (tab + 1) % TABS.length;
            tabK = 0;
            sy = 0;
            return true;
        }
        return super.key(a);
    }
}
