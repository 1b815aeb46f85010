/*
 * Scales the first double argument of method_71116 by the configured percentage before that method
 * body runs, and leaves it unchanged while the config switch is off.
 */
package dev.fennenex.mixin;

import dev.fennenex.Cfg;

import net.minecraft.class_11284;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_11284.class)
public abstract class GlbSetMxn {
    @ModifyVariable(method = "method_71116", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private double str(double strength) {
        if (!Cfg.c.on) return strength;
        // str is a percentage, so 100 keeps the value and 50 halves it, turning 2.0 into 1.0.
        return strength * Cfg.c.str / 100.0;
    }
}
