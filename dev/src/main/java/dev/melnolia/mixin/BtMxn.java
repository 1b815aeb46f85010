/*
 * Replaces the body drawing of class_4264 widgets with a rounded panel and a centred AzureFont
 * label when Cfg.c.btn is on. Only class_4185 and class_5676 instances qualify. class_8662 is
 * excluded, and class_344 is excluded unless its class is under com.terraformersmc.modmenu.; those
 * mod-menu widgets get an icon instead of text. Classes whose simple name contains Lock also keep
 * the original drawing.
 */
package dev.melnolia.mixin;

import dev.azure.Cfg;
import dev.azure.Hud;
import dev.azure.Icons;
import dev.azure.AzureFont;
import dev.azure.Ui;
import dev.azure.Visuals;

import net.minecraft.class_332;
import net.minecraft.class_344;
import net.minecraft.class_4185;
import net.minecraft.class_4264;
import net.minecraft.class_5676;
import net.minecraft.class_8662;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4264.class)
public abstract class BtMxn {
    @Inject(method = "method_48579", at = @At("HEAD"), cancellable = true)
    private void renderButtonOverlay(class_332 g, int mx, int my, float d, CallbackInfo ci) {
        Object o = this;
        boolean mm = o instanceof class_344 && o.getClass().getName().startsWith("com.terraformersmc.modmenu.");
        if (!(Cfg.c.btn && (o instanceof class_4185 || o instanceof class_5676) && !(o instanceof class_8662) && (!(o instanceof class_344) || mm))) return;
        if (o.getClass().getSimpleName().contains("Lock")) return;
        class_4264 b = (class_4264) o;
        int x = b.method_46426(), y = b.method_46427(), w = b.method_25368(), h = b.method_25364();
        boolean hv = b.field_22763 && b.method_25367();
        int ac = Hud.ac() & 0xFFFFFF;
        // Widgets with field_22763 false can never count as hovered, and their fill alpha drops to
        // 0.7 × 0.4 = 0.28.
        float hk = b.field_22763 ? 1f : 0.4f;
        // The corner radius is half the height, capped at 10: a 20-high widget gets 10 and a
        // 14-high one gets 7.
        int r = Math.min(10, h / 2);
        if (hv) Ui.glow(g, x, y, w, h, r, ac, 0.8f);
        Ui.rr(g, x, y, w, h, r, Ui.al(hv ? Visuals.mix(Ui.tn(0x120E26), ac, 0.35f) : Ui.tn(0x0C0A1A), (hv ? 0.92f : 0.7f) * hk));
        Ui.ro(g, x, y, w, h, r, Ui.al(hv ? ac : 0xFFFFFF, hv ? 0.95f : 0.16f));
        String t = b.method_25369().getString();
        if (mm) {
            // An empty label picks gear, a label containing filter in any case picks filter, and
            // anything else picks mods. The icon size is the height minus 8, but never below 10.
            String ic = t.isEmpty() ? "gear" : t.toLowerCase().contains("filter") ? "filter" : "mods";
            Icons.dr(g, ic, x + w / 2, y + h / 2, Math.max(10, h - 8), Ui.al(hv ? ac : 0xFFFFFF, b.field_22763 ? (hv ? 1f : 0.8f) : 0.3f));
            ci.cancel();
            return;
        }
        // The label is centred horizontally using its width at size 9. Inactive widgets use a grey
        // text colour.
        AzureFont.dr(g, t, x + (w - AzureFont.w(t, 9f)) / 2f, y + h / 2f - 4, 9f, b.field_22763 ? 0xFFFFFFFF : 0xFF707A8A);
        // Cancelling here skips the original body drawing. Widgets rejected earlier keep it.
        ci.cancel();
    }
}
