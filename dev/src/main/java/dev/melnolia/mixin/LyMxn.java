/*
 * Draws a chain of effect overlays at the tail of class_761's method_22710, after the world has
 * been rendered. Each overlay has its own Mod.live key. Every overlay receives the projection
 * matrix and the camera's method_71156 value. The other render parameters are ignored.
 */
package dev.melnolia.mixin;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import dev.azure.Ambience;
import dev.azure.BreakAnimation;
import dev.azure.JumpCircles;
import dev.azure.Lyrics;
import dev.azure.Mod;
import dev.azure.PlaceAnimation;
import dev.azure.PearlEffects;
import dev.azure.RealRain;
import dev.azure.Trails;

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
 * Priority 1100 is above the default of 1000, so this mixin is applied after default-priority
 * mixins that target class_761.
 */
@Mixin(value = class_761.class, priority = 1100)
public abstract class LyMxn {

	/**
	 * Draws at TAIL, after the original render. Each overlay runs only while its module is live,
	 * in this fixed order.
	 */
	@Inject(
		method = "method_22710",
		at = @At("TAIL")
	)
	private void azure$drawOverlays(class_9922 state, class_9779 tickCounter, boolean bl2, class_4184 camera, Matrix4f projectionMatrix, Matrix4f matrix4f2, Matrix4f matrix4f3, GpuBufferSlice fogParameters, Vector4f fogColor, boolean shouldRenderSky, CallbackInfo ci) {
		// Each call fetches camera.method_71156() again instead of sharing one local.
		if (Mod.live("rain")) RealRain.draw(projectionMatrix, camera.method_71156());
		// Trails and pearl also receive the partial tick from method_60637(false).
		if (Mod.live("trails")) Trails.draw(projectionMatrix, camera.method_71156(), tickCounter.method_60637(false));
		// Place, break and jump take only the matrix and camera value, with no partial tick.
		if (Mod.live("place")) PlaceAnimation.draw(projectionMatrix, camera.method_71156());
		if (Mod.live("brk")) BreakAnimation.draw(projectionMatrix, camera.method_71156());
		if (Mod.live("jump")) JumpCircles.draw(projectionMatrix, camera.method_71156());
		// The partial tick is fetched again here instead of reusing the value passed to Trails.
		if (Mod.live("pearl")) PearlEffects.draw(projectionMatrix, camera.method_71156(), tickCounter.method_60637(false));
		if (Mod.live("amb")) Ambience.draw(projectionMatrix, camera.method_71156());
		// Lyrics runs last, after every other overlay in this hook.
		if (Mod.live("lyrics")) Lyrics.draw(projectionMatrix, camera.method_71156());
	}
}
