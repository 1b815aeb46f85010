/*
 * Builds and draws a screen for editing per-item opacity. The first constructor fills the static
 * `all` list from the item registry, sorted by key, and `refilter` narrows it into `filtered` by
 * search text and the All/Blocks mode. Each `draw` lays out the grid from `filtered`, scrolled by
 * `row` and clamped to `mrow`, and shows the editor for `sel`. Edits go through Opacities.set or
 * Opacities.rb and set `dirty`. While the search field is focused, `type` and `key` take all
 * keyboard input.
 */
package dev.itop.ui;

import dev.itop.Cfg;
import dev.itop.Itop;
import dev.itop.Opacities;
import dev.lorlenor.Colors;
import dev.lorlenor.Wl;
import dev.lorlenor.ui.Canvas;
import dev.lorlenor.ui.Kit;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/**
 * Screen for per-item opacity: a searchable item grid on the left and an editor for the selected
 * item on the right. Edits only set dirty, and Opacities.flush runs when a toggle, reset, save or mouse
 * release calls flush, not on every slider step.
 */
public final class Gui extends Kit {
    /**
     * Shared by all Gui instances and built once, when it is still null; sorted by Opacities.key,
     * so grid order is the order of the key strings.
     */
    static List<class_1792> all;
    private final List<class_1792> filtered = new ArrayList<>();
    private String query = "";
    private boolean queryFocused, dirty;
    /**
     * mode indexes the "All"/"Blocks" labels (0 or 1); row is the first visible grid row and mrow
     * is the largest row allowed, recomputed by every draw.
     */
    private int mode, row, mrow;
    /**
     * Stays null when nothing matched at construction, which hides the editor column.
     */
    private class_1792 sel;

    public static class_437 open(class_437 parent) {
        return Wl.screen(parent, new Gui(), "Items Opacity", Itop.key);
    }

    public Gui() {
        if (all == null) {
            all = new ArrayList<>();
            for (class_1792 item : class_7923.field_41178) {
                // Leaves the one constant class_1802.field_8162 out of the grid.
                if (item != class_1802.field_8162) {
                    all.add(item);
                }
            }
            all.sort(Comparator.comparing(Opacities::key));
        }

        refilter();
        // Starts from the first filtered item, then moves to the item keyed "minecraft:stone" if
        // the loop finds one.
        sel = filtered.isEmpty() ? null : filtered.get(0);
        for (class_1792 item : filtered) {
            if (Opacities.key(item).equals("minecraft:stone")) {
                sel = item;
            }
        }
    }

    private void refilter() {
        filtered.clear();
        // The query is lowercased and trimmed, then matched as a substring of the key; for example
        // " Stone" becomes "stone" and matches both "minecraft:stone" and
        // "minecraft:stone_bricks".
        String search = query.toLowerCase(Locale.ROOT).trim();
        for (class_1792 item : all) {
            // mode 1 shows block items only
            if (mode == 1 && !(item instanceof class_1747)) {
                continue;
            }
            if (!search.isEmpty() && !Opacities.key(item).contains(search)) {
                continue;
            }
            filtered.add(item);
        }
        // Scrolling jumps back to the top after any filter change; draw clamps row again in any
        // case.
        row = 0;
    }

    /**
     * Clears dirty before calling Opacities.flush, so one batch of changes is flushed at most once.
     */
    private void flush() {
        if (dirty) {
            dirty = false;
            Opacities.flush();
        }
    }

