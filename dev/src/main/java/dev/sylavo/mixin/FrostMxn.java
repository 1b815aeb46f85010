/*
 * Cancels class_757.method_57796 before its body runs whenever Frost.run() returns true; when it
 * returns false, the method proceeds as usual.
 */
package dev.sylavo.mixin;

import dev.sylavo.Frost;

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
