/*
 * While RealRain.hide() is true, skips one render method of class_9976 entirely and drops spawns
 * of one particle type from another method, forwarding every other spawn unchanged.
 */
package dev.melnolia.mixin;

import dev.azure.RealRain;

import net.minecraft.class_12077;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_9976;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_9976.class)
public abstract class WrMxn {
    /**
     * Injected at HEAD, so a cancel stops the original body before any of it runs.
     */
    @Inject(method = "method_62320", at = @At("HEAD"), cancellable = true)
	private void cancelParticleRender(class_4597 buffers, class_243 camera, class_12077 state, CallbackInfo callback) {
        // Cancels the whole render call while RealRain.hide() is true.
        if (RealRain.hide()) callback.cancel();
    }

    /**
     * Only this spawn call is replaced, so the rest of method_62319 still runs as usual.
     */
    @Redirect(method = "method_62319",
              at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_8406(Lnet/minecraft/class_2394;DDDDDD)V"))
    private void filterParticleSpawn(class_638 level, class_2394 options, double x, double y, double z,
                                     double velocityX, double velocityY, double velocityZ) {
        // Only the one particle type checked here is dropped. Every other spawn goes through
        // unchanged.
        if (options == class_2398.field_11242 && RealRain.hide()) return;
        // Passes the same arguments in the same order, so allowed spawns behave as before.
        level.method_8406(options, x, y, z, velocityX, velocityY, velocityZ);
    }
}
