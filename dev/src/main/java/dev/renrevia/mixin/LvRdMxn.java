/*
 * Mixin on class_761 that adds a call at the tail of method_22710 and hands GlowPoints.run the
 * pass's rot and proj matrices, a value from the camera and a float from the delta tracker.
 */
package dev.renrevia.mixin;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import dev.renrevia.GlowPoints;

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
 * Priority 1200 is above the Mixin default of 1000, which sets this mixin's order among others
 * that target the same class.
 */
@Mixin(value = class_761.class, priority = 1200)
public abstract class LvRdMxn {

    /**
     * Runs once the level pass has finished, so whatever GlowPoints.run draws comes after the world.
     */
    @Inject(method = "method_22710", at = @At("TAIL"))
    private void onRenderLevelTail(class_9922 state, class_9779 deltaTracker, boolean b,
            class_4184 camera, Matrix4f rot, Matrix4f proj,
            Matrix4f cull, GpuBufferSlice slice, Vector4f fog, boolean sky, CallbackInfo ci) {
        GlowPoints.run(rot, proj, camera.method_71156(), deltaTracker.method_60637(false));
    }
}
