/*
 * When Cfg.c.btn is set, draws a rounded fill and outline, plus a glow while method_49611 is true,
 * at the start of method_48579; the original body is not cancelled. Colors and alphas depend on
 * method_49611 and the hover state from method_25367.
 */
package dev.melnolia.mixin;

import dev.azure.Cfg;
import dev.azure.Hud;
import dev.azure.Ui;

import net.minecraft.class_332;
import net.minecraft.class_8209;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_8209.class)
public abstract class TbMxn {
    @Inject(method = "method_48579", at = @At("HEAD"))
    private void drawToggleButton(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo callback) {
        if (!Cfg.c.btn) return;
        class_8209 button = (class_8209) (Object) this;
        int accent = Hud.ac() & 0xffffff;
        boolean on = button.method_49611();
        boolean hovered = button.method_25367();
        int x = button.method_46426() + 2;
        int y = button.method_46427() + 3;
        int w = button.method_25368() - 4;
        // The shape is inset from the widget bounds: a 20-high widget at y 0 gives y 3 and h 15,
        // and a 100-wide one gives w 96.
        int h = button.method_25364() - 5;
        if (on) Ui.glow(context, x, y, w, h, 8, accent, 0.6f);
        Ui.rr(context, x, y, w, h, 8,
            Ui.al(on ? accent : Ui.tn(0x0A0714),
                on ? 0.35f : (hovered ? 0.70f : 0.55f)));
        Ui.ro(context, x, y, w, h, 8,
            Ui.al(on || hovered ? accent : 0xFFFFFF, on ? 0.95f : (hovered ? 0.70f : 0.14f)));
    }
}
