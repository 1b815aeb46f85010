package dev.melnolia.mixin;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import dev.azure.Amb;
import dev.azure.Brk;
import dev.azure.Jmp;
import dev.azure.Lyr;
import dev.azure.Mod;
import dev.azure.Plc;
import dev.azure.Prl;
import dev.azure.Rn;
import dev.azure.Trl;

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
		if (Mod.live("rain")) Rn.draw(projectionMatrix, camera.method_71156());
		// Trails and pearl also receive the partial tick from method_60637(false).
		if (Mod.live("trails")) Trl.draw(projectionMatrix, camera.method_71156(), tickCounter.method_60637(false));
		if (Mod.live("place")) Plc.draw(projectionMatrix, camera.method_71156());
		if (Mod.live("brk")) Brk.draw(projectionMatrix, camera.method_71156());
		if (Mod.live("jump")) Jmp.draw(projectionMatrix, camera.method_71156());
		if (Mod.live("pearl")) Prl.draw(projectionMatrix, camera.method_71156(), tickCounter.method_60637(false));
		if (Mod.live("amb")) Amb.draw(projectionMatrix, camera.method_71156());
		if (Mod.live("lyrics")) Lyr.draw(projectionMatrix, camera.method_71156());
	}
}
