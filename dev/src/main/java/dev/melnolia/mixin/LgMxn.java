/*
 * Replaces class_8020's logo drawing with Visuals.logo whenever Cfg.c.ttl is set.
 */
package dev.melnolia.mixin;

import dev.azure.Cfg;
import dev.azure.Visuals;

import net.minecraft.class_156;
import net.minecraft.class_332;
import net.minecraft.class_8020;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_8020.class)
public abstract class LgMxn {
	@Inject(method = "method_48210(Lnet/minecraft/class_332;IFI)V", at = @At("HEAD"), cancellable = true)
	private void azure$renderLogo(class_332 graphics, int screenWidth, float alpha, int y, CallbackInfo ci) {
		if (!Cfg.c.ttl) return;
		// The timer is wrapped modulo 1,000,000 and divided by 1000, so 1,234,567 becomes 234.567;
		// the logo is drawn 26 pixels below y.
		Visuals.logo(graphics, class_156.method_658() % 1000000L / 1000.0F, alpha, y + 26);
		// Cancelled so the original logo is not drawn as well.
		ci.cancel();
	}
}
