/*
 * Hooks the start of method_7884 on class_1774 so a placement that CrystalOptimizer.can() accepts
 * leaves the client-side stack count as it was. It does nothing unless the optimizer is active,
 * the world reports method_8608 as true and method_56992 on the player is false.
 */
package dev.pelbenor.mixin;

import dev.pelbenor.CrystalOptimizer;

import net.minecraft.class_1774;
import net.minecraft.class_1838;
import net.minecraft.class_2338;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1774.class)
public abstract class CrysItmMxn {
    // Adds one to the client-side stack before a placement that will succeed.
    @Inject(method = "method_7884", at = @At("HEAD"))
    private void keep(class_1838 u, CallbackInfoReturnable<?> ci) {
        class_310 c = class_310.method_1551();
        if (!CrystalOptimizer.active() || c.field_1724 == null || c.field_1687 == null) return;
        if (!u.method_8045().method_8608() || c.field_1724.method_56992()) return;
        class_2338 p = u.method_8037();
        if (CrystalOptimizer.can(c, p)) {
            u.method_8041().method_7933(1);
        }
    }
}
