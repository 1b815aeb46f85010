/*
 * Raises the static flag Bloom.pop at the head of class_4603.method_70939 and lowers it at each
 * return. Code that reads the flag inside that call sees true, and outside it sees false.
 */
package hits.glow.mix;

import hits.glow.Bloom;

import net.minecraft.class_4603;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Sets {@code Bloom.pop} for the duration of this render call.
 */
@Mixin(class_4603.class)
abstract class PopMix {

    @Inject(method = "method_70939", at = @At("HEAD"))
    private void tg$in(CallbackInfo ci) {
        Bloom.pop = true;
    }

    @Inject(method = "method_70939", at = @At("RETURN"))
    private void tg$out(CallbackInfo ci) {
        Bloom.pop = false;
    }
}
