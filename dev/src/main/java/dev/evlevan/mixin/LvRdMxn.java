/*
 * Injects at the tail of class_761.method_22710, so it runs after the rest of that method's body,
 * and forwards the position matrix, the matrix p, a value read from the camera and one read from
 * the timer to GlowPoints.run.
 */
package dev.evlevan.mixin;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import dev.pribelio.GlowPoints;

import net.minecraft.class_4184;
import net.minecraft.class_761;
import net.minecraft.class_9779;
import net.minecraft.class_9922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs the glow pass once the level has finished rendering.
 */
@Mixin(value = class_761.class, priority = 1200)
public abstract class LvRdMxn {
    @Inject(method = "method_22710", at = @At("TAIL"))
    private void glw(
        @SuppressWarnings("unused") class_9922 coll, @SuppressWarnings("unused") class_9779 timer,
        @SuppressWarnings("unused") boolean renderBlockOutline, class_4184 camera,
        org.joml.Matrix4f positionMatrix, @SuppressWarnings("unused") org.joml.Matrix4f p, @SuppressWarnings("unused") org.joml.Matrix4f fogProj,
        @SuppressWarnings("unused") GpuBufferSlice fogBuffer, @SuppressWarnings("unused") org.joml.Vector4f fogColor, @SuppressWarnings("unused") boolean z,
        CallbackInfo ci
    ) {
        // Only camera, timer and the two matrices are read, and the timer is queried with false;
        // every other injected parameter is ignored.
        GlowPoints.run(positionMatrix, p, camera.method_71156(), timer.method_60637(false));
    }

}
