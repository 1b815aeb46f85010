/*
 * Applies BlkMxn's visibility rule inside Sodium's block renderer: a face Sodium would cull is
 * kept when this block, or with oc set the neighbour in that direction, is below 100. @Pseudo lets
 * the mixin load even if that class is absent.
 */
package dev.itop.mixin;

import dev.itop.Opacities;

import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo @Mixin(targets = "net/caffeinemc/mods/sodium/client/render/model/AbstractBlockRenderContext", remap = false)
public abstract class SdMxn {
    @Shadow(remap=false) protected class_1920 level;
    @Shadow(remap=false) protected class_2680 state;
    @Shadow(remap=false) protected class_2338 pos;

    @Inject(method = "isFaceCulled", at = @At("RETURN"), cancellable = true, remap=false)
    private void onIsFaceCulled(class_2350 f, CallbackInfoReturnable<Boolean> cir) {
        // Only faces already reported as culled are rechecked, so faces Sodium draws anyway cost
        // no lookup; a null state also exits here.
        if (!Opacities.any || !cir.getReturnValueZ() || state == null) return;
        if (Opacities.of(state) < 100 || (Opacities.oc && Opacities.of(level.method_8320(pos.method_10093(f))) < 100))
            cir.setReturnValue(false);
    }
}
