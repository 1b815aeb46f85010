package dev.melnolia.mixin;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import dev.azure.LiveTextures;

import net.minecraft.class_7764;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_7764.class)
public abstract class AniMxn {
    @Inject(method = "method_45818", at = @At("RETURN"))
    private void captureAnimation(GpuBufferSlice s, int i, CallbackInfoReturnable<class_7764.class_12298> ci) {
        // Runs after the target returns. A non-null result is stored in LiveTextures.ANI, keyed by this
        // instance, and a null result is skipped.
        if (ci.getReturnValue() != null) LiveTextures.ANI.put((class_7764) (Object) this, ci.getReturnValue());
    }
}
