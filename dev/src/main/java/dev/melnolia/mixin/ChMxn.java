/*
 * Redirects every method_25294 fill call inside class_408.method_25394. When Cfg.c.btn and cinv
 * are on, it draws a glow, a rounded fill and an outline instead. Otherwise it performs the
 * original fill with its own colour.
 */
package dev.melnolia.mixin;

import dev.azure.Cfg;
import dev.azure.Hud;
import dev.azure.Mod;
import dev.azure.Ui;

import net.minecraft.class_332;
import net.minecraft.class_408;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_408.class)
public abstract class ChMxn {
    @Redirect(method = "method_25394", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25294(IIIII)V"))
    private void redirectFill(class_332 g, int x1, int y1, int x2, int y2, int c) {
        if (Cfg.c.btn && Mod.live("cinv")) {
            int ac = Hud.ac() & 0xFFFFFF;
            // The fill takes corner coordinates, so width and height are derived from them. A fill
            // from (2,300) to (318,314) becomes a 316x14 panel.
            Ui.glow(g, x1, y1, x2 - x1, y2 - y1, 6, ac, 0.3f);
            Ui.rr(g, x1, y1, x2 - x1, y2 - y1, 6, Ui.al(Ui.tn(0x0A0714), 0.88f));
            Ui.ro(g, x1, y1, x2 - x1, y2 - y1, 6, Ui.al(ac, 0.5f));
        } else g.method_25294(x1, y1, x2, y2, c);
    }
}
