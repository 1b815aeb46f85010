/*
 * When Cfg.c.btn is on, this draws a 17x17 rounded box at the checkbox position at the head of
 * method_75752. The call is not cancelled, so the original drawing still runs afterwards. The glow
 * and the tick appear only when method_20372 is true.
 */
package dev.melnolia.mixin;

import dev.azure.Cfg;
import dev.azure.Hud;
import dev.azure.Icons;
import dev.azure.Ui;

import net.minecraft.class_332;
import net.minecraft.class_4286;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4286.class)
public abstract class CkMxn {
    @Inject(method = "method_75752", at = @At("HEAD"))
    private void renderCheckbox(class_332 g, int mx, int my, float d, CallbackInfo ci) {
        if (!Cfg.c.btn) return;
        class_4286 b = (class_4286) (Object) this;
        int ac = Hud.ac() & 0xFFFFFF;
        boolean on = b.method_20372(), hv = b.method_25367();
        int x = b.method_46426(), y = b.method_46427();
        if (on) Ui.glow(g, x, y, 17, 17, 5, ac, 0.7f);
        Ui.rr(g, x, y, 17, 17, 5, Ui.al(on ? ac : Ui.tn(0x0A0714), 0.85f));
        // The border stays a faint white only while the checkbox is neither hovered nor checked;
        // otherwise it uses the accent colour.
        Ui.ro(g, x, y, 17, 17, 5, Ui.al(!hv && !on ? 0xFFFFFF : ac, !hv && !on ? 0.18f : 0.95f));
        if (on) {
            // The tick is two segments, from (4,8) to (7,11) and then to (13,5), measured from the
            // box corner.
            Icons.ln(g, x + 4, y + 8, x + 7, y + 11, 0xFFFFFFFF);
            Icons.ln(g, x + 7, y + 11, x + 13, y + 5, 0xFFFFFFFF);
        }
    }
}
