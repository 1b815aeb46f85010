/*
 * Shows a list of widgets as a vertical column of rows with a trailing "Back" row, and forwards a
 * click on a row to the matching widget. method_25426 computes the layout fields top, left,
 * rowWidth and rowHeight from field_22789 and field_22790. method_25394 and method_25402 then
 * derive each row's y from those same fields, so drawing and hit-testing agree only after
 * method_25426 has run. The hover array carries eased per-row values from one frame to the next.
 */
package dev.azure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;

public class AzOthers extends class_437 {

    final class_437 parent;
    final List<class_339> widgets;
    /**
     * One slot per widget plus one for the Back row, sized once in the constructor from the list
     * that was passed in.
     */
    final float[] hover;

    int top;
    int rowWidth;
    int left;
    int rowHeight;

    public AzOthers(class_437 parent, List<class_339> widgets) {
        super(class_2561.method_43470("More"));
        this.parent = parent;
        // Copied into a new ArrayList, so later changes to the caller's list don't add or remove
        // rows or go past the end of hover.
        this.widgets = new ArrayList<>(widgets);
        this.hover = new float[widgets.size() + 1];
    }

    @Override
    protected void method_25426() {
        rowWidth = Math.min(190, Math.round(field_22789 * 0.5f));
        left = (field_22789 - rowWidth) / 2;
        int rows = widgets.size() + 1;
        // Example: with field_22790 = 300 and 4 widgets, rows is 5 and (300-90)/5-4 = 38, which is
        // clamped down to 22; many widgets push it to the floor of 16.
        rowHeight = Math.max(16, Math.min(22, (field_22790 - 90) / rows - 4));
        // Centres the block, whose height is rows*(rowHeight+4)-4 because the last gap is dropped,
        // shifts it down by 8, and keeps it at y 54 or lower so the title drawn at top-32 stays on
        // screen.
        top = Math.max(54, (field_22790 - (rows * (rowHeight + 4) - 4)) / 2 + 8);
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        float t = ((class_156.method_658() % 1000000L)) / 1000f;
        Visuals.bg(g, t, 1f);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        method_25420(g, mouseX, mouseY, partialTick);
        final int accent = Hud.ac() & 0xFFFFFF;

        Ui.ts(g, "More", left, top - 32, 18, 0xFFFFFF, 1f);

        // One row per widget plus a trailing "Back" row
        for (int i = 0; i <= widgets.size(); i++) {
            int ry = top + i * (rowHeight + 4);
            String label = i < widgets.size() ? widgets.get(i).method_25369().getString() : "Back";
            boolean hoverRow = mouseX >= left && mouseX < left + rowWidth && mouseY >= ry && mouseY < ry + rowHeight;
            // Eases toward 1 or 0 by 30% of the remaining gap each frame; hovering from 0 gives
            // 0.3, 0.51, then 0.657.
            hover[i] += ((hoverRow ? 1f : 0f) - hover[i]) * 0.3f;
            float h = hover[i];
            // The glow is skipped once the eased value has decayed below 0.03.
            if (h > 0.03f) Ui.glow(g, left, ry, rowWidth, rowHeight, Math.min(10, rowHeight / 2), accent, h * 0.7f);
            Ui.rr(g, left, ry, rowWidth, rowHeight, Math.min(10, rowHeight / 2),
                    Ui.al(Visuals.mix(Ui.tn(0x0C0A1A), accent, 0.35f * h), 0.7f + 0.2f * h));
            Ui.ro(g, left, ry, rowWidth, rowHeight, Math.min(10, rowHeight / 2),
                    Ui.al(h > 0.05f ? accent : 0xFFFFFF, 0.16f + 0.8f * h));
            Ui.ts(g, label, left + (rowWidth - Ui.w(label, 9f)) / 2f, ry + rowHeight / 2f - 4f, 9f, 0xFFFFFF, 1f);
        }
    }

    @Override
    public boolean method_25402(class_11909 click, boolean dbl) {
        for (int i = 0; i <= widgets.size(); i++) {
            int ry = top + i * (rowHeight + 4);
            if (click.comp_4798() >= left && click.comp_4798() < left + rowWidth && click.comp_4799() >= ry && click.comp_4799() < ry + rowHeight) {
                Sounds.p("click");
                if (i == widgets.size()) {
                    field_22787.method_1507(parent);
                } else {
                    // Forward a synthetic click inside the original widget's bounds
                    class_339 w = widgets.get(i);
                    // The forwarded call's result is ignored; a hit on any row consumes the click.
                    w.method_25402(new class_11909(w.method_46426() + 2, w.method_46427() + 2, new class_11910(0, 0)), false);
                }
                return true;
            }
        }
        // Clicks outside every row fall through to the superclass.
        return super.method_25402(click, dbl);
    }

    @Override
    public void method_25419() {
        // Leaving by this path returns to parent, the same as the Back row.
        field_22787.method_1507(parent);
    }
}
