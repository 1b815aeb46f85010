/*
 * Intercepts class_702.method_3056 at its start: a true from Cull.prt for the spawn position makes
 * the method return null instead of running.
 */
package dev.sylavo.mixin;

import dev.sylavo.Cull;

import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_702;
import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_702.class)
public abstract class PrtMxn {

    @Inject(method = "method_3056", at = @At("HEAD"), cancellable = true)
    private void cullParticle(class_2394 particle, double x, double y, double z,
            double vx, double vy, double vz, CallbackInfoReturnable<class_703> callback) {
        // Particles whose method_10295 type is class_2398.field_11248 are exempt, and always take
        // the normal path however far away they are.
        if (particle.method_10295() == class_2398.field_11248) return;
        if (Cull.prt(x, y, z)) {
            callback.setReturnValue(null);
        }
    }
}
