/*
 * While the shadow module is live, this makes class_897.method_55831 return 0 before its body
 * runs. Otherwise the original value is computed.
 */
package dev.melnolia.mixin;

import dev.azure.Mod;

import net.minecraft.class_10017;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_897.class)
public abstract class ErMxn {
    @Inject(method = "method_55831", at = @At("HEAD"), cancellable = true)
    private void zeroShadowStrength(class_10017 s, CallbackInfoReturnable<Float> ci) {
        if (Mod.live("shadow")) ci.setReturnValue(0f);
    }
}
