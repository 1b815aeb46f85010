/*
 * Overrides the value returned by one class_7172 option, the one method_42473 returns from the
 * client's options. Every other option instance keeps its own value.
 */
package dev.melnolia.mixin;

import dev.azure.Cfg;
import dev.azure.Mod;

import net.minecraft.class_310;
import net.minecraft.class_7172;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_7172.class)
public abstract class FbMxn {
    /**
     * If the first condition fails and dev.evleno.Cfg.on is true, the result becomes bst as a
     * double. With neither condition met, the original return stands.
     */
    @Inject(method = "method_41753", at = @At("RETURN"), cancellable = true)
    private void boostBrightness(CallbackInfoReturnable<Object> ci) {
        class_310 m = class_310.method_1551();
        // This returns early while the client or its options object is null.
        if (m == null || m.field_1690 == null || this != (Object) m.field_1690.method_42473()) return;
        // Returns 15.0 only with evleno live and evleno.fb set to 1 (the default is 0).
        if (Mod.live("evleno") && Cfg.gi("evleno.fb", 0) == 1) ci.setReturnValue(15.0);
        else if (dev.evleno.Cfg.on()) ci.setReturnValue((double) dev.evleno.Cfg.bst());
    }
}
