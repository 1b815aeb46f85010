/*
 * Runs before class_898.method_3950 and makes it return false whenever Cull.ent accepts the entity
 * at x, y, z; otherwise the method runs unchanged.
 */
package dev.sylavo.mixin;

import dev.sylavo.Cull;

import net.minecraft.class_1297;
import net.minecraft.class_4604;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_898.class)
public abstract class EntMxn {

    @Inject(method = "method_3950", at = @At("HEAD"), cancellable = true)
    private <E extends class_1297> void cullEntity(E entity, class_4604 frustum, double x, double y, double z,
            CallbackInfoReturnable<Boolean> callback) {
        // Only the entity and the coordinates reach Cull; the frustum argument is not consulted
        // here.
        if (Cull.ent(entity, x, y, z)) {
            callback.setReturnValue(false);
        }
    }
}
