/*
 * Makes method_9607 return true before its own logic runs, for faces of blocks below 100 and, when
 * oc is set, for faces against such a block.
 */
package dev.itop.mixin;

import dev.itop.Opacities;

import net.minecraft.class_2248;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2248.class)
public abstract class BlkMxn {
    @Inject(method = "method_9607", at = @At("HEAD"), cancellable = true)
    private static void itop$forceSideVisible(class_2680 f, class_2680 o, class_2350 d, CallbackInfoReturnable<Boolean> cir) {
        // Exits first so that, with nothing configured, no table lookups are done.
        if (!Opacities.any) return;
        if (Opacities.of(f) < 100 || (Opacities.oc && Opacities.of(o) < 100))
            cir.setReturnValue(true);
    }
}
