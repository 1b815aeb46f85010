/*
 * Multiplies the 0.1 float constant in class_759's method_3218 by the value that
 * dev.bradalio.Cfg.fx() returns.
 */
package dev.sellatra.mixin;

import dev.bradalio.Cfg;

import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(class_759.class)
public abstract class ItmHndMxn {
	@ModifyConstant(method = "method_3218", constant = @Constant(floatValue = 0.1F))
	private float scaleHandFog(float current) { return current * Cfg.fx(); }
}
