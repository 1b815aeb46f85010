package dev.quanotor.mixin;

import dev.glow.Frost;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels the vanilla pass whenever {@link Frost#run()} reports that it handled it.
 */
@Mixin(class_757.class)
abstract class FrostMxn {
    /**
     * Runs at the head of method_57796; when Frost.run() returns true, the rest of that method is
     * skipped.
     */
    @Inject(method = "method_57796", at = @At("HEAD"), cancellable = true)
    private void fg$frost(CallbackInfo ci) { if (Frost.run()) ci.cancel(); }
}
