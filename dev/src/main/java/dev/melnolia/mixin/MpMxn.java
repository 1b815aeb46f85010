/*
 * Wraps class_500's method_25426 when Cfg.c.btn is true. Ias.hide runs before the original body,
 * and after it returns a Chip built with (10, 8) is added as one more child.
 */
package dev.melnolia.mixin;

import dev.azure.Cfg;
import dev.azure.Chip;
import dev.azure.Ias;

import net.minecraft.class_2561;
import net.minecraft.class_437;
import net.minecraft.class_500;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_500.class)
public abstract class MpMxn extends class_437 {
    protected MpMxn(class_2561 t) { super(t); }
    @Inject(method = "method_25426", at = @At("HEAD"))
    private void hideOverlay(CallbackInfo ci) { if (Cfg.c.btn) Ias.hide(); }
    /**
     * RETURN placement adds the chip after the children the original body creates.
     */
    @Inject(method = "method_25426", at = @At("RETURN"))
    private void showChipAfterInit(CallbackInfo ci) { if (Cfg.c.btn) method_37063(new Chip(10, 8)); }
}
