/*
 * When the noshadow module is live, method_55831 returns 0.0 from its head for any state and its
 * body is skipped; otherwise it runs unchanged.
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
public abstract class ShMxn {
    @Inject(method = "method_55831", at = @At("HEAD"), cancellable = true)
    private void cancelShadow(class_10017 state, CallbackInfoReturnable<Float> callback) {
        if (Mod.live("noshadow")) {
            callback.setReturnValue(0.0f);
        }
    }
}
