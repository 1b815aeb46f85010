/*
 * Runs CrystalOptimizer.tick() at the head of class_746.method_5773, the one place in this code
 * that calls tick().
 */
package dev.pelbenor.mixin;

import dev.pelbenor.CrystalOptimizer;

import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_746.class)
public abstract class LocPlMxn {
    @Inject(method = "method_5773", at = @At("HEAD"))
    private void tick(CallbackInfo ci) {
        CrystalOptimizer.tick();
    }
}
