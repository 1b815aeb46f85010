/*
 * Injects at the head of class_329.method_1749 and cancels that call, so none of its body runs,
 * whenever Mod.live returns true for the nohotbarname key.
 */
package dev.belvifen.mixin;

import dev.azure.Mod;

import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public abstract class GuiMxn {
    @Inject(method = "method_1749", at = @At("HEAD"), cancellable = true)
    private void hideHotbarName(class_332 graphics, CallbackInfo ci) {
        if (Mod.live("nohotbarname")) ci.cancel();
    }
}
