/*
 * Skips the whole static method_23070 of class_4603 whenever Cfg.on("nofire") is true; otherwise
 * the original runs untouched.
 */
package dev.melnolia.mixin;

import dev.azure.Cfg;

import net.minecraft.class_1058;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4603;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4603.class)
public abstract class NfMxn {
    /**
     * The handler is static and repeats the target's three parameters plus CallbackInfo, because
     * Mixin matches a static target this way.
     */
    @Inject(method = "method_23070", at = @At("HEAD"), cancellable = true)
    private static void nofr(class_4587 poseStack, class_4597 buffers, class_1058 sprite, CallbackInfo ci) { if (Cfg.on("nofire")) ci.cancel(); }
}
