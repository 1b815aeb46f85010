package dev.melnolia.mixin;

import dev.azure.PlaceAnimation;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_3965;
import net.minecraft.class_636;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Notifies PlaceAnimation before and after a block interaction. */
@Mixin(class_636.class)
public abstract class PlMxn {
    /**
     * PlaceAnimation.pre gets the hit before the interaction and PlaceAnimation.post runs after it. RETURN covers every
     * return point, so each pre gets one post unless the method throws.
     */
    @Inject(method = "method_2896", at = @At("HEAD"))
    private void preInteract(class_746 player, class_1268 hand, class_3965 hit, CallbackInfoReturnable<class_1269> ci) {
        PlaceAnimation.pre(hit);
    }

    @Inject(method = "method_2896", at = @At("RETURN"))
    private void postInteract(class_746 player, class_1268 hand, class_3965 hit, CallbackInfoReturnable<class_1269> ci) {
        PlaceAnimation.post();
    }
}
