package dev.talranor;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import me.shedaniel.clothconfig2.gui.entries.TooltipListEntry;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_357;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_5348;
import net.minecraft.class_6379;

/**
 * List entry that edits an int pair [min, max] with two sliders and a reset button. Min never
 * exceeds max while dragging.
 */
public class RangeEntry extends TooltipListEntry<int[]> {
    //min/max
    final int lo, hi;
    //current vals
    final int[] v;
    //og vals
    final int[] og;
    //default vals
    final int[] dflt;
    //slider for inputs
    final Sldr a , b;
    //reset
    final class_4185 rst;
    //wdgts cache
    final List<class_339> wdgs;
    //constructor
    public RangeEntry(class_2561 nm, class_2561 tip, int lo, int hi, int mn, int mx, int dMn, int dMx, Consumer<int[]> sv) {
        //tooltip ctr
        super(nm, () -> Optional.of(new class_2561[]{tip}));
        this.lo = lo; this.hi = hi;
        // og holds the values at open so isEdited can detect changes. v is edited in place by the
        // sliders and reset.
        v = new int[]{mn, mx}; og = new int[]{mn, mx}; dflt = new int[]{dMn, dMx};
        this.saveCallback = sv;
        //slider for min
        a = new Sldr(0);
        //slider for max
        b = new Sldr(1);
        //reset button
        class_2561 rt = class_2561.method_43471("text.cloth-config.reset_value");
        // Reset restores the defaults and moves both sliders. Its width is the label width plus 6
        // px.
        rst = class_4185.method_46430(rt, b0 -> { v[0] = dflt[0]; v[1] = dflt[1];
            //refresh
            a.syn(); b.syn();
        }).method_46434(0, 0, class_310.method_1551().field_1772.method_27525((class_5348) rt) + 6, 20).method_46431();
        //children
        wdgs = List.of(a, b, rst);
    }
    //map value to slider position
    double frc(int x) { return (double)(x - lo) / (double)(hi - lo); }
    /**
     * Returns a copy so callers cannot change the live pair.
     */
    @Override public int[] getValue() { return new int[]{v[0], v[1]}; }
    @Override public Optional<int[]> getDefaultValue() { return Optional.of(new int[]{dflt[0], dflt[1]}); }
    /**
     * Edited if the pair differs from the values at open.
     */
    @Override public boolean isEdited() { return super.isEdited() || v[0] != og[0] || v[1] != og[1]; }
    @Override public List<? extends class_364> method_25396() { return wdgs; }
    @Override public List<? extends class_6379> narratables() { return wdgs; }
    @Override
    public void render(class_332 dc, int idx, int y, int x, int w, int h, int mX, int mY, boolean hvr, float dlt) {
        super.render(dc, idx, y, x, w, h, mX, mY, hvr, dlt);
        class_310 mc = class_310.method_1551();
        boolean ed = isEditable();
        //reset btn
        rst.field_22763 = ed && (v[0] != dflt[0] || v[1] != dflt[1]);
        //slider for min
        a.field_22763 = ed;
        //slider for max
        b.field_22763 = ed;
        //draw title
        dc.method_27535(mc.field_1772, getFieldName(), x, y + 6, getPreferredTextColor());
        //width
        int rw = rst.method_25368();
        // The two sliders share 150 px minus the reset button and a 2 px gap after each; e.g.
        // reset 40 px gives (150-40-4)/2 = 55 px each.
        int sw = (150 - rw - 4) / 2;
        //position reset btn
        rst.method_46421(x + w - rw);
        //position min slider
        a.method_46421(x + w - 150);
        //position max slider
        b.method_46421(x + w - 150 + sw + 2);
        //set slider width
        a.method_25358(sw); b.method_25358(sw);
        //set y
        rst.method_46419(y); a.method_46419(y); b.method_46419(y);
        //draw slider for min
        a.method_25394(dc, mX, mY, dlt);
        //draw slider for max
        b.method_25394(dc, mX, mY, dlt);
        //draw the btn
        rst.method_25394(dc, mX, mY, dlt);
    }
    //slider
    class Sldr extends class_357 {
        //0 min, 1 max
        final int i;
        //constructor
        Sldr(int i) {
            // Position starts from the current value. Width and position are set again on every
            // render.
            super(0, 0, 70, 20, class_2561.method_43473(), frc(v[i]));
            this.i = i;
            // The base label is empty, so build the min/max label now.
            method_25346();
        }
        //label min/max
        protected void method_25346() { method_25355(class_2561.method_43469(i == 0 ? "talranor.mn" : "talranor.mx", v[i])); }
        //slider moved
        protected void method_25344() {
            // Fraction back to an int in [lo, hi]; e.g. 0.5 over 1..20 gives 1 + round(9.5) = 11.
            v[i] = lo + (int)Math.round(field_22753 * (hi - lo));
            //min <= max
            if (i == 0 && v[0] > v[1]) { v[1] = v[0]; b.syn(); }
            // Dragging one end past the other drags the other along and moves its slider too.
            if (i == 1 && v[1] < v[0]) { v[0] = v[1]; a.syn(); }
        }
        //sync to v
        void syn() { field_22753 = frc(v[i]); method_25346(); }
    }
}
