/*
 * Draws one menu that lists every GlowMod.ALL entry and holds look and effect settings shared by
 * all installed mods. The menu keeps its own copy of each setting in fields. init0 fills them once
 * from the first installed mod, and each control writes its new value back to every installed mod
 * through all and GlowMod.put. All widgets are declared again on every draw through the Kit
 * helpers, with string keys such as "sel"+i naming them. sync and copy keep the rainbow mode lined
 * up across mods, and save persists each installed mod after Kit's own save.
 */
package dev.glib.ui;

import dev.glib.GlowMod;
import dev.lorlenor.Colors;
import dev.lorlenor.ui.Canvas;
import dev.lorlenor.ui.Kit;

import net.minecraft.class_310;
import net.minecraft.class_437;

/** One menu for every glow mod found: settings + enable toggle for each. */
public final class Gui extends Kit {

    /**
     * The index is the value stored under "anim"; index 3 is Rainbow, which is why sync and every
     * animation == 3 check use that number.
     */
    private static final String[] ANIMATIONS = {"Static", "Pulse", "Flicker", "Rainbow", "Shimmer"};
    /**
     * The index is the value stored under "blend".
     */
    private static final String[] BLENDS = {"Additive", "Screen"};

    /**
     * col is RGB with no alpha byte, because pick masks it with 0xFFFFFF. The sliders limit radius
     * to 10–500, str to 0–500 and falloff to 25–300.
     */
    private int col = 0xA24BFF, radius = 55, str = 40, falloff = 100;
    private int animation = 1, speed = 100, blend = 0;
    /**
     * selected is an index into GlowMod.ALL, or -1 for none; tab is 0 for Look and 1 for Effect.
     */
    private int selected = -1, tab;
    /**
     * tabK goes from 0 back toward 1 after a tab switch, and drives both the fade and the slide of
     * the settings column.
     */
    private float tabK = 1;
    /**
     * Set by the first init0 call so that later draws never reseed and overwrite what the user has
     * changed.
     */
    private boolean start;

    /**
     * Runs once, on the first draw. Values are seeded from the first installed mod in GlowMod.ALL
     * order; with none installed the defaults stay.
     */
    private void init0() {
        if (start) return;
        start = true;
        for (GlowMod m : GlowMod.ALL) if (m.has()) {
            // Each get falls back to the current value, so a field missing in that mod's config
            // keeps the default.
            col = m.get("col", col);
            radius = m.get("rad", radius);
            str = m.get("str", str);
            falloff = m.get("fal", falloff);
            animation = m.get("anim", animation);
            speed = m.get("spd", speed);
            blend = m.get("blend", blend);
            return;
        }
    }

    /** write one field to every installed mod. */
    private void all(String field, int value) {
        for (GlowMod m : GlowMod.ALL) if (m.has()) m.put(field, value);
    }

    /** put rainbow everywhere and re-anchor the clock so they line up. */
    private void sync() {
        // One timestamp is taken so every mod's clock is set to exactly the same value.
        long t = System.nanoTime();
        for (GlowMod m : GlowMod.ALL) if (m.has()) {
            // Speed is pushed together with the mode, so every rainbow runs at the menu's rate
            // from the shared start time.
            m.put("anim", 3); m.put("spd", speed); m.clock(t);
        }
        animation = 3;
    }

    /** pull one mod's look and push it to all. */
    private void copy(GlowMod s) {
        // The current values are passed as fallbacks, so a field the source mod lacks keeps the
        // menu's value before everything is pushed out.
        col = s.get("col", col);
        radius = s.get("rad", radius);
        str = s.get("str", str);
        falloff = s.get("fal", falloff);
        animation = s.get("anim", animation);
        speed = s.get("spd", speed);
        blend = s.get("blend", blend);
        all("col", col);
        all("rad", radius);
        all("str", str);
        all("fal", falloff);
        all("anim", animation);
        all("spd", speed);
        all("blend", blend);
        // Copying a rainbow look also re-anchors the clocks; without this, the copies would keep
        // their old phases.
        if (animation == 3) sync();
    }