    public void draw(Canvas g, int scaledWidth, int scaledHeight, double mouseX, double mouseY) {
        begin(mouseX, mouseY);
        // The panel is capped at 440 by 252 and centered; (1 - open) * 16 pushes it down 16 px at
        // open = 0 and not at all at open = 1.
        float panelWidth = Math.min(scaledWidth - 24, 440);
        float panelHeight = Math.min(scaledHeight - 12, 252);
        float panelX = (scaledWidth - panelWidth) / 2;
        float panelY = (scaledHeight - panelHeight) / 2 + (1 - open) * 16;

        dim(g, scaledWidth, scaledHeight);
        glass(g, panelX, panelY, panelWidth, panelHeight);
        g.text("Items Opacity", panelX + 16, panelY + 12, fd(TX));

        Cfg config = Cfg.c;
        String enabledLabel = config.on ? "On" : "Off";
        float toggleX = panelX + panelWidth - 38;
        g.text(enabledLabel, toggleX - 6 - g.width(enabledLabel), panelY + 12, fd(config.on ? TX : MU));
        // The master toggle rebuilds through Opacities.rb and flushes at once, unlike slider
        // edits.
        Runnable toggle = () -> {
            config.on = !config.on;
            dirty = true;
            Opacities.rb();
            flush();
        };
        tgl(g, "master", toggleX, panelY + 10, config.on, toggle);

        g.fill(panelX + 16, panelY + 32, panelWidth - 32, 1, 0, fd(0x16FFFFFF));
        float bodyY = panelY + 42;
        // bodyH leaves 36 px at the bottom for the footer; gridW keeps 164 px for the editor
        // column plus 28 px of margins, so a 440-wide panel gives a grid 248 wide.
        float bodyH = panelY + panelHeight - 36 - bodyY;
        float gridW = panelWidth - 28 - 164;

        float searchY = bodyY;
        // The search field is gridW - 112 wide, leaving a 6 px gap and 106 px for the All/Blocks
        // selector.
        boolean searchHover = hov(panelX + 14, searchY, gridW - 112, 18);
        float searchGlow = an("sf", queryFocused ? 1 : searchHover ? 0.4f : 0, 14);
        g.fill(panelX + 14, searchY, gridW - 112, 18, 9, fd(WL), fd(0x30000000));
        g.ring(panelX + 14, searchY, gridW - 112, 18, 9, 1, fd(Colors.mix(ED, AC, searchGlow)), fd(Colors.mix(0x0AFFFFFF, AC, searchGlow * 0.5f)));
        String shown = query.isEmpty() && !queryFocused ? "search" : query;
        g.text(shown, panelX + 22, searchY + 5, fd(query.isEmpty() ? MU : TX));
        // The caret blinks, shown while the fractional part of clock is below 0.55.
        if (queryFocused && (clock % 1f) < 0.55f) {
            g.fill(panelX + 22 + g.width(query) + 1, searchY + 4, 1, 10, 0, fd(TX));
        }
        // A click only sets focus; focus is dropped by a cell click or by key codes 2 or 3.
        add("sfield", panelX + 14, searchY, gridW - 112, 18, () -> queryFocused = true);
        // Changing mode refilters, which also resets row to 0.
        seg(g, "bo", panelX + 14 + gridW - 106, searchY, 106, 18, new String[] {"All", "Blocks"}, mode, value -> {
            mode = value;
            refilter();
        });

        float gridY = bodyY + 26;
        float cell = 22;
        // Worked case: panel 440 by 252 gives gridW 248, so 11 columns, and 148 px of grid height,
        // so 6 visible rows; 100 items give (100 + 10) / 11 = 10 rows, so mrow = 4.
        int cols = Math.max(1, (int) (gridW / cell));
        int visibleRows = Math.max(1, (int) ((bodyY + bodyH - gridY) / cell));
        int totalRows = (filtered.size() + cols - 1) / cols;
        mrow = Math.max(0, totalRows - visibleRows);
        // Clamped every frame, so a smaller filter result or a resized window cannot leave row
        // past the end.
        row = Math.max(0, Math.min(row, mrow));
        // Centers the columns; with gridW 248 and 11 cells of 22 the spare 6 px splits into 3 px
        // per side.
        float offX = panelX + 14 + (gridW - cols * cell) / 2;
        g.fill(panelX + 14, gridY - 2, gridW, visibleRows * cell + 4, 10, fd(0x30100620), fd(0x50080214));

        for (int r = 0; r < visibleRows; r++) {
            for (int ci = 0; ci < cols; ci++) {
                // Items run row by row; the break stops a partial last row, and any later rows
                // also break at once.
                int idx = (row + r) * cols + ci;
                if (idx >= filtered.size()) {
                    break;
                }

                class_1792 item = filtered.get(idx);
                float cx = offX + ci * cell;
                float cy = gridY + r * cell;
                boolean selected = item == sel;
                boolean hover = hov(cx, cy, cell, cell);
                // Animation keys belong to screen slots, not items, so a glow stays with its
                // position while scrolling.
                float glow = an("c" + r + "_" + ci, selected ? 1 : hover ? 0.5f : 0, 16);
                if (glow > 0.01f) {
                    g.fill(cx + 1, cy + 1, cell - 2, cell - 2, 6, fd(Colors.alpha(0x30FFFFFF, glow)), fd(Colors.alpha(0x14FFFFFF, glow)));
                    g.ring(cx + 1, cy + 1, cell - 2, cell - 2, 6, 1, fd(Colors.alpha(AC, glow)), fd(Colors.alpha(AC, glow * 0.3f)));
                }
                g.itm(Opacities.key(item), cx + 3, cy + 3, 16, false);
                int opacity = Opacities.get(Opacities.key(item));
                // A badge marks items below 100%: red at 0, yellow otherwise.
                if (opacity < 100) {
                    g.fill(cx + cell - 8, cy + 2, 5, 5, 2.5f, fd(opacity == 0 ? 0xFFFF6A6A : 0xFFFFC857));
                }
                if (hover) {
                    tip = Opacities.key(item);
                }
                // Clicking a cell selects its item and takes focus away from the search field.
                add("cell" + r + "_" + ci, cx, cy, cell, cell, () -> {
                    sel = item;
                    queryFocused = false;
                });
            }
        }
        if (filtered.isEmpty()) {
            g.text("nothing found", panelX + 14 + 10, gridY + 10, fd(MU));
        }

        float editX = panelX + 14 + gridW + 12;
        float editW = panelX + panelWidth - 14 - editX;
        well(g, editX, bodyY, editW, bodyH, 10);
        if (sel != null) {
            String key = Opacities.key(sel);
            int opacity = Opacities.get(key);
            g.itm(key, editX + 10, bodyY + 10, 32, false);
            String name = new class_1799(sel).method_7964().getString();
            // Trims two characters at a time until the text fits editW - 56 or is 3 characters or
            // fewer, with no ellipsis.
            while (g.width(name) > editW - 56 && name.length() > 3) {
                name = name.substring(0, name.length() - 2);
            }
            g.text(name, editX + 50, bodyY + 12, fd(TX));
            // Drops the "minecraft:" prefix for display only; key keeps the full id for get and
            // set.
            String shortKey = key.replace("minecraft:", "");
            while (g.width(shortKey) > editW - 56 && shortKey.length() > 3) {
                shortKey = shortKey.substring(0, shortKey.length() - 2);
            }
            g.text(shortKey, editX + 50, bodyY + 24, fd(MU));
            // Slider steps only call set and mark dirty; the flush comes from the release override
            // when the drag ends.
            sld(g, "op", "Opacity", editX + 10, bodyY + 52, editW - 20, opacity, 0, 100, 1, value -> {
                Opacities.set(key, (int) value);
                dirty = true;
            }, opacity + "%");
            if (opacity == 0) {
                g.text("Warning: 0% is invisible.", editX + 10, bodyY + 82, fd(0xFFFFB066));
                g.text("It will not be drawn at all.", editX + 10, bodyY + 93, fd(0xFFFFB066));
                g.text("You can still hit it blindly.", editX + 10, bodyY + 104, fd(0xFFFFB066));
            }
            float resetY = bodyY + bodyH - 24;
            // Reset puts the item back to 100 and flushes immediately.
            btn(g, "rst", "Reset item", editX + 10, resetY, editW - 20, false, () -> {
                Opacities.set(key, 100);
                dirty = true;
                flush();
            });
            // config.inv is one global flag, not per item, even though it sits in the item editor.
            row(g, "inv", "Hand and inventory", editX + 10, resetY - 24, editW - 20, config.inv, () -> {
                config.inv = !config.inv;
                dirty = true;
                flush();
            });
        }

        float footerY = panelY + panelHeight - 28;
        // Clears every per-item entry in Cfg.c.m, then rebuilds and flushes; the footer count
        // reads the same map.
        btn(g, "all", "Reset all", panelX + 14, footerY, 70, false, () -> {
            Cfg.c.m.clear();
            dirty = true;
            Opacities.rb();
            flush();
        });
        btn(g, "done", "Done", panelX + panelWidth - 14 - 60, footerY, 60, true, () -> {
            save();
            close.run();
        });
        g.text(config.m.size() + " items changed", panelX + 92, footerY + 5, fd(MU));
        tipDraw(g, scaledWidth);
    }

