/*
 * A confirmation dialog shown before a PvP module is turned on. It draws the previous screen
 * dimmed behind a centred panel, wraps the warning text to the panel width, and shows a confirm
 * button and a cancel button. Confirming goes back to the parent screen and then runs the
 * callback. Cancelling or closing goes back to the parent without running it.
 */
package dev.azure;

import java.util.List;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;

public class AzWarn extends class_437 {
    final class_437 parent;
    final Runnable ok;
    final String moduleName;
    /**
     * The panel position is only set in the init method, so drawing and click tests depend on init
     * running first.
     */
    int py, px, pw = 360, ph = 200;
    public AzWarn(class_437 p, String moduleName, Runnable ok) {
        super(class_2561.method_43470("Warning")); this.parent = p; this.moduleName = moduleName; this.ok = ok; }
    /**
     * The width is capped at 360 but keeps a 15 px margin on each side. For example, a 300 px
     * window gives pw 270 and px 15.
     */
    @Override protected void method_25426() { pw = Math.min(360, this.field_22789 - 30); px = (this.field_22789-pw)/2; py = (this.field_22790-ph)/2; }
    @Override public void method_25420(class_332 g, int mx, int my, float d) {
        // The parent is drawn with the mouse at -1,-1 so none of its widgets appear hovered
        // beneath the 65% black overlay.
        if (parent != null) parent.method_25394(g, -1, -1, d);
        g.method_25294(0, 0, this.field_22789, this.field_22790, Ui.al(0x000000, 0.65f));
    }
    /**
     * The right and bottom edges are excluded, so adjacent rectangles never both match.
     */
    boolean contains(double mx, double my, int x, int y, int w, int h) { return mx >= x && mx < x + w && my >= y && my < y + h; }
    @Override public void method_25394(class_332 g, int mx, int my, float d) {
        this.method_25420(g, mx, my, d);
        int ac = Hud.ac() & 0xFFFFFF;
        Ui.glow(g, px, py, pw, ph, 14, 0xFF6060, 0.3f);
        Ui.rr(g, px, py, pw, ph, 14, Ui.al(Ui.tn(0x0C0A1A), 0.97f));
        Ui.ro(g, px, py, pw, ph, 14, Ui.al(0xFF6060, 0.5f));
        Icons.dr(g, "warn", px+28, py+30, 22, Ui.al(0xFF6060, 1f));
        Ui.ts(g, "PvP module", px+48, py+22, 14, 0xFFFFFF, 1f);
        String all = "\"" + moduleName + "\" can count as an unfair advantage on some servers. Servers can ban you for using it. If that happens it is your fault and your risk, not the fault of Azure or its team. Only turn it on where it is allowed.";
        List<class_5481> wrapped = class_310.method_1551().field_1772.method_1728(class_2561.method_43470(all), pw - 40);
        // Lines are spaced 11 px apart starting 54 px below the panel top. The first line is white
        // and the rest are grey.
        for (int i=0;i<wrapped.size();i++) g.method_51430(this.field_22793, wrapped.get(i), px+20, py+54+i*11, i==0?0xFFFFFFFF:0xFFC8C8D8, false);
        btn(g, mx, my, ac, px+20, py+ph-40, 150, 24, "I understand, turn it on", true);
        btn(g, mx, my, ac, px+pw-20-90, py+ph-40, 90, 24, "Cancel", false);
    }
    void btn(class_332 g, int mx, int my, int ac, int x, int y, int w, int h, String t, boolean primary) {
        boolean hovered = contains(mx, my, x, y, w, h);
        int color = primary ? 0xFF6060 : ac;
        // The fill tint is 0.5 when hovered, 0.3 for the idle primary button and 0.1 for the idle
        // cancel button.
        Ui.rr(g, x, y, w, h, 10, Ui.al(Visuals.mix(Ui.tn(0x0C0A1A), color, hovered ? 0.5f : primary ? 0.3f : 0.1f), 0.95f));
        Ui.ro(g, x, y, w, h, 10, Ui.al(primary ? color : 0xFFFFFF, hovered ? 0.9f : 0.35f));
        float sc = 9f;
        Ui.ts(g, t, x + (w - Ui.w(t, sc)) / 2f, y + h / 2f - 4f, sc, 0xFFFFFF, 1f);
    }
    @Override public boolean method_25402(class_11909 e, boolean dbl) {
        // These rectangles must match the ones passed to btn. The parent screen is restored before
        // ok runs.
        if (contains(e.comp_4798(), e.comp_4799(), px+20, py+ph-40, 150, 24)) { Sounds.p("click"); this.field_22787.method_1507(parent); ok.run(); return true; }
        if (contains(e.comp_4798(), e.comp_4799(), px+pw-110, py+ph-40, 90, 24)) { Sounds.p("click"); this.field_22787.method_1507(parent); return true; }
        return super.method_25402(e, dbl); }
    @Override public void method_25419() { this.field_22787.method_1507(parent); }
}
