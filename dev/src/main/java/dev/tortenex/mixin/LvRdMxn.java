/*
 * Hooks the tail of class_761's method_22710, just before its last return, so GlowPoints.run gets
 * the rotation and projection matrices, the camera's method_71156 value and
 * deltaTracker.method_60637(false) each time that method finishes.
 */
package dev.tortenex.mixin;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import dev.zalvinex.GlowPoints;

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

/**
 * Priority 1200 is above Mixin's default of 1000, which changes where this mixin falls among
 * others targeting class_761.
 */
@Mixin(value = class_761.class, priority = 1200)
public abstract class LvRdMxn {
    @Inject(method = "method_22710", at = @At("TAIL"))
    private void onLevelRenderTail(class_9922 renderState, class_9779 deltaTracker, boolean blockOutline,
                                   class_4184 camera, Matrix4f rotation, Matrix4f projection,
                                   Matrix4f cullProjection, GpuBufferSlice fogBuffer, Vector4f fogColor,
                                   boolean sky, CallbackInfo ci) {
        GlowPoints.run(rotation, projection, camera.method_71156(), deltaTracker.method_60637(false));
    }
}
