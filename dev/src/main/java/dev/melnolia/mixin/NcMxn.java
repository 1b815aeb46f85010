package dev.melnolia.mixin;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import dev.azure.NoAnimations;

import net.minecraft.class_7764;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_7764.class)
public abstract class NcMxn {
    @Inject(method = "method_45818", at = @At("RETURN"))
    private void cacheRenderResult(GpuBufferSlice b, int i, CallbackInfoReturnable<class_7764.class_12298> ci) {
        // A null result is skipped. Otherwise the result is put into NoAnimations.M under the string from
        // method_45816().method_12832().
        if (ci.getReturnValue() != null) NoAnimations.M.put(ci.getReturnValue(), ((class_7764) (Object) this).method_45816().method_12832());
    }
}
