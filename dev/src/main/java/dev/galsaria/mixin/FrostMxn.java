/*
 * Lets Frost take over the renderer's method_57796 call before any of its code runs.
 */
package dev.galsaria.mixin;

import dev.galsaria.Frost;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
abstract class FrostMxn {
    /**
     * HEAD plus cancellable is what allows the whole original body to be skipped when Frost.run
     * returns true.
     */
    @Inject(method = "method_57796", at = @At("HEAD"), cancellable = true)
    private void fg$frost(CallbackInfo ci) {
        if (Frost.run()) ci.cancel(); // skip the vanilla pass when Frost handled it
    }
}
