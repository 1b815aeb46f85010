/*
 * Skips class_490's static drawing method method_2486 when the hidesk module is live and the
 * current screen, field_1755, is a class_490.
 */
package dev.melnolia.mixin;

import dev.azure.Mod;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_490;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_490.class)
public abstract class HsMxn {

	@Inject(method = "method_2486", at = @At("HEAD"), cancellable = true)
	private static void azure$hideSurvivalBackground(class_332 graphics, int x, int y, int buttonX, int buttonY, int renderButtonX, float mouseX, float fadeOutAlpha, float mouseY, class_1309 player, CallbackInfo ci) {
		// The method is static, so the check reads the current screen instead of an instance;
		// calls made while another screen is open run normally.
		if (Mod.live("hidesk") && class_310.method_1551().field_1755 instanceof class_490) ci.cancel();
	}
}
