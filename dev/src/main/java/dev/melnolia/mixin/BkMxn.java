/*
 * Passes each position given to class_636.method_2899 to BreakAnimation.add at the start of the
 * call. The original method still runs and its result is not changed.
 */
package dev.melnolia.mixin;

import dev.azure.BreakAnimation;

import net.minecraft.class_2338;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_636.class)
public abstract class BkMxn {
    @Inject(method = "method_2899", at = @At("HEAD"))
    private void trackBreak(class_2338 p, CallbackInfoReturnable<Boolean> ci) {
        // This runs on every call, whatever the method returns afterwards.
        BreakAnimation.add(p);
    }
}
