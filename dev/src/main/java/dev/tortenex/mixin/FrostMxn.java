package dev.tortenex.mixin;

import dev.zalvinex.Frost;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Skips the target method whenever Frost.run() reports that it took over. */
@Mixin(class_757.class)
abstract class FrostMxn {
    /**
     * Runs at the head of the method; when Frost.run() returns true the rest of the method is
     * cancelled and never runs.
     */
    @Inject(method = "method_57796", at = @At("HEAD"), cancellable = true)
    private void fg$frost(CallbackInfo ci) {
        if (Frost.run()) ci.cancel();
    }
}