    public void draw(Canvas canvas, int width, int height, double mouseX, double mouseY) {
        init0();
        begin(mouseX, mouseY);
        // Caps the panel at 440×262 and keeps margins on small windows. For example, a 300-wide
        // window gives cw = 276 and x = 12.
        float cw = Math.min(width - 24, 440);
        float ch = Math.min(height - 12, 262);
        float x = (width - cw) / 2f;
        // Slides the panel down by up to 16 while open is below 1; at open = 0.5 it sits 8 lower.
        float y = (height - ch) / 2f + (1f - open) * 16f;

        dim(canvas, width, height);
        glass(canvas, x, y, cw, ch);
        canvas.text("Glow Library", x + 16f, y + 12f, fd(TX));
        String sb = "one place for every glow mod";
        canvas.text(sb, x + cw - 16f - canvas.width(sb), y + 12f, fd(MU));
        canvas.fill(x + 16f, y + 32f, cw - 32f, 1f, 0, fd(0x16FFFFFF));

        float top = y + 42f, bot = y + ch - 36f;

        // left: the mod list
        float lw = 186f, lx = x + 14f;
        well(canvas, lx, top, lw, bot - top, 10f);
        float rh = 27f;
        for (int i = 0; i < GlowMod.ALL.length; i++) {
            GlowMod m = GlowMod.ALL[i];
            // Rows are 27 apart starting 5 below top, so the five entries take up 135.
            float ry = top + 5f + i * rh;
            boolean has = m.has();
            boolean over = hov(lx + 4f, ry, lw - 8f, rh - 3f);
            // Eases the highlight toward 1 while the row is hovered or selected; the row alpha
            // then goes from 0.3 at rest to 1.0.
            float k = an("g" + i, over || selected == i ? 1f : 0f, 14f);
            canvas.fill(lx + 4f, ry, lw - 8f, rh - 3f, 8f, fd(Colors.alpha(0x20FFFFFF, 0.3f + k * 0.7f)),
                    fd(Colors.alpha(0x0CFFFFFF, 0.3f + k * 0.7f)));
            // Mods that are not installed get a grey dot and are never asked for their config.
            int c = has ? m.get("col", 0xFFFFFF) : 0x555566;
            canvas.fill(lx + 10f, ry + 7f, 8f, 8f, 4f, fd(0xFF000000 | c));
            // The glow shadow behind the dot shows only when the mod is installed and on.
            canvas.shadow(lx + 10f, ry + 7f, 8f, 8f, 4f, 5f,
                    fd(Colors.alpha(0xFF000000 | c, has && m.on() ? 0.6f : 0f)));
            String nm = m.nm.equals("Totem Particle Glow") ? "Totem Particles" : m.nm;
            canvas.text(nm, lx + 24f, ry + 7f, fd(has ? TX : MU));
            if (!has) {
                String ni = "not installed";
                canvas.text(ni, lx + lw - 10f - canvas.width(ni), ry + 7f, fd(MU));
            } else {
                int idx = i;
                // The select area stops 82 short of the row's right edge, leaving Open and the
                // toggle clickable. Clicking the selected row again clears selected to -1.
                add("sel" + i, lx + 4f, ry, lw - 82f, rh - 3f,
                        () -> selected = selected == idx ? -1 : idx);
                // Saves first, then builds m.cls by reflection with the current field_1755 as its
                // parent. Any failure, such as the class being absent, leaves the view as it is.
                btn(canvas, "op" + i, "Open", lx + lw - 76f, ry + 3f, 40f, false, () -> {
                    m.save();
                    class_310 mc = class_310.method_1551();
                    try {
                        class_437 p = mc.field_1755;
                        mc.method_1507((class_437) Class.forName(m.cls)
                                .getConstructor(class_437.class).newInstance(p));
                    } catch (Throwable ignored) {}
                });
                // Flips the flag and saves at once, so the change does not wait for Done.
                tgl(canvas, "on" + i, lx + lw - 30f, ry + 6f, m.on(),
                        () -> { m.setOn(!m.on()); m.save(); });
            }
        }

        // right: settings
        float rx = lx + lw + 12f, rw = x + cw - 14f - rx;
        seg(canvas, "tab", rx, top, rw, 18f, new String[] {"Look", "Effect"}, tab,
                v -> { if (tab != v) tabK = 0f; tab = v; });
        tabK = ease(tabK, 1f, 11f);
        // cf is set to tabK only while the settings are drawn, and set back to 1 afterwards so the
        // footer is unaffected.
        cf = tabK;
        // The settings slide in from the right: at tabK = 0.5 they are 9 to the right of their
        // place.
        float so = (1f - tabK) * 18f;
        float ty = top + 26f, cx = rx + so;

        if (tab == 0) {
            pick(canvas, "col", () -> col, v -> { col = v & 0xFFFFFF; all("col", col); }, cx, ty, rw, 38f);
            sld(canvas, "rad", "Size", cx, ty + 46f, rw, radius, 10, 500, 5,
                    v -> { radius = (int) v; all("rad", radius); }, radius + "%");
            sld(canvas, "str", "Strength", cx, ty + 70f, rw, str, 0, 500, 5,
                    v -> { str = (int) v; all("str", str); }, str + "%");
            sld(canvas, "fal", "Softness", cx, ty + 94f, rw, falloff, 25, 300, 5,
                    v -> { falloff = (int) v; all("fal", falloff); }, falloff + "%");
        } else {
            canvas.text("Effect", cx, ty, fd(MU));
            seg(canvas, "an", cx, ty + 11f, rw, 16f, ANIMATIONS, animation,
                    v -> { animation = v; all("anim", animation); if (animation == 3) sync(); });
            canvas.text("Blend", cx, ty + 36f, fd(MU));
            seg(canvas, "bl", cx + rw - 118f, ty + 33f, 118f, 16f, BLENDS, blend,
                    v -> { blend = v; all("blend", blend); });
            sld(canvas, "spd", "Speed", cx, ty + 60f, rw, speed, 10, 500, 5,
                    v -> { speed = (int) v; all("spd", speed); if (animation == 3) sync(); }, speed + "%");
            btn(canvas, "sync", "Sync rainbow", cx, ty + 90f, 90f, false, this::sync);
        }
        cf = 1f;

        // footer
        float by = y + ch - 28f;
        if (selected >= 0 && GlowMod.ALL[selected].has()) {
            // The label uses the first word of the name, for example "Copy Hit to all".
            btn(canvas, "cp", "Copy " + GlowMod.ALL[selected].nm.split(" ")[0] + " to all",
                    x + 14f, by, 110f, false, () -> copy(GlowMod.ALL[selected]));
        } else {
            canvas.text("click a mod to copy its settings to all", x + 16f, by + 5f, fd(MU));
        }
        // Saves every installed mod before running close.
        btn(canvas, "done", "Done", x + cw - 14f - 60f, by, 60f, true,
                () -> { save(); close.run(); });
        tipDraw(canvas, width);
    }

    /** save every installed glow mod. */
    @Override
    public void save() {
        // Kit's save runs first, then each installed mod saves its own config.
        super.save();
        for (GlowMod m : GlowMod.ALL) if (m.has()) m.save();
    }
}
