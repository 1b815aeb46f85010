/*
 * Injects at the head of class_1799.method_7965. While Cfg.c.nb is true it cancels the method with
 * a return value of 0; otherwise the original runs.
 */
package dev.meldato.mixin;

import dev.meldato.Cfg;

import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1799.class)
public abstract class ItmStkMxn {
    @Inject(method = "method_7965", at = @At("HEAD"), cancellable = true)
    private void pop(CallbackInfoReturnable<Integer> cir) {
        if (Cfg.c.nb) cir.setReturnValue(0);
    }
}
