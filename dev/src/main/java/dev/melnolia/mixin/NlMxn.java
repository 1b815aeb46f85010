/*
 * Replaces the text returned by class_355's method_1918 with what Tag.add builds from two inputs:
 * the name from info.method_2966() and the text the original method computed.
 */
package dev.melnolia.mixin;

import dev.azure.Tag;

import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Adds Azure tag visuals next to player names in TAB. */
@Mixin(value = class_355.class, priority = 3000)
public abstract class NlMxn {
    @Inject(method = "method_1918", at = @At("RETURN"), cancellable = true)
    private void decorateName(class_640 info, CallbackInfoReturnable<class_2561> ci) {
        // Runs at each return point, after the original text is complete.
        ci.setReturnValue(Tag.add(info.method_2966().name(), ci.getReturnValue()));
    }
}
