/*
 * Makes class_4696.method_23679 return class_11515.field_60926 for states of
 * class_2246.field_10343 while seecob is on. Other states, or the setting off, run the original
 * method.
 */
package dev.melnolia.mixin;

import dev.azure.Cfg;

import net.minecraft.class_11515;
import net.minecraft.class_2246;
import net.minecraft.class_2680;
import net.minecraft.class_4696;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_4696.class)
public abstract class CwMxn {
    @Inject(method = "method_23679", at = @At("HEAD"), cancellable = true)
    private static void overrideCobwebVisibility(class_2680 s, CallbackInfoReturnable<class_11515> ci) {
        // The block test comes first, so Cfg.on is consulted only for that block.
        if (s.method_27852(class_2246.field_10343) && Cfg.on("seecob")) ci.setReturnValue(class_11515.field_60926);
    }
}