    protected boolean wheel(double v) {
        // One row per wheel event whatever its size; a positive v lowers row, and mrow comes from
        // the last draw.
        row = Math.max(0, Math.min(mrow, row - (int) Math.signum(v)));
        return true;
    }

    @Override
    public boolean release(double mouseX, double mouseY, int button) {
        // Flushes after super.release, so a whole slider drag ends with a single flush.
        boolean handled = super.release(mouseX, mouseY, button);
        flush();
        return handled;
    }

    @Override
    public boolean type(int codePoint) {
        if (queryFocused) {
            // Ignores code points below 32 and caps the query at 24 characters; while focused,
            // every code point is consumed and never reaches super.
            if (codePoint >= 32 && query.length() < 24) {
                query += (char) codePoint;
                refilter();
            }
            return true;
        }

        return super.type(codePoint);
    }

    @Override
    public boolean key(int keyCode) {
        if (queryFocused) {
            // Key code 1 deletes the last character, 2 or 3 leave the field, and any other key is
            // swallowed while focused.
            if (keyCode == 1 && !query.isEmpty()) {
                query = query.substring(0, query.length() - 1);
                refilter();
            } else if (keyCode == 2 || keyCode == 3) {
                queryFocused = false;
            }
            return true;
        }

        return super.key(keyCode);
    }

    @Override
    public boolean typing() {
        return queryFocused || super.typing();
    }

    @Override
    public void save() {
        super.save();
        // Forces dirty so save always reaches Opacities.flush, even with no pending edits.
        dirty = true;
        flush();
    }
}
