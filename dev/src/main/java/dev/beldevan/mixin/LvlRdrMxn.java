/*
 * Mixin into class_761 that injects at the tail of method_22710, so Blur.run is called after that
 * method's own body has completed. Of the captured parameters, only the model-view matrix, the
 * projection matrix and the camera are passed on. The priority of 1100 orders this mixin's
 * application relative to other mixins that target the same class.
 */
package dev.beldevan.mixin;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import dev.beldevan.Blur;

import net.minecraft.class_4184;
import net.minecraft.class_761;
import net.minecraft.class_9779;
import net.minecraft.class_9922;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_761.class, priority = 1100)
public abstract class LvlRdrMxn {

    /**
     * TAIL places the callback just before the method's final return, so an early return from the
     * target method skips Blur.run.
     */
    @Inject(method = "method_22710", at = @At("TAIL"))
    private void onLevelRendered(class_9922 state,
                                 class_9779 delta,
                                 boolean renderBlockOutline,
                                 class_4184 camera,
                                 Matrix4f modelView,
                                 Matrix4f projection,
                                 Matrix4f cull,
                                 GpuBufferSlice fogBuffer,
                                 Vector4f fogColor,
                                 boolean renderSky,
                                 CallbackInfo ci) {
        Blur.run(modelView, projection, camera);
    }
}
