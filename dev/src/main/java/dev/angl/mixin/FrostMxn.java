/*
 * Injects at the head of class_757's method_57796 and cancels that call whenever Frost.run()
 * returns true, so the method's own work then runs only when Frost declines.
 */
package dev.angl.mixin;

import dev.angl.Frost;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
abstract class FrostMxn {
    @Inject(method = "method_57796", at = @At("HEAD"), cancellable = true)
    private void fg$frost(CallbackInfo ci) {
        if (Frost.run()) ci.cancel();
    }
}
