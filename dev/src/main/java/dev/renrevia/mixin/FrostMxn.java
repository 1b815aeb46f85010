/*
 * Mixin that injects at the head of method_57796 in class_757 and is declared cancellable, so the
 * handler can stop the whole method before any of its body runs.
 */
package dev.renrevia.mixin;

import dev.renrevia.Frost;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Skips the hooked renderer step whenever {@link dev.renrevia.Frost#run()} returns true. */
@Mixin(class_757.class)
abstract class FrostMxn {
    @Inject(method = "method_57796", at = @At("HEAD"), cancellable = true)
    private void fg$frost(CallbackInfo ci) {
        // Frost.run() is called on every call of the hooked method, and only a true result cancels
        // it.
        if (Frost.run()) ci.cancel();
    }
}
