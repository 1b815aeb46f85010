/*
 * Hooks class_329 so that a custom renderer can take over its crosshair pass, deciding again on
 * each call whether the cross module is live.
 */
package dev.melnolia.mixin;

import dev.azure.Crosshair;
import dev.azure.Mod;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public abstract class CrMxn {
    /**
     * When cross is live, Crosshair.draw fully replaces method_1736. Otherwise the method runs
     * untouched.
     */
    @Inject(method = "method_1736", at = @At("HEAD"), cancellable = true)
    private void cancelCrosshair(class_332 g, class_9779 d, CallbackInfo ci) {
        // Mod.live is checked on every call, so switching cross on or off takes effect at the next
        // call.
        if (!Mod.live("cross")) return;
        Crosshair.draw(g);
        // Cancelling after the draw stops the vanilla crosshair from being painted over the custom
        // one.
        ci.cancel();
    }
}
