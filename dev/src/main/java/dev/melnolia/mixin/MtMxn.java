/*
 * Lets class_310's method_24287 run in full, then replaces its computed string at each return with
 * a fixed literal.
 */
package dev.melnolia.mixin;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Overrides the game window title to "Azure Client".
 */
@Mixin(class_310.class)
public abstract class MtMxn {
    /**
     * cancellable must be true for setReturnValue to be allowed.
     */
    @Inject(method = "method_24287", at = @At("RETURN"), cancellable = true)
    private void overrideTitle(CallbackInfoReturnable<String> ci) {
        ci.setReturnValue("Azure Client");
    }
}
