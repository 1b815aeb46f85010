/*
 * While Freelook is on, this turns rotation input for the local player (field_1724) into changes
 * to Freelook's yaw and pitch. The entity's own turn is cancelled, and other entities rotate
 * normally.
 */
package dev.melnolia.mixin;

import dev.azure.Freelook;

import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1297.class)
public abstract class EtMxn {
    @Inject(method = "method_5872", at = @At("HEAD"), cancellable = true)
    private void rotateFreeLook(double yr, double xr, CallbackInfo ci) {
        if (!Freelook.on || (Object) this != class_310.method_1551().field_1724) return;
        // Input is scaled by 0.15 and pitch is clamped to [-90, 90]. At pitch 85, a delta of 100
        // would reach 100 and is held at 90.
        Freelook.yaw += (float) yr * 0.15f;
        Freelook.pitch = Math.max(-90f, Math.min(90f, Freelook.pitch + (float) xr * 0.15f));
        ci.cancel();
    }
}
