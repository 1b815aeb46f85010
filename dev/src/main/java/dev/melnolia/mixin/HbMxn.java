package dev.melnolia.mixin;

import dev.azure.Freelook;
import dev.azure.Mod;

import net.minecraft.class_11631;
import net.minecraft.class_11633;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_11633.class)
public abstract class HbMxn {

	/**
	 * Only field_61581 is overridden. Freelook.on forces false and wins over the hitbox module;
	 * otherwise the original result stands.
	 */
	@Inject(method = "method_72772", at = @At("HEAD"), cancellable = true)
	private void azure$hitboxSetting(class_2960 location, CallbackInfoReturnable<Boolean> cir) {
		if (!location.equals(class_11631.field_61581)) return;
		if (Freelook.on) cir.setReturnValue(false);
		else if (Mod.live("hitbox")) cir.setReturnValue(true);
	}
}
