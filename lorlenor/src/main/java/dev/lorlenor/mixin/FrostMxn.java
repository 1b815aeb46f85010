/*
 * Client-only mixin that injects at the head of class_757's method_57796 and cancels the rest of
 * that method whenever Frost.run() returns true, so the original body runs only when it returns
 * false.
 */
package dev.lorlenor.mixin;

import dev.lorlenor.Frost;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
abstract class FrostMxn {
    @Inject(method = "method_57796", at = @At("HEAD"), cancellable = true)
    private void fg$frost(CallbackInfo ci) {
        if (Frost.run()) ci.cancel();
    }
}
