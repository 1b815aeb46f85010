/*
 * Adds an opacity field to item render states and wraps method_65604 around it. At the head the
 * call is cancelled at 0, or the value is published to Opacities.cur. At the return cur goes back
 * to 100, so layers drawn outside this call stay opaque.
 */
package dev.itop.mixin;

import dev.itop.Opacities;
import dev.itop.OpacityAccess;

import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_10444.class)
public abstract class ItmStMxn implements OpacityAccess {
    @Unique
    private int itopOp = 100;

    @Override
    public int itopGet() {
        return itopOp;
    }

    @Override
    public void itopSet(int v) {
        itopOp = v;
    }

    /**
     * At 0 the whole render call is skipped. Otherwise the opacity is published to Opacities.cur for
     * LyrMxn during this call.
     */
    @Inject(method = "method_65604", at = @At("HEAD"), cancellable = true)
    private void itop$cancelIfTransparent(class_4587 ms, class_11659 q, int light, int overlay, int oc, CallbackInfo ci) {
        if (itopOp <= 0) {
            ci.cancel();
            return;
        }
        Opacities.cur = itopOp;
    }

    /**
     * Runs only when the call was not cancelled; the cancel path never sets cur, so it needs no
     * reset.
     */
    @Inject(method = "method_65604", at = @At("RETURN"))
    private void itop$resetCurrentOpacity(class_4587 ms, class_11659 q, int light, int overlay, int oc, CallbackInfo ci) {
        Opacities.cur = 100;
    }
}
