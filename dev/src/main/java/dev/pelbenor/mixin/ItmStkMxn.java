/*
 * Injects at the head of the stack's method_7965 and answers 0 whenever CrystalOptimizer.active()
 * is true; otherwise the original method runs unchanged.
 */
package dev.pelbenor.mixin;

import dev.pelbenor.CrystalOptimizer;

import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1799.class)
public abstract class ItmStkMxn {
    /**
     * cancellable = true is needed because setReturnValue ends the call before the original body
     * runs, and Mixin throws on a non-cancellable callback.
     */
    @Inject(method = "method_7965", at = @At("HEAD"), cancellable = true)
    private void pop(CallbackInfoReturnable<Integer> ci) {
        // While active, this returns 0 for every stack, not just crystals.
        if (CrystalOptimizer.active()) ci.setReturnValue(0);
    }
}
