package dev.melnolia.mixin;

import dev.azure.NoAnimations;

import net.minecraft.class_7764;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_7764.class_12298.class)
public abstract class NaMxn {
    /**
     * Skips method_25426's counterpart method_76307 entirely whenever NoAnimations.stop returns true for
     * this instance; otherwise the original runs.
     */
    @Inject(method = "method_76307", at = @At("HEAD"), cancellable = true)
    private void cancelStop(CallbackInfo ci) { if (NoAnimations.stop((class_7764.class_12298) (Object) this)) ci.cancel(); }
}
