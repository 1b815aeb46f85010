/*
 * Runs GlowPoints.run after the end of class_761's method_22710, passing the previous-frame
 * model-view matrix, the mvp matrix, camera.method_71156() and gameTimeState.method_60637(false).
 * A priority of 1200 instead of Mixin's default 1000 changes where this mixin falls in the apply
 * order among mixins on the same class.
 */
package dev.quanotor.mixin;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import dev.glow.GlowPoints;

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

/** Runs {@link GlowPoints} at the end of the level render. */
@Mixin(value = class_761.class, priority = 1200)
public abstract class LvRdMxn {
    /**
     * TAIL places the call at the method's return, after the level render has finished. Mixin
     * matches this injector to its target by the parameter list, so the parameters must keep the
     * target's types and order, ending with CallbackInfo.
     */
    @Inject(method = "method_22710", at = @At("TAIL"))
    private void renderTail(class_9922 cameraFrustumContainer, class_9779 gameTimeState,
                            boolean renderOutline, class_4184 camera, Matrix4f mvmFromPreviousFrame,
                            Matrix4f mvp, Matrix4f cameraMatrices, GpuBufferSlice mainCamera,
                            Vector4f clearColor, boolean fullBufferClear, CallbackInfo ci) {
        // GlowPoints gets the previous-frame model-view matrix, not cameraMatrices.
        GlowPoints.run(mvmFromPreviousFrame, mvp, camera.method_71156(), gameTimeState.method_60637(false));
    }
}
