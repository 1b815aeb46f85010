/*
 * Restyles screen rendering when Cfg.c.ttl is set: background, world backdrop, overlay and panel
 * draws are replaced or cancelled at their start, and run unchanged when it is clear. A
 * per-instance fade timer feeds both the overlay alpha and Ui.GA, which beginFade sets before
 * method_47413 runs and endFade puts back to 1.0 after it returns.
 */
package dev.melnolia.mixin;

import dev.azure.AzTitle;
import dev.azure.Cfg;
import dev.azure.Hud;
import dev.azure.AzMenu;
import dev.azure.Ui;
import dev.azure.Visuals;

import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_437.class)
public abstract class ScMxn {
    /**
     * -1 means the fade has not started; the first fadeProgress call stores the clock, and the
     * value is never reset, so each screen object fades in only once.
     */
    @Unique private long fadeStart = -1L;

    @Inject(method = "method_57728", at = @At("HEAD"), cancellable = true)
    private void renderBackgroundFade(class_332 context, float delta, CallbackInfo callback) {
        if (!Cfg.c.ttl) return;
        // The modulo keeps the argument between 0 and 1000, e.g. a reading of 12345678 gives
        // 345.678, so it stays small enough for float precision.
        Visuals.bg(context, (class_156.method_658() % 1000000L) / 1000.0f, 1.0f);
        callback.cancel();
    }

    @Inject(method = "method_57734", at = @At("HEAD"), cancellable = true)
    private void cancelWorldBackdrop(class_332 context, CallbackInfo callback) {
        if (Cfg.c.ttl && class_310.method_1551().field_1687 == null) callback.cancel();
    }

    // Eased fade-in over 240 ms, counted from the first call on this screen
    @Unique
    private float fadeProgress() {
        if (fadeStart < 0) fadeStart = class_156.method_658();
        return Ui.ez((class_156.method_658() - fadeStart) / 240.0f);
    }

    @Inject(method = "method_57735(Lnet/minecraft/class_332;)V", at = @At("HEAD"), cancellable = true)
    private void renderOverlay(class_332 context, CallbackInfo callback) {
        if (!Cfg.c.ttl) return;
        if (class_310.method_1551().field_1687 != null) {
            int accent = Hud.ac() & 0xffffff;
            context.method_25296(0, 0, context.method_51421(), context.method_51443(),
                Ui.al(Visuals.mix(Ui.tn(0x05030C), accent, 0.12f), 0.62f * fadeProgress()),
                Ui.al(Ui.tn(0x05030C), 0.78f * fadeProgress()));
        }
        // Cancelled whether or not the overlay was drawn, so with ttl on the original body never
        // runs; the fill itself is drawn only when field_1687 is non-null.
        callback.cancel();
    }

    @Inject(method = "method_57736(Lnet/minecraft/class_332;IIII)V", at = @At("HEAD"), cancellable = true)
    private void cancelPanelRender(class_332 context, int x, int y, int w, int h, CallbackInfo callback) {
        if (Cfg.c.ttl) callback.cancel();
    }

    @Inject(method = "method_47413", at = @At("HEAD"))
    private void beginFade(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo callback) {
        // AzMenu and AzTitle are skipped, so Ui.GA keeps the 1.0 that endFade leaves behind.
        if (!(((Object) this) instanceof AzMenu) && !(((Object) this) instanceof AzTitle)) {
            Ui.GA = fadeProgress();
        }
    }

    @Inject(method = "method_47413", at = @At("RETURN"))
    private void endFade(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo callback) {
        Ui.GA = 1.0f;
    }
}
