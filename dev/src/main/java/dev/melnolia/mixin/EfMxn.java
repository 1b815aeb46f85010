/*
 * While the pots module is live, this cancels class_329.method_1765 at its head, so none of its
 * drawing happens. Otherwise the method runs unchanged.
 */
package dev.melnolia.mixin;

import dev.azure.Mod;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public abstract class EfMxn {
    @Inject(method = "method_1765", at = @At("HEAD"), cancellable = true)
    private void hidePotionHud(class_332 g, class_9779 d, CallbackInfo ci) {
        if (Mod.live("pots")) ci.cancel();
    }
}
