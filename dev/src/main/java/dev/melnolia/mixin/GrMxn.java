/*
 * Scales the FOV returned by class_757.method_3196 while zoom is active.
 */
package dev.melnolia.mixin;

import dev.azure.Cfg;
import dev.azure.AzureMod;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_757.class)
public abstract class GrMxn {

	@Inject(method = "method_3196", at = @At("RETURN"), cancellable = true)
	private void azure$applyZoomFov(class_4184 camera, float partialTick, boolean bobbing, CallbackInfoReturnable<Float> cir) {
		float applied = AzureMod.zoom();
		// With zoom 1 and Cfg.c.zs of 40, a result of 70 becomes 70 * (1 - 0.4) = 42. The small
		// threshold skips near-zero zoom, and calls with bobbing false keep the original value.
		if (bobbing && applied > 0.0005F) cir.setReturnValue(cir.getReturnValueF() * (1.0F - applied * Cfg.c.zs / 100.0F));
	}
}
