/*
 * With Cfg.c.ttl set, field_2586 is cleared before each method_25394 call, and method_25420 is
 * replaced by Visuals.bg with the same wrapping time argument as the screen background above.
 */
package dev.melnolia.mixin;

import dev.azure.Cfg;
import dev.azure.Visuals;

import net.minecraft.class_156;
import net.minecraft.class_332;
import net.minecraft.class_442;
import net.minecraft.class_8519;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_442.class)
public abstract class TiMxn {
    @Shadow private class_8519 field_2586;

    @Inject(method = "method_25394", at = @At("HEAD"))
    private void clearSplash(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo callback) {
        // Set to null on every call rather than once, so a value assigned again later is still
        // cleared before the rest of that method runs.
        if (Cfg.c.ttl) field_2586 = null;
    }

    @Inject(method = "method_25420", at = @At("HEAD"), cancellable = true)
    private void cancelPanoramaRender(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo callback) {
        if (!Cfg.c.ttl) return;
        Visuals.bg(context, (class_156.method_658() % 1000000L) / 1000.0f, 1.0f);
        callback.cancel();
    }
}
