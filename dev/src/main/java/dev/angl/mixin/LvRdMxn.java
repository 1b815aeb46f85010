/*
 * Hooks the tail of class_761's method_22710, so each call finishes by giving GlowPoints.run the
 * frame's matrices, the camera's method_71156 result and the delta tracker's method_60637(false)
 * value. The priority of 1200, above Mixin's default of 1000, sets where this injection falls
 * among other mixins on class_761.
 */
package dev.angl.mixin;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import dev.angl.GlowPoints;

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

@Mixin(value = class_761.class, priority = 1200)
public abstract class LvRdMxn {
    /**
     * Runs at TAIL, after method_22710's own work, and hands GlowPoints the rotation and projection
     * matrices unchanged.
     */
    @Inject(method = "method_22710", at = @At("TAIL"))
    private void glw(class_9922 state, class_9779 deltaTracker, boolean renderOutline, class_4184 cam, Matrix4f rot, Matrix4f proj, Matrix4f cull, GpuBufferSlice fogBuffer, Vector4f fog, boolean sky, CallbackInfo ci) {
        GlowPoints.run(rot, proj, cam.method_71156(), deltaTracker.method_60637(false));
    }
}
