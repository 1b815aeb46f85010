package dev.melnolor.mixin;

import dev.melnolor.EffectFov;
import dev.azure.Mod;

import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_6880;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_742.class)
public abstract class AbsClnPlMxn {
	/**
	 * Only the method_45325 call inside method_3118 is replaced. It falls back to that call when
	 * the instance is missing, neither effect modifier is present, or melnolor is not live.
	 */
	@Redirect(method = "method_3118",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/class_742;method_45325(Lnet/minecraft/class_6880;)D"))
	private double redirectSpeed(class_742 player, class_6880<class_1320> attribute) {
		class_1324 instance = player.method_5996(attribute);
		if (instance != null && EffectFov.has(instance) && Mod.live("melnolor"))
			return EffectFov.val(instance);
		return player.method_45325(attribute);
	}
}
