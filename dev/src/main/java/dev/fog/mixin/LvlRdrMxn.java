/*
 * Attaches per-frame hooks to class_761 with a priority of 900, below Mixin's default of 1000. At
 * the head of method_62202, Sky and then FogPass receive the frame's extraction object and the
 * shadowed field_53081. At the head of method_22710, Sky gets the model-view and projection
 * matrices. At its tail, the same two matrices go to RealRain, FogPass and Ambience in turn.
 */
package dev.fog.mixin;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import dev.fog.FogPass;
import dev.azure.Ambience;
import dev.azure.RealRain;
import dev.azure.Sky;

import net.minecraft.class_11658;
import net.minecraft.class_3695;
import net.minecraft.class_4184;
import net.minecraft.class_4604;
import net.minecraft.class_761;
import net.minecraft.class_9779;
import net.minecraft.class_9909;
import net.minecraft.class_9922;
import net.minecraft.class_9960;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_761.class, priority = 900)
public abstract class LvlRdrMxn {
	/**
	 * Read only by onFrameStart, which hands the same instance to both Sky.pass and FogPass.pass.
	 */
	@Shadow private class_9960 field_53081;

	/**
	 * At HEAD, so Sky and FogPass receive this frame's extraction data and the shadowed field before
	 * the frame is rendered.
	 */
	@Inject(method = "method_62202", at = @At("HEAD"))
	private void onFrameStart(class_9909 extraction, class_4604 cullFrustum, Matrix4f modelViewMatrix, GpuBufferSlice fogBuffer, boolean shouldRenderOutline, class_11658 timings, class_9779 deltaTracker, class_3695 profiler, CallbackInfo ci) {
		// Sky is given the frame data before FogPass, and both calls complete before
		// method_62202's own body runs.
		Sky.pass(extraction, this.field_53081);
		FogPass.pass(extraction, this.field_53081);
	}

	/**
	 * Sky.mat gets the matrices here, before method_22710 draws anything. The TAIL handler below
	 * later passes the very same modelView and projection objects to the post steps.
	 */
	@Inject(method = "method_22710", at = @At("HEAD"))
	private void onMatricesStart(class_9922 state, class_9779 delta, boolean translucent, class_4184 camera, Matrix4f modelView, Matrix4f projection, Matrix4f fogView, GpuBufferSlice fogBuffer, Vector4f fogColor, boolean strictDepth, CallbackInfo ci) {
		Sky.mat(modelView, projection);
	}

	/**
	 * At TAIL the target has finished; the three post steps run in this fixed order: RealRain, then FogPass,
	 * then Ambience.
	 */
	@Inject(method = "method_22710", at = @At("TAIL"))
	private void onMatricesEnd(class_9922 state, class_9779 delta, boolean translucent, class_4184 camera, Matrix4f modelView, Matrix4f projection, Matrix4f fogView, GpuBufferSlice fogBuffer, Vector4f fogColor, boolean strictDepth, CallbackInfo ci) {
		RealRain.post(modelView, projection);
		FogPass.run(modelView, projection);
		Ambience.post(modelView, projection);
	}
}
