/*
 * Hooks two methods of class_758 to feed FogPass. At the start of method_3211, FogPass.st receives
 * the camera, render distance and level. At its return, FogPass.live is cleared and the returned
 * vector's x, y and z are copied into FogPass.fr, fg and fb. The first four float arguments of
 * method_71110 are each replaced at its head by FogPass.off, which is given the value and its
 * argument index, 0 to 3.
 */
package dev.fog.mixin;

import dev.fog.FogPass;

import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_758;
import net.minecraft.class_9779;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_758.class)
public abstract class FogRdrMxn {

	/**
	 * Runs before the target body, so FogPass.st receives this frame's camera, render distance and
	 * level before any fog value is computed.
	 */
	@Inject(method = "method_3211", at = @At("HEAD"))
	private void onFogStart(class_4184 camera, int renderDistance, class_9779 delta, float farPlane, class_638 level, CallbackInfoReturnable<Vector4f> ci) {
		FogPass.st(camera, renderDistance, level);
	}

	/**
	 * A RETURN injection runs at every return point of method_3211, so this handler sees whatever
	 * vector the method finally produced.
	 */
	@Inject(method = "method_3211", at = @At("RETURN"))
	private void onFogEnd(class_4184 camera, int renderDistance, class_9779 delta, float farPlane, class_638 level, CallbackInfoReturnable<Vector4f> ci) {
		// Cleared before the null check, so live is false after every call even when no color
		// comes back.
		FogPass.live = false;

		// Remember the computed fog color
		Vector4f fog = ci.getReturnValue();
		// A null return leaves fr, fg and fb holding the previous frame's color.
		if (fog != null) {
			FogPass.fr = fog.x;
			FogPass.fg = fog.y;
			FogPass.fb = fog.z;
		}
	}

	/**
	 * With argsOnly, ordinal 0 selects the first float parameter, 1 the second, and so on. The
	 * matching index is passed to off so it can handle each argument separately.
	 */
	@ModifyVariable(method = "method_71110", at = @At("HEAD"), argsOnly = true, ordinal = 0)
	private float adjustFog0(float value) {
		return FogPass.off(value, 0);
	}

	@ModifyVariable(method = "method_71110", at = @At("HEAD"), argsOnly = true, ordinal = 1)
	private float adjustFog1(float value) {
		return FogPass.off(value, 1);
	}

	@ModifyVariable(method = "method_71110", at = @At("HEAD"), argsOnly = true, ordinal = 2)
	private float adjustFog2(float value) {
		return FogPass.off(value, 2);
	}

	@ModifyVariable(method = "method_71110", at = @At("HEAD"), argsOnly = true, ordinal = 3)
	private float adjustFog3(float value) {
		return FogPass.off(value, 3);
	}
}
