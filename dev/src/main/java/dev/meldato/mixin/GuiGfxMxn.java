/*
 * Injects at the head of class_332.method_64859. When Cfg.c.fd is true and the text argument is
 * null, it hands the call to NoBn.fade. If fade reports that it drew the counts, the original
 * method is cancelled; otherwise it runs as usual.
 */
package dev.meldato.mixin;

import dev.meldato.Cfg;
import dev.meldato.NoBn;

import net.minecraft.class_1799;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_332.class)
public abstract class GuiGfxMxn {
    @Inject(method = "method_64859", at = @At("HEAD"), cancellable = true)
    private void cnt(class_327 font, class_1799 stack, int x, int y, String text, CallbackInfo ci) {
        if (Cfg.c.fd && text == null && NoBn.fade((class_332) (Object) this, font, stack, x, y))
            ci.cancel();
    }
}
