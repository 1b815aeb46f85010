/*
 * Hooks the start of class_824.method_74348 so that, whenever Cull.blk accepts the given block
 * entity, the method returns null at once and none of its own body runs.
 */
package dev.sylavo.mixin;

import dev.sylavo.Cull;

import net.minecraft.class_11683;
import net.minecraft.class_11954;
import net.minecraft.class_2586;
import net.minecraft.class_824;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_824.class)
public abstract class BlkMxn {

    @Inject(method = "method_74348", at = @At("HEAD"), cancellable = true)
    private <E extends class_2586, S extends class_11954> void cullBlockEntity(E blockEntity, float partialTick,
            class_11683.class_11792 consumers, CallbackInfoReturnable<S> callback) {
        if (Cull.blk(blockEntity)) {
            // Setting a return value on a cancellable callback ends the target method here with
            // null.
            callback.setReturnValue(null);
        }
    }
}
