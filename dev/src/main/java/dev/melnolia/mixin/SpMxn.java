/*
 * Drops particle spawns tied to an entity at the head of both method_3061 and method_3051, through
 * one shared predicate so the two overloads always agree.
 */
package dev.melnolia.mixin;

import dev.azure.Mod;

import net.minecraft.class_1297;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_310;
import net.minecraft.class_702;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_702.class)
public abstract class SpMxn {
    /**
     * All three must hold: the type is class_2398.field_11220, the entity is the client's
     * field_1724, and the nstp module is live; any other particle or entity passes through.
     */
    private static boolean shouldSuppressOwnParticle(class_1297 entity, class_2394 options) {
        return options.method_10295() == class_2398.field_11220 && entity == class_310.method_1551().field_1724 && Mod.live("nstp");
    }

    @Inject(method = "method_3061(Lnet/minecraft/class_1297;Lnet/minecraft/class_2394;)V",
            at = @At("HEAD"),
            cancellable = true)
    private void cancelAddParticle(class_1297 entity, class_2394 options, CallbackInfo callback) {
        if (shouldSuppressOwnParticle(entity, options)) callback.cancel();
    }

    @Inject(method = "method_3051(Lnet/minecraft/class_1297;Lnet/minecraft/class_2394;I)V", at = @At("HEAD"), cancellable = true)
    private void cancelAddParticleIndexed(class_1297 entity, class_2394 options, int index, CallbackInfo callback) {
        // The int argument plays no part in the decision.
        if (shouldSuppressOwnParticle(entity, options)) callback.cancel();
    }
}
