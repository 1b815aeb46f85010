/*
 * Draws a track, value fill, outline and handle at the start of method_48579 when Cfg.c.btn is
 * set; the original body is not cancelled and still runs afterward. The handle position comes from
 * the shadowed field_22753.
 */
package dev.melnolia.mixin;

import dev.azure.Cfg;
import dev.azure.Hud;
import dev.azure.Ui;

import net.minecraft.class_332;
import net.minecraft.class_357;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_357.class)
public abstract class SlMxn {
    @Shadow protected double field_22753;

    @Inject(method = "method_48579", at = @At("HEAD"))
    private void renderSliderTrack(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo callback) {
        if (!Cfg.c.btn) return;
        class_357 slider = (class_357) (Object) this;
        int accent = Hud.ac() & 0xffffff;
        int x = slider.method_46426();
        int y = slider.method_46427();
        int w = slider.method_25368();
        int h = slider.method_25364();
        boolean hovered = slider.method_25367();
        Ui.rr(context, x, y, w, h, 7, Ui.al(Ui.tn(0x0A0714), 0.82f));
        // Subtracting 8 keeps the handle inside the track: with w 200 and a value of 0.5, handX is
        // x + 96, the fill is 100 wide and the handle spans x + 97 to x + 103.
        int handX = x + (int) (field_22753 * (w - 8));
        if (handX > x + 8) {
            Ui.rr(context, x, y, handX - x + 4, h, 7, Ui.al(accent, 0.28f));
        }
        Ui.ro(context, x, y, w, h, 7, Ui.al(hovered ? accent : 0xFFFFFF, hovered ? 0.90f : 0.14f));
        if (hovered) Ui.glow(context, handX + 1, y + 1, 6, h - 2, 3, accent, 0.6f);
        Ui.rr(context, handX + 1, y + 1, 6, h - 2, 3,
            Ui.al(hovered ? 0xFFFFFF : Ui.tn(0xE0D8FF), 1.0f));
    }
}
