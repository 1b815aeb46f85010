/*
 * When Cfg.c.col is set, replaces the int returned by method_5556 with OldP.old's result. Effects
 * absent from OldP's table keep their original value.
 */
package dev.oldp.mixin;

import dev.oldp.Cfg;
import dev.oldp.OldP;

import net.minecraft.class_1291;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1291.class)
public abstract class MbEffMxn {

	@Inject(method = "method_5556", at = @At("RETURN"), cancellable = true)
	private void col(CallbackInfoReturnable<Integer> ci) {
		if (Cfg.c.col) {
			// The cast through Object is needed because the mixin class is not declared as a
			// class_1291, although at runtime this is the target instance.
			ci.setReturnValue(OldP.old((class_1291)(Object)this, ci.getReturnValueI()));
		}
	}
}
