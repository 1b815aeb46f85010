/*
 * While totpop is live, every method_22905 call inside method_70939 has all three scale arguments
 * multiplied by totpop.sz / 100; the default 60 turns a 1.0 scale into 0.6 on each axis.
 */
package dev.melnolia.mixin;

import dev.azure.Cfg;
import dev.azure.Mod;

import net.minecraft.class_4603;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(class_4603.class)
public abstract class TpMxn {
    @ModifyArgs(method = "method_70939",
                at = @At(value = "INVOKE",
                         target = "Lnet/minecraft/class_4587;method_22905(FFF)V"))
    private void scaleTotemParticle(Args args) {
        if (!Mod.live("totpop")) return;
        // A value of 150 enlarges by half instead.
        float scale = Cfg.gi("totpop.sz", 60) / 100.0f;
        args.set(0, (Float) args.get(0) * scale);
        args.set(1, (Float) args.get(1) * scale);
        args.set(2, (Float) args.get(2) * scale);
    }
}
